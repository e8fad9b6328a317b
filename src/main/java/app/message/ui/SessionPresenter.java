/*
 * Loads one chat session; peerId is checked first, so the server path wins when both ids are set.
 * When the socket is not connected and logged in, the create request waits on a login listener,
 * which sends it on the next login response. The answer arrives through createCallback either way.
 * loading blocks overlapping loads, and detach disposes the database read and unhooks the callback
 * and the listener.
 */
package app.message.ui;

import com.community.app.XApplication;
import com.community.app.im.bean.Session;
import com.community.app.im.bean.request.CreateSession;
import com.community.app.im.db.SessionData;

import app.im.socket.ImEndpoint;
import app.im.socket.ImManager;
import app.im.socket.ImSession;
import app.im.socket.RequestCallback;
import app.im.store.SessionStore;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;
import app.prefs.AppPrefs;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SessionPresenter extends ListPresenter<ListCallback<Session>, Session> {
    /**
     * peerId above zero selects the server path; otherwise sessionDataId above zero selects the
     * database path.
     */
    public long peerId;
    public long sessionDataId;
    public Disposable disposable;

    public SessionPresenter(long peerId, long sessionDataId) {
        this.peerId = peerId;
        this.sessionDataId = sessionDataId;
    }

    /**
     * These field initializers run before the constructor body but only pass this, so the callback
     * and the listener always point at this presenter.
     */
    public RequestCallback createCallback = new CreateSessionCallback(this);
    public ImSession.TopicListener loginListener = new LoginSessionListener(this);

    // 1. 通过 peerId 返回一个会话, 创建会话后返回
    // 2. 通过 session_data_id 返回一个会话, 数据库里读取即可
    @Override
    public void loadData() {
        // A call made while loading is set, or with no view attached, returns without a request.
        if (!isViewAttached() || loading) {
            return;
        }
        loading = true;
        getView().showLoading();
        if (peerId > 0) {
            ImManager im = ImManager.getInstance();
            // 已连接且已登录时直接创建会话, 否则等待登录响应
            if (im.connection.isConnected() && im.loggedIn) {
                CreateSession ctor = new CreateSession(AppPrefs.getJacketId(), peerId);
                ImEndpoint sender = ImManager.getInstance().sender;
                ((ImSession) sender).sendRequest(ctor, createCallback);
            } else {
                // Waits on the login topic; LoginSessionListener then sends the same create
                // request.
                ImEndpoint sender = ImManager.getInstance().sender;
                ((ImSession) sender).addTopicListener("login_resp", loginListener);
            }
        } else if (sessionDataId > 0) {
            // 从数据库读取, 这里使用RX方式
            disposable = Single.create((SingleOnSubscribe<Session>) emitter -> {
                SessionStore sessionStore = SessionStore.getInstance(XApplication.instance, AppPrefs.getJacketId());
                SessionData sessionData = sessionStore.getSessionById(sessionDataId);
                if (sessionData != null) {
                    Session session = sessionData.getSession();
                    emitter.onSuccess(session);
                } else {
                    // A missing row becomes an error and is routed to showError below.
                    emitter.onError(new Throwable("null"));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(session -> {
                        // Cleared before delivery, so detach does not dispose a load that has
                        // finished.
                        disposable = null;
                        onDataLoaded(session);
                    }, throwable -> {
                        disposable = null;
                        showError();
                    });
        }
    }

    @Override
    public void detach(boolean keepViewRef) {
        super.detach(keepViewRef);
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
        // The callback and the login listener are taken off the shared socket session here, since
        // loadData handed both to it.
        ImEndpoint sender = ImManager.getInstance().sender;
        ((ImSession) sender).removeCallback(createCallback);
        // The list may be absent if no listener was ever added for the topic.
        List<ImSession.TopicListener> listeners = ((ImSession) sender).topicListeners.get("login_resp");
        if (listeners != null) {
            listeners.remove(loginListener);
        }
    }

    @Override
    public boolean isEmpty(Session obj) {
        // Only a null session counts as empty.
        return obj == null;
    }

    /** The load failed without a server answer (database read, timeout, lost connection). */
    public void showError() {
        onLoadFailed();
    }
}
