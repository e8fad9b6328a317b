/*
 * Loads pages of notices for a fixed set of notice types through a POST request, and records the
 * highest notice id received for each notice type. requestPage sends the page number and the type
 * list. NoticeLoadCallback hands the parsed page to onDataLoaded, which updates latestNoticeIds.
 * onFinish then reports those ids over the IM session. The stored account id and login state are
 * refreshed on every request and compared in canLoadMore, and the id map is cleared whenever
 * either of them has changed since the last request.
 */
package app.message.ui;

import com.community.app.im.bean.request.SyncNoticStatus;
import com.community.app.net.bean.IListWrapper;
import com.community.app.net.bean.NoticeMessage;
import com.community.app.net.bean.NoticeMessageListWrapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.common.util.CommonUtils;
import app.im.socket.ImManager;
import app.im.socket.ImSession;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.prefs.AppPrefs;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class NoticeListLoader extends PagedListLoader<PagedListView<NoticeMessageListWrapper>, NoticeMessageListWrapper, NoticeMessage> {


    public int[] noticeTypes;

    /**
     * canLoadMore returns false whenever this is false, whatever else has changed.
     */
    public boolean hasMore = true;
    /**
     * Account id and login state recorded at the last request. The account id is 0 before any
     * request, and canLoadMore does not count 0 as an account change.
     */
    public long ownerId;
    public boolean loginState;
    /**
     * Highest notice id seen for each notice type since the last account or login change.
     */
    public Map<Integer, Long> latestNoticeIds = new HashMap<>();

    public NoticeListLoader(int[] noticTypes){
        this.noticeTypes = noticTypes;
    }

    @Override
    public boolean canLoadMore() {
        boolean ownerChanged = (ownerId > 0) && (ownerId != AppPrefs.getJacketId());
        boolean loginChanged = (this.loginState != CommonUtils.hasAccessToken());
        // Example: first call, with a token present and no data yet. loginState is false and
        // differs from true, so the result is true as long as hasMore holds.
        return (ownerChanged || loginChanged || this.isEmptyWrapper(currentData)) && hasMore;
    }


    @Override
    public void onFinish(boolean isLoadData) {
        super.onFinish(isLoadData);
        // One status per map entry, in the map's iteration order. With no entries, an empty array
        // is still sent.
        SyncNoticStatus.NoticStatus[] statuss = new SyncNoticStatus.NoticStatus[latestNoticeIds.size()];
        int index = 0;
        for (Map.Entry<Integer,Long> entry : this.latestNoticeIds.entrySet()){
            SyncNoticStatus.NoticStatus status = new SyncNoticStatus.NoticStatus();
            status.setNoticeType(entry.getKey());
            status.setReceivedNoticeId(entry.getValue());
            statuss[index ++ ] = status;
        }
        SyncNoticStatus paras = new SyncNoticStatus(AppPrefs.getJacketId(),statuss);
        ((ImSession) ImManager.getInstance().sender).syncNoticeStatus(paras,null);
    }

    @Override
    public void requestPage(int page) {
        // The clear has to come before the assignments below, because comparing after them would
        // never see a change.
        if (this.ownerId != AppPrefs.getJacketId() || this.loginState != CommonUtils.hasAccessToken()) {
            this.latestNoticeIds.clear();
        }
        this.ownerId = AppPrefs.getJacketId();
        this.loginState = CommonUtils.hasAccessToken();
        NoticeLoadCallback callback = new NoticeLoadCallback(this);
        // built per notice type but not sent with the request
        JsonArray array = new JsonArray();
        for (int type : this.noticeTypes){
            JsonObject object = new JsonObject();
            object.addProperty("notice_type", type);
            object.addProperty("recved_notice_id", 0);
            array.add(object);
        }
        CommonParams params = new CommonParams("https://app-server.example/api/msg_notice/batch_get_notice_list");
        params.params.put("page",page);
        // The type list is serialized to a JSON array with the shared Gson instance. The callback
        // routes the response to onDataLoaded or to onRequestFailed.
        params.params.put("notice_type_list",JsonResponseParser.gson.toJsonTree(this.noticeTypes));
        Logger.post(NoticeMessageListWrapper.class, params.path, params.toJson().toString(), callback);

    }

    @Override
    public void onDataLoaded(NoticeMessageListWrapper data) {
        super.onDataLoaded(data);
        if (data.getList() != null) {
            for (NoticeMessage model : data.getList()) {
                NoticeMessage.MsgNotice msgNotice = model.getMsgNotice();
                if (msgNotice == null) {
                    continue;
                }
                Long recentNoticeId = this.latestNoticeIds.get(msgNotice.getNoticeType());
                // Only the larger id per type is kept. Example: ids 12 then 9 for type 1 leave 12.
                if (recentNoticeId == null || msgNotice.getNoticeId() > recentNoticeId) {
                    this.latestNoticeIds.put(msgNotice.getNoticeType(), msgNotice.getNoticeId());
                }
            }
        }
    }
}
