package app.video.player;

import java.util.Map;

/**
 * The player as a controller ({@link BaseVideoPlayer}) drives it.
 * {@link VideoPlayer} hands its controller an implementation of this (VideoPlayer.control).
 */
public interface PlayerControl {
    /** switches to another source url (clarity change) and plays it */
    void setDataSource(String url, Map<String, String> headers);

    /** applies a playback speed; returns the speed now in force, or 0 when speed is not supported */
    float setSpeed(float speed);

    boolean isPlaying();

    /** buffering while playing */
    boolean isBufferingPlaying();

    void pause();

    /** paused by the user */
    boolean isPaused();

    /** buffering while paused */
    boolean isBufferingPaused();

    /** resumes a paused player, or plays again after completion or an error */
    void restart();

    boolean isFullScreen();

    /** leaves full screen */
    boolean exitFullScreen();

    /** small floating window mode */
    boolean isTinyWindow();

    /** leaves the small window mode */
    boolean exitTinyWindow();

    /** normal (inline) screen mode */
    boolean isNormal();

    /** enters full screen */
    void enterFullScreen();

    void seekTo(long position);

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    int getPlayerType();
}
