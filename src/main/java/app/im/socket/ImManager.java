package app.im.socket;

import com.community.app.XApplication;
import com.community.app.im.bean.BaseResponse;
import com.community.app.im.bean.Message;
import com.community.app.im.bean.MessageServiceResponse;
import com.community.app.im.bean.NoticeCntResponse;
import com.community.app.im.bean.Session;
import com.community.app.im.bean.request.KeepLive;
import com.community.app.im.db.SessionData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.im.session.SessionHolder;
import app.im.session.SessionKey;
import app.im.store.SessionStore;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The chat connection of the app (one per process): the dispatcher that reads and writes frames,
 * the session (sender) that ties requests to replies, the login state and the notice counts per
 * jacket that the server pushes (cmd notice_cnt_notify). Pushed messages (message_notify) are
 * stored in the jacket's SessionStore and announced on the EventBus (SessionHolder, SessionKey).
 */
public class ImManager {

    /** Notice type of the unread chat messages, counted from the local sessions. */
    public static final int NOTICE_TYPE_CHAT = -1;

    public final ImDispatcher dispatcher;
    /** The connection state as the callers read it (isConnected()). */
    public final ImDispatcher connection;
    public final ImEndpoint sender;
    public volatile boolean loggedIn = false;

    public final Map<Long, NoticeCntResponse.NoticeCnt[]> noticeCnts = new HashMap<>();

    private static class Holder {
        static final ImManager INSTANCE = new ImManager();
    }

    public static ImManager getInstance() {
        return Holder.INSTANCE;
    }

    public ImManager() {
        this.dispatcher = new ImDispatcher();
        this.connection = this.dispatcher;
        ImSession session = new ImSession(this.dispatcher);
        this.sender = session;
        this.dispatcher.listeners.add(new LoginListener(this));
        session.addTopicListener("login_resp", new SubscribeResponseListener(this));
        session.addTopicListener("notice_cnt_notify", this::onNoticeCnt);
        session.addTopicListener("message_notify", this::onMessageNotify);
    }

    public void sendKeepLive() {
        ((ImSession) this.sender).sendRequest(new KeepLive(), null);
    }

    public NoticeCntResponse.NoticeCnt[] getNoticeCnts(long jacketId) {
        synchronized (noticeCnts) {
            return noticeCnts.get(jacketId);
        }
    }

    public NoticeCntResponse.NoticeCnt[] getNoticeCounts(long jacketId) {
        return getNoticeCnts(jacketId);
    }

    /**
     * Sets the count of one notice type of a jacket and tells the listeners (NoticeCntResponse
     * event for that jacket).
     */
    public void notifyNoticeCnt(long jacketId, int noticeType, int count) {
        synchronized (noticeCnts) {
            NoticeCntResponse.NoticeCnt[] cnts = noticeCnts.get(jacketId);
            List<NoticeCntResponse.NoticeCnt> list = new ArrayList<>();
            boolean found = false;
            if (cnts != null) {
                for (NoticeCntResponse.NoticeCnt cnt : cnts) {
                    if (cnt.getNoticeType() == noticeType) {
                        cnt.setNoticeCnt(count);
                        found = true;
                    }
                    list.add(cnt);
                }
            }
            if (!found) {
                NoticeCntResponse.NoticeCnt cnt = new NoticeCntResponse.NoticeCnt();
                cnt.setNoticeType(noticeType);
                cnt.setNoticeCnt(count);
                list.add(cnt);
            }
            noticeCnts.put(jacketId, list.toArray(new NoticeCntResponse.NoticeCnt[0]));
        }
        postNoticeCnts(jacketId);
    }

    /**
     * Counts the unread chat messages of the jacket's stored sessions again (off the main thread)
     * and sets them as the chat notice count.
     */
    public void refreshNoticeCnts(long jacketId) {
        Single.fromCallable(() -> {
            int unread = 0;
            List<SessionData> sessions = SessionStore.getInstance(XApplication.instance, jacketId).getSessions();
            for (SessionData data : sessions) {
                Session session = data.getSession();
                if (session != null && session.getSessionType() == Session.TYPE_CHAT && data.getUnread() > 0) {
                    unread += data.getUnread();
                }
            }
            return unread;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unread -> notifyNoticeCnt(jacketId, NOTICE_TYPE_CHAT, unread), Throwable::printStackTrace);
    }

    public final void onNoticeCnt(BaseResponse response) {
        NoticeCntResponse resp = (NoticeCntResponse) response;
        if (resp.getNoticeCnts() == null) {
            return;
        }
        synchronized (noticeCnts) {
            // The chat count is the app's own (local sessions); the pushed types replace the rest.
            List<NoticeCntResponse.NoticeCnt> list = new ArrayList<>();
            NoticeCntResponse.NoticeCnt[] old = noticeCnts.get(resp.getJacketId());
            if (old != null) {
                for (NoticeCntResponse.NoticeCnt cnt : old) {
                    if (cnt.getNoticeType() == NOTICE_TYPE_CHAT) {
                        list.add(cnt);
                    }
                }
            }
            for (NoticeCntResponse.NoticeCnt cnt : resp.getNoticeCnts()) {
                if (cnt != null && cnt.getNoticeType() != NOTICE_TYPE_CHAT) {
                    list.add(cnt);
                }
            }
            noticeCnts.put(resp.getJacketId(), list.toArray(new NoticeCntResponse.NoticeCnt[0]));
        }
        postNoticeCnts(resp.getJacketId());
    }

    /**
     * Stores a pushed session and its messages for the jacket it was sent to, counts the messages
     * from others as unread, then tells the chat screens and the session list. Pushes are stored
     * one at a time, in the order they arrive.
     */
    public final void onMessageNotify(BaseResponse response) {
        MessageServiceResponse resp = (MessageServiceResponse) response;
        MessageServiceResponse.MessageService service = resp.getMessageService();
        if (service == null || service.getSession() == null) {
            return;
        }
        final long jacketId = resp.getJacketId();
        final Session session = service.getSession();
        final Message[] messages = service.getMessages();
        Single.fromCallable(() -> {
            SessionStore store = SessionStore.getInstance(XApplication.instance, jacketId);
            store.saveSession(session);
            int received = 0;
            if (messages != null) {
                for (Message message : messages) {
                    store.saveMessage(session.getSessionId(), message.getMsgId(), message);
                    if (message.getSender() != jacketId) {
                        received++;
                    }
                }
            }
            if (received > 0) {
                SessionData data = store.getSessionById(session.getSessionId());
                int unread = data != null ? Math.max(data.getUnread(), 0) : 0;
                store.updateUnread(session.getSessionId(), unread + received, -1L);
            }
            return true;
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    EventBus.getDefault().post(new SessionHolder(session));
                    EventBus.getDefault().post(new SessionKey(jacketId, session));
                    refreshNoticeCnts(jacketId);
                }, Throwable::printStackTrace);
    }

    private void postNoticeCnts(long jacketId) {
        NoticeCntResponse event = new NoticeCntResponse();
        event.setJacketId(jacketId);
        event.setNoticeCnts(getNoticeCnts(jacketId));
        EventBus.getDefault().post(event);
    }
}
