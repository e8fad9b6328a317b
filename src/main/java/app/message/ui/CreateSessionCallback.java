/*
 * Handles the server's answer to a create-session request for a SessionPresenter. A returned
 * session goes to the presenter and is then saved on a background thread. An empty answer, a
 * timeout, a cancel or an error ends the presenter's load with an error.
 */
package app.message.ui;

import com.community.app.im.bean.BaseResponse;
import com.community.app.im.bean.CreateSessionResponse;
import com.community.app.im.bean.Session;

import app.im.socket.RequestCallback;

public class CreateSessionCallback implements RequestCallback {
    public final SessionPresenter presenter;

    public CreateSessionCallback(SessionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(BaseResponse response) {
        if (response instanceof CreateSessionResponse) {
            Session session = ((CreateSessionResponse) response).getSession();
            if (session != null) {
                presenter.onDataLoaded(session);

                // The save starts after the presenter is updated and runs off the calling thread.
                SessionSaveThread thread = new SessionSaveThread(this, session);
                thread.start();
            } else {
                // A missing session clears loading directly and shows the error only if a view is
                // attached.
                presenter.loading = false;
                if (presenter.isViewAttached()) {
                    presenter.getView().showError(null);
                }
            }
        }
    }

    @Override
    public void onTimeout() {
        presenter.showError();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        presenter.onError(errorCode, errorMessage);
    }

    @Override
    public void onCancel() {
        presenter.showError();
    }
}
