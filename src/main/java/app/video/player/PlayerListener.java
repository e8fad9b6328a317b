package app.video.player;

/**
 * Told by {@link VideoPlayer} of its play state ({@link VideoPlayer#STATE_IDLE} ...) and screen
 * mode ({@link VideoPlayer#MODE_NORMAL} ...) changes. Controllers implement it.
 */
public interface PlayerListener {
    void onPlayStateChanged(int playState);

    void onPlayModeChanged(int playMode);
}
