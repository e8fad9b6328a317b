/*
 * Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core). The
 * 10.x API the app is written against is not on Maven Central (11.x, which is, dropped
 * getPlayerUiController), and the real player is a YouTube web page in a WebView. This plain
 * stand-in keeps the player state and tells the listeners; it renders no video.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout {
    private final StandInPlayer player = new StandInPlayer();
    private final DefaultPlayerUiController uiController;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean released;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        uiController = new DefaultPlayerUiController(this);
        // The player is ready once the view has been set up, as the real one is once its page loads.
        mainHandler.post(player::becomeReady);
    }

    public PlayerUiController getPlayerUiController() {
        return uiController;
    }

    public boolean addYouTubePlayerListener(YouTubePlayerListener listener) {
        return player.addListener(listener);
    }

    /** Hands the player to callback once it is ready (at once if it already is). */
    public void getYouTubePlayerWhenReady(YouTubePlayerCallback callback) {
        if (player.ready) {
            callback.onYouTubePlayer(player);
        } else {
            player.readyCallbacks.add(callback);
        }
    }

    public void release() {
        released = true;
        player.listeners.clear();
        player.readyCallbacks.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** The player's state; it draws nothing. */
    private final class StandInPlayer implements YouTubePlayer {
        final Set<YouTubePlayerListener> listeners = new LinkedHashSet<>();
        final List<YouTubePlayerCallback> readyCallbacks = new ArrayList<>();
        boolean ready;
        String videoId;
        PlayerConstants.PlayerState state = PlayerConstants.PlayerState.UNSTARTED;
        boolean muted;
        int volume = 100;
        float second;

        void becomeReady() {
            if (released || ready) {
                return;
            }
            ready = true;
            for (YouTubePlayerListener l : new ArrayList<>(listeners)) {
                l.onReady(this);
            }
            for (YouTubePlayerCallback c : new ArrayList<>(readyCallbacks)) {
                c.onYouTubePlayer(this);
            }
            readyCallbacks.clear();
        }

        private void setState(PlayerConstants.PlayerState newState) {
            state = newState;
            for (YouTubePlayerListener l : new ArrayList<>(listeners)) {
                l.onStateChange(this, newState);
            }
        }

        private void setVideo(String id, float startSeconds) {
            videoId = id;
            second = startSeconds;
            for (YouTubePlayerListener l : new ArrayList<>(listeners)) {
                l.onVideoId(this, id);
            }
        }

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            setVideo(videoId, startSeconds);
            // This stub goes straight to PLAYING and never reports buffering, duration or playback
            // progress, unlike the real player, whose states, onCurrentSecond and onVideoDuration
            // calls come from the web page as the video actually loads and plays.
            setState(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void play() {
            if (videoId != null) {
                setState(PlayerConstants.PlayerState.PLAYING);
            }
        }

        @Override
        public void pause() {
            if (state == PlayerConstants.PlayerState.PLAYING) {
                setState(PlayerConstants.PlayerState.PAUSED);
            }
        }

        @Override
        public void mute() {
            // Mute, unmute and volume are only stored in fields here, because this stub plays no
            // sound; the real player passes them on to the web player.
            muted = true;
        }

        @Override
        public void unMute() {
            muted = false;
        }

        @Override
        public void setVolume(int volumePercent) {
            volume = volumePercent;
        }

        @Override
        public void seekTo(float time) {
            // Listeners are told the new second at once and only on a seek, whereas the real
            // player reports the current second from the page while the video plays.
            second = time;
            for (YouTubePlayerListener l : new ArrayList<>(listeners)) {
                l.onCurrentSecond(this, time);
            }
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return listeners.add(listener);
        }

        @Override
        public boolean removeListener(YouTubePlayerListener listener) {
            return listeners.remove(listener);
        }
    }
}
