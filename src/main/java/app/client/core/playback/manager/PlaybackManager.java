package app.client.core.playback.manager;

import app.video.player.PlayerManager;

/**
 * Playback control of the page that goes to the background: pause suspends the current video
 * player (PlayerManager's).
 */
public class PlaybackManager {

    private static final PlaybackManager INSTANCE = new PlaybackManager();

    public static PlaybackManager getInstance() {
        return INSTANCE;
    }

    public void pause() {
        PlayerManager.getInstance().suspendCurrentPlayer();
    }
}
