package app.message.ui;

import com.community.app.im.bean.Session;

import app.prefs.AppPrefs;
import app.im.store.SessionStore;
import app.mvp.ListCallback;

/**
 * Writes a newly created session to the local store off the main thread.
 */
public class SessionSaveThread extends Thread {
    public final CreateSessionCallback callback;
    public final Session session;

    public SessionSaveThread(CreateSessionCallback callback, Session session) {
        this.callback = callback;
        this.session = session;
    }

    @Override
    public void run() {
        super.run();
        SessionPresenter presenter = callback.presenter;
        ListCallback<Session> view = presenter.getView();
        // The store is chosen by the current jacket id, so the session is saved under the account
        // that is logged in.
        SessionStore sessionStore = SessionStore.getInstance(view.getContext(), AppPrefs.getJacketId());
        sessionStore.saveSession(session);
    }
}
