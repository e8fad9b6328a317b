/*
 * Records the performance of one image request as module "api", event "pic_perf". There is no
 * constructor taking values, so callers create the event and fill each field through its setter.
 * toString prints only the five fields declared here.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

@Keep
public class ImageRequestEvent extends AppStatsEvent {
    public String url;
    public int network;
    /**
     * An int flag rather than a boolean. RequestEvent in this package stores success as 1 or 0.
     */
    public int success;
    public long usedMs;
    public String msg;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setUsedMs(long usedMs) {
        this.usedMs = usedMs;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getModule() {
        return "api";
    }

    @Override
    public String getEventName() {
        return "pic_perf";
    }

    @Override
    public String toString() {
        return "ImageRequestEvent(url=" + this.url + ", " +
                "network=" + this.network + ", " +
                "success=" + this.success + ", " +
                "usedMs=" + this.usedMs + ", " +
                "msg=" + this.msg + ")";
    }

}
