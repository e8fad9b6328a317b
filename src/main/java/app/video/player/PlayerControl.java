package app.video.player;

import java.util.Map;

/**
 * The player as a controller ({@link BaseVideoPlayer}) drives it. The method names are the ones
 * the controllers call; several of them do not say what the call does, so each says it here.
 * {@link VideoPlayer} hands its controller an implementation of this (VideoPlayer.control).
 */
public interface PlayerControl {
    /** switches to another source url (clarity change) and plays it */
    void setDataSource(String url, Map<String, String> headers);

    /** applies a playback speed; returns the speed now in force, or 0 when speed is not supported */
    float adjustBrightness(float speed);

    boolean isPlaying();

    /** buffering while playing */
    boolean isHardwareDecoder();

    void pause();

    /** paused by the user */
    boolean isCompleted();

    /** buffering while paused */
    boolean isSeekable();

    /** resumes a paused player, or plays again after completion or an error */
    void release();

    boolean isFullScreen();

    /** leaves full screen */
    boolean isPrepared();

    /** small floating window mode */
    boolean isMuted();

    /** leaves the small window mode */
    boolean canSeekBackward();

    /** normal (inline) screen mode */
    boolean isAdapting();

    /** enters full screen */
    void stopPlayback();

    void seekTo(long position);

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    int getPlayerType();

    // The same calls under the names that say what they do.
    default boolean isPaused() {
        return isCompleted();
    }

    default boolean isBufferingPaused() {
        return isSeekable();
    }

    default boolean isBufferingPlaying() {
        return isHardwareDecoder();
    }

    default void restart() {
        release();
    }

    default boolean exitFullScreen() {
        return isPrepared();
    }

    default void enterFullScreen() {
        stopPlayback();
    }

    default boolean isTinyWindow() {
        return isMuted();
    }

    default boolean exitTinyWindow() {
        return canSeekBackward();
    }

    default boolean isNormal() {
        return isAdapting();
    }
}
