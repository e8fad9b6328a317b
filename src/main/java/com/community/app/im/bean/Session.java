/*
 * Conversation with a type, id, creator, participants and title; Lombok's @Data adds the remaining
 * accessors and equality.
 */
package com.community.app.im.bean;

import androidx.annotation.Keep;

import com.community.app.net.bean.User;

import app.prefs.AppPrefs;
import lombok.Data;

/**
 * 会话
 */
@Keep
@Data
public class Session {

    public static final int TYPE_CHAT = 0;
    public static final int TYPE_SYSTEM = 2;

    public int sessionType;  //会话类型

    public long sessionId;

    public long creator;

    public User[] jacketInfos;

    public String title; //会话名称

    public long timestamp;

    public boolean canEqual(Object o) {
        return o instanceof Session;
    }

    /**
     * Returns the first participant id not equal to jacketId, else 0; with ids [5, 9] and 5 it
     * returns 9, and with [5] it returns 0.
     */
    public long getReceiveId(long jacketId) {
        if (jacketInfos != null) {
            for (User jacketInfo : jacketInfos) {
                if (jacketInfo.getJacketId() != jacketId) {
                    return jacketInfo.getJacketId();
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first other participant's name, compared against AppPrefs.getJacketId(), and
     * falls back to the stored title only when none differs or the list is null.
     */
    public String getTitle() {
        if (jacketInfos != null) {
            for (User jacketInfo : jacketInfos) {
                if (jacketInfo.getJacketId() != AppPrefs.getJacketId()) {
                    return jacketInfo.getName();
                }
            }
        }
        return title;
    }
}
