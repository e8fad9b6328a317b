package app.analytics.model;

import app.snapshot.model.TimedItem;

/**
 * One start of the recorded session in the app (the session id and when it started), kept once
 * per session by TimedItem.append.
 */
public final class SessionStartEntry extends TimedItem<String> {

    public final String sessionId;
    public long time;

    public SessionStartEntry(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.time = timestamp;
    }

    @Override
    public String getKey() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "SessionStartEntry(sessionId=" + sessionId + ", time=" + time + ")";
    }
}
