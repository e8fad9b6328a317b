package app.video.player;

/**
 * Holds the one player that plays now, so a screen can hand its player to the next (feed to
 * viewer) and a new player stops the old one. The holder is read under two names,
 * {@link #currentPlayer} and {@link #player}; both always hold the same player.
 */
public class PlayerManager {

    private static PlayerManager instance;

    public VideoPlayer currentPlayer;
    public VideoPlayer player;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void setCurrentPlayer(VideoPlayer videoPlayer) {
        if (currentPlayer != videoPlayer) {
            releaseCurrentPlayer();
            currentPlayer = videoPlayer;
            player = videoPlayer;
        }
    }

    public void setPlayer(VideoPlayer videoPlayer) {
        setCurrentPlayer(videoPlayer);
    }

    public void releaseCurrentPlayer() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
            player = null;
        }
    }

    public void releasePlayer() {
        releaseCurrentPlayer();
    }

    public void suspendCurrentPlayer() {
        if (currentPlayer != null && (currentPlayer.isPlaying() || currentPlayer.isBufferingPlaying())) {
            currentPlayer.pause();
        }
    }

    public void resumeCurrentPlayer() {
        if (currentPlayer != null && (currentPlayer.isPaused() || currentPlayer.isBufferingPaused())) {
            currentPlayer.restart();
        }
    }

    /** Back leaves full screen or the small window first; true when it did. */
    public boolean onBackPressed() {
        if (currentPlayer != null) {
            if (currentPlayer.isFullScreen()) {
                return currentPlayer.exitFullScreen();
            } else if (currentPlayer.isTinyWindow()) {
                return currentPlayer.exitTinyWindow();
            }
        }
        return false;
    }
}
