/*
 * Request reporting, for one jacket, the received notice id for each notice type, sent under the
 * command sync_notice_status.
 */
package com.community.app.im.bean.request;

import androidx.annotation.Keep;

import com.community.app.im.bean.BaseRequest;
import com.google.gson.annotations.SerializedName;

@Keep
public class SyncNoticStatus extends BaseRequest {

    public long jacketId;

    /**
     * Gson writes this array under the JSON key notice_status rather than under the field name.
     */
    @SerializedName("notice_status")
    public NoticStatus[] noticeStatuses;

    /**
     * Both fields stay zero until their setters are called.
     */
    @Keep
    public static class NoticStatus{

        public int noticeType;
        public long receivedNoticeId;

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        public void setReceivedNoticeId(long receivedNoticeId) {
            this.receivedNoticeId = receivedNoticeId;
        }
    }


    /**
     * The array reference is stored as given, so later changes the caller makes to its elements
     * show up in the request.
     */
    public SyncNoticStatus(long jacketId, NoticStatus[] noticeStatuses){
        this.jacketId = jacketId;
        this.noticeStatuses = noticeStatuses;
    }

    public void setJacketId(long jacketId) {
        this.jacketId = jacketId;
    }

    public void setNoticeStatuses(NoticStatus[] noticeStatuses) {
        this.noticeStatuses = noticeStatuses;
    }

    @Override
    public String getCmd() {
        return "sync_notice_status";
    }
}
