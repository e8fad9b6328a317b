/*
 * Records a push notification event as module "push", event "push". The source is fixed by the
 * constructor. The action, message id, network, opened flag and click action are public mutable
 * fields that callers assign directly before the event is sent. toString prints all six fields
 * declared here.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PushEvent extends AppStatsEvent {
    public enum PushSource {
        /**
         * Gson writes the annotated strings, such as "1" for FIREBASE, instead of the constant
         * names. Changing an annotation changes the value sent, while reordering the constants
         * does not.
         */
        @SerializedName("1") FIREBASE,
        @SerializedName("2") PULL
    }
    public enum PushAction {
        @SerializedName("1") RECEIVED,
        @SerializedName("2") OPEN,
        @SerializedName("3") REMOVE,
        @SerializedName("4") IGNORE
    }

    /**
     * Final, so the source cannot change after construction. Every other field here can be
     * reassigned.
     */
    public final PushSource source;
    public PushAction action;
    public String msgId;
    public int network;
    public boolean appOpened;
    public String clickAction;

    public PushEvent(PushSource source) {
        this.source = source;
    }

    @Override
    public String getModule() {
        return "push";
    }

    @Override
    public String getEventName() {
        return "push";
    }

    @Override
    public String toString() {
        return "PushEvent(source=" + this.source + ", " +
                "action=" + this.action + ", " +
                "msgId=" + this.msgId + ", " +
                "network=" + this.network + ", " +
                "appOpened=" + this.appOpened + ", " +
                "clickAction=" + this.clickAction + ")";
    }

}
