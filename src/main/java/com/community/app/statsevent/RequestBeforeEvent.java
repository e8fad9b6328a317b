/*
 * Records an API request before its response arrives, as module "api", event "before_resp". The
 * constructor sets the URL, the network value and the context page string, and toString prints all
 * three.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

@Keep
public class RequestBeforeEvent extends AppStatsEvent {
    public String url;
    public int network;
    public String cxtPage;

    public RequestBeforeEvent(String url, int network, String cxtPage) {
        this.url = url;
        this.network = network;
        this.cxtPage = cxtPage;
    }

    @Override
    public String getModule() {
        return "api";
    }

    @Override
    public String getEventName() {
        return "before_resp";
    }

    @Override
    public String toString() {
        return "RequestBeforeEvent(url=" + this.url + ", " +
                "network=" + this.network + ", " +
                "cxtPage=" + this.cxtPage + ")";
    }

}
