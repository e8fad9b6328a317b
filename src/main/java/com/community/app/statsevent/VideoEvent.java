/*
 * Holds the data of one video playback report as an AppStatsEvent. The constructor fixes baId,
 * postId and link. The setters fill in timings, positions, flags and error details. The two
 * overrides give the fixed event name and module it is reported under. Fields are public, so
 * callers may also write them directly, and nothing here checks their ranges or the order they are
 * set in.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

/**
 * Keeps this class and its members from being removed or renamed when code is shrunk, so the field
 * names stay as written.
 */
@Keep
public class VideoEvent extends AppStatsEvent {
    public long postId;
    public long baId;
    /**
     * source starts at 0 until setSource is called; the other numeric fields start at Java's
     * default of 0 and the booleans at false.
     */
    public int source = 0;
    public String link;
    public int network;
    public long duration;
    public long seekPosition;
    public long lastPosition;
    public long bufferingTime;
    public long playTime;
    public boolean playDone;
    public long pageTime;
    public boolean success;
    public int reason;
    public String msg;
    public int readSrc;
    public boolean autoPlay;
    public boolean mute;

    @Override
    public String getEventName() {
        // Fixed event name shared by every VideoEvent, whatever its field values.
        return "video_play";
    }

    @Override
    public String getModule() {
        // Module label for this event type; it is the same for every instance.
        return "recommend";
    }

    /**
     * Sets only the three identifying fields; every other field keeps its default until its setter
     * runs.
     */
    public VideoEvent(long baId, long postId, String link) {
        this.baId = baId;
        this.postId = postId;
        this.link = link;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setBaId(long baId) {
        this.baId = baId;
    }

    public void setBufferingTime(long bufferingTime) {
        this.bufferingTime = bufferingTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public void setPlayDone(boolean playDone) {
        this.playDone = playDone;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setReadSrc(int readSrc) {
        this.readSrc = readSrc;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setSeekPosition(long seekPosition) {
        this.seekPosition = seekPosition;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; link and msg print as "null" when they were
        // never set.
        return "VideoEvent(postId=" + this.postId + ", baId=" + this.baId + ", source=" + this.source + ", link=" + this.link + ", network=" + this.network + ", duration=" + this.duration + ", seekPosition=" + this.seekPosition + ", lastPosition=" + this.lastPosition + ", bufferingTime=" + this.bufferingTime + ", playTime=" + this.playTime + ", playDone=" + this.playDone + ", pageTime=" + this.pageTime + ", success=" + this.success + ", reason=" + this.reason + ", msg=" + this.msg + ", readSrc=" + this.readSrc + ", autoPlay=" + this.autoPlay + ", mute=" + this.mute + ")";
    }
}
