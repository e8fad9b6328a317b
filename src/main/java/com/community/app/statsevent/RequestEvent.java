/*
 * Records the performance of one API request as module "api", event "perf". The constructors set
 * the URL and network, and the longer one also sets the elapsed time and success. The status code,
 * host address, result code, message, request and response bodies are public fields that callers
 * assign directly.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

@Keep
public class RequestEvent extends AppStatsEvent {
    public String url;
    public int network;
    public long usedMs;
    public int success;

    public int statusCode;
    public String hostAddress;
    public int code;
    public String msg;
    public String request;
    public String response;


    /**
     * Leaves usedMs and success at 0 until the caller assigns them.
     */
    public RequestEvent(String url, int network) {
        this.url = url;
        this.network = network;
    }

    public RequestEvent(String url, int network, long usedMs, boolean success) {
        this.url = url;
        this.network = network;
        this.usedMs = usedMs;
        // The boolean is stored as 1 for true and 0 for false.
        this.success = success ? 1 : 0;
    }

    @Override
    public String getModule() {
        return "api";
    }

    @Override
    public String getEventName() {
        return "perf";
    }

    @Override
    public String toString() {
        return "RequestEvent(url=" + this.url + ", " +
                "network=" + this.network + ", " +
                "usedMs=" + this.usedMs + ", " +
                "success=" + this.success + ", " +
                "statusCode=" + this.statusCode + ", " +
                "hostAddress=" + this.hostAddress + ", " +
                "code=" + this.code + ", " +
                "msg=" + this.msg + ", " +
                "request=" + this.request + ", " +
                "response=" + this.response + ")";
    }

}
