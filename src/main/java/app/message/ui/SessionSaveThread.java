package app.message.ui;

import com.community.app.XApplication;
import com.community.app.im.bean.Session;

import app.prefs.AppPrefs;
import app.im.store.SessionStore;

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
        // The store is chosen by the current jacket id, so the session is saved under the account
        // that is logged in. The app context is used, so a detached view does not stop the save.
        SessionStore sessionStore = SessionStore.getInstance(XApplication.instance, AppPrefs.getJacketId());
        sessionStore.saveSession(session);
    }
}
