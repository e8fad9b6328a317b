/*
 * Waits for a login response and then sends the presenter's create-session request for its peer,
 * which is answered through the presenter's shared callback.
 */
package app.message.ui;

import com.community.app.im.bean.BaseResponse;
import com.community.app.im.bean.request.CreateSession;

import app.im.socket.ImEndpoint;
import app.im.socket.ImManager;
import app.im.socket.ImSession;
import app.prefs.AppPrefs;

public class LoginSessionListener implements ImSession.TopicListener {
    public final SessionPresenter presenter;

    public LoginSessionListener(SessionPresenter presenter) {
        this.presenter = presenter;
    }

    // 监听到登录成功以后, 再发起会话请求
    @Override
    public void onMessage(BaseResponse response) {
        // The listener stays registered until the presenter detaches, so once a session is loaded
        // a later login response sends nothing.
        if (presenter.data == null) {
            CreateSession ctor = new CreateSession(AppPrefs.getJacketId(), presenter.peerId);
            ImEndpoint sender = ImManager.getInstance().sender;
            ((ImSession) sender).sendRequest(ctor, presenter.createCallback);
        }
    }
}
