/*
 * Plays a post's video inside a feed card. It places a VideoPlayer in playerContainer, adds a mute
 * toggle and a preview image, and records viewing in a VideoEvent. One player can be shared
 * through PlayerManager: attachPlayer takes the shared instance or builds one and registers it,
 * detachPlayer unhooks it from this view, and releasePlayer uploads stats and releases it only
 * while it is still the shared one. Mute state is held in muted and the static globalMute, pushed
 * to the system music stream by setMute, and read back from the stream by VolumeObserver while
 * that observer is registered.
 */
package app.feeds.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;
import com.community.app.statsevent.VideoEvent;
import com.xb.community.R;

import app.community.util.CommunityApi;
import app.util.Logger;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util2.AppUtils;
import app.video.player.PlayerManager;
import app.video.player.VideoPlayer;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerView extends VideoAutoplayView {
    public String logTag = VideoPlayerView.class.getSimpleName();
    /**
     * This is shared by every instance. Each new view copies it into muted, and VolumeObserver
     * updates it, so a change of mute carries over to videos created later.
     */
    public static boolean globalMute = true;
    public StatisticsAPI.ReadSource readSource;
    public FeedsPost post;
    public VideoPlayerListener videoPlayerListener;
    public String playUrl;
    public Map<String, String> headers;
    public boolean isLive;
    public boolean muted = true;
    public VideoEvent videoEvent;
    public View loadingView;
    public ImageView previewView;
    public ImageView muteButton;
    public FrameLayout playerContainer;
    public VideoPlayer videoPlayer;
    public AudioManager audioManager;
    /**
     * Set when play() starts a fresh load. releasePlayer turns it into videoEvent.pageTime, and 0
     * means no fresh load happened.
     */
    public long pageStartTime;
    /**
     * Set only on the first fresh load and never reset in this class.
     */
    public long firstPlayTime;
    public IMediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(VideoPlayerView.this);
    public IMediaPlayer.OnCompletionListener completionListener = new PlayCompletionListener(VideoPlayerView.this);
    public IMediaPlayer.OnErrorListener errorListener = new PlayErrorListener(VideoPlayerView.this);
    public IMediaPlayer.OnInfoListener infoListener = new PlayInfoListener(VideoPlayerView.this);
    public VideoPlayer.ScreenModeCallback videoCallback = new PlayerViewListener(VideoPlayerView.this);
    /**
     * While positive, releasePlayer adds the milliseconds elapsed since this time to
     * videoEvent.playTime and then resets it to 0.
     */
    public long playStartTime;
    /**
     * Non-null exactly while registered with the content resolver. The register and unregister
     * methods use it as their guard.
     */
    public VolumeObserver volumeObserver;

    public VideoPlayerView(@NonNull Context context, StatisticsAPI.ReadSource readSource, FeedsPost post, PostMedia media) {
        super(context, media);

        this.readSource = readSource;
        this.post = post;
        // playUrl stays null when media or its URL is missing. play() and attachPlayer then skip
        // loading, because URLUtil.isValidUrl rejects null.
        if (media != null && !TextUtils.isEmpty(media.getUrl())) {
            this.playUrl = media.getUrl();
        }
        if (media != null) {
            this.headers = media.getHeaders();
        }

        this.isLive = post != null && post.getPostMeta() != null && post.getPostMeta().isLive();
        this.muted = globalMute;

        inflate(getContext(), R.layout.list_video_view, this);

        this.loadingView = findViewById(R.id.loading);
        this.playerContainer = findViewById(R.id.video_player_container);
        // The player is built with the application context and then given this view's context.
        // detachPlayer switches it back to the application context.
        this.videoPlayer = new VideoPlayer(getContext().getApplicationContext());
        this.videoPlayer.setContext(getContext());
        Logger.addView(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, this.playerContainer, this.videoPlayer);
        // Type 222 is chosen for live posts, for devices below Android M and for https URLs,
        // otherwise 111. attachPlayer repeats the same choice for the players it builds.
        if (this.isLive || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || URLUtil.isHttpsUrl(playUrl)) {
            this.videoPlayer.setPlayerType(222);
        } else {
            this.videoPlayer.setPlayerType(111);
        }
        this.videoPlayer.setBackgroundColor(Color.TRANSPARENT);
        this.videoPlayer.setLooping(false);

        this.previewView = findViewById(R.id.iv_preview);
        // The mute toggle is created in code and pinned to the top-right corner with 5 dip margins
        // and 10 dip padding.
        this.muteButton = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.topMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 5);
        params.rightMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 5);
        int padding = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 10);
        this.muteButton.setPadding(padding, padding, padding, padding);
        this.addView(this.muteButton, params);
        this.muteButton.setOnClickListener(new FullscreenClickListener(VideoPlayerView.this));

        this.previewView.setImageDrawable(getResources().getDrawable(R.drawable.preview_background));
        // Alpha 0 keeps the preview in the layout but draws nothing.
        this.previewView.setAlpha(0.0f);

        // attachPlayer rebinds these same listener instances, and detachPlayer clears them.
        this.videoPlayer.setOnPreparedListener(preparedListener);
        this.videoPlayer.setOnCompletionListener(completionListener);
        this.videoPlayer.setOnErrorListener(errorListener);
        this.videoPlayer.setOnInfoListener(infoListener);
        this.videoPlayer.setVideoCallback(videoCallback);

        setOnClickListener(new VideoClickListener(this));

        // Missing post or board data fall back to id 0, and a missing readSource falls back to a
        // readSrc of 0.
        long boardId = post != null && post.getBa() != null ? post.getBa().getBaId() : 0;
        videoEvent = new VideoEvent(boardId,
                post != null ? post.getPostId() : 0, this.playUrl);
        videoEvent.readSrc = readSource != null ? readSource.paramValue : 0;
        videoEvent.network = AppUtils.getNetworkType(getContext().getApplicationContext());
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with no listener, and releasePlayer abandons it.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        autoplayIfAllowed();
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Returns true when there is no player at all, for example after detachPlayer or
     * releasePlayer.
     */
    public boolean isPlayerIdle() {
        return this.videoPlayer == null || this.videoPlayer.isIdle();
    }

    /**
     * Applies muted to the system music stream as well as to the icon, so it changes what is heard
     * and not only the picture. It does nothing while no player is held.
     */
    public final void updateMuteIcon() {
        if (this.videoPlayer == null) {
            return;
        }
        if (this.muted) {
            setMute(true);
            this.muteButton.setImageResource(R.mipmap.ic_mute_on);
        } else {
            setMute(false);
            this.muteButton.setImageResource(R.mipmap.ic_mute_off);
        }
    }

    /**
     * The null check means repeated calls register only one observer. The observer watches
     * Settings.System and its descendants.
     */
    public final void registerVolumeObserver() {
        if (this.volumeObserver != null) {
            return;
        }
        this.volumeObserver = new VolumeObserver(getContext(), new Handler());
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, volumeObserver);
    }

    /**
     * The order matters here. The position, play time and lastPosition are all read from
     * videoPlayer before it may be set to null further down.
     */
    public void releasePlayer() {
        if (receiverRegistered) {
            receiverRegistered = false;
            // receiverRegistered and networkReceiver are inherited. The flag is cleared first so a
            // second call does not unregister the receiver twice.
            getContext().unregisterReceiver(networkReceiver);
        }


        this.reportPlayPosition();

        // 报告视频观看时间
        if (this.playStartTime > 0) {
            // For example, a playStartTime of 10000 with a current time of 25000 adds 15000 ms to
            // playTime.
            long playTime = System.currentTimeMillis() - this.playStartTime;
            this.videoEvent.playTime += playTime;
            this.playStartTime = 0;
        }

        if (this.videoPlayer != null) {
            this.videoEvent.lastPosition = this.videoPlayer.getCurrentPosition();
        }
        if (this.videoEvent != null && this.pageStartTime > 0) {
            this.videoEvent.pageTime = System.currentTimeMillis() - this.pageStartTime;
        }
        // The event is uploaded only when something played or the page stayed longer than 600 ms.
        // For example, a pageTime of 400 with a playTime of 0 sends nothing.
        if (this.videoEvent != null
                && (this.videoEvent.playTime > 0 || this.videoEvent.pageTime > 600)) {
            this.videoEvent.mute = this.muted;
            this.videoEvent.autoPlay = true;
            Stats.uploadEvents(new StatsEvent[] { this.videoEvent });
        }

        // A player that PlayerManager no longer holds as its shared one is not paused or released
        // here, and this view keeps its reference.
        if (this.videoPlayer != null && this.videoPlayer == PlayerManager.getInstance().player) {
            this.videoPlayer.pause();
            PlayerManager.getInstance().releasePlayer();
            this.videoPlayer = null;
        }
        if (this.audioManager != null) {
            // setMute mutes the system music stream, so the stream is unmuted before focus is
            // abandoned. Without this, audio would stay muted after this view is gone.
            if (this.muted) {
                setMute(false);
            }
            this.audioManager.abandonAudioFocus(null);
            this.audioManager = null;
        }
        unregisterVolumeObserver();
    }

    /**
     * Scales the player so the video covers the whole view, letting the longer side overflow. It
     * returns without change while either the video or the view size is still 0.
     */
    public final void fitVideoSize() {
        if (this.videoPlayer == null) {
            return;
        }
        int videoWidth = this.videoPlayer.getVideoWidth();
        int videoHeight = this.videoPlayer.getVideoHeight();

        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        float videoRatio = videoWidth / (videoHeight * 1.0f);

        int containerWidth = getWidth();
        int containerHeight = getHeight();
        if (containerWidth <= 0 || containerHeight <= 0) {
            return;
        }

        float ratio = containerWidth / (containerHeight * 1.0f);

        ViewGroup.LayoutParams layoutParams = this.videoPlayer.getLayoutParams();

        // For example, a 1920x1080 video (ratio 1.78) in a 1000x1000 view becomes 1777x1000. A
        // 720x1280 video (ratio 0.5625) in a 1000x500 view becomes 1000x1777.
        if (videoRatio > ratio) {
            layoutParams.width = (int) (containerHeight * videoRatio);
            layoutParams.height = containerHeight;
        } else {
            layoutParams.width = containerWidth;
            layoutParams.height = (int) (containerWidth / videoRatio);
        }

        videoPlayer.setLayoutParams(layoutParams);
    }

    public void resumePlayback() {
        // Nothing resumes while the inherited prompt view is shown.
        if (this.hasPromptView()) {
            return;
        }

        // Only paused or completed playback resumes. Mute is applied first so the resumed audio
        // matches muted.
        if (this.videoPlayer != null && (videoPlayer.isPaused() || videoPlayer.isCompleted())) {
            setMute(this.muted);
            this.videoPlayer.resume();
        }
    }

    public final void reportPlayPosition() {
        VideoPlayer videoPlayer = this.videoPlayer;
        if (videoPlayer == null) {
            return;
        }
        if (this.post == null) {
            return;
        }
        int offset = (int) videoPlayer.getCurrentPosition();

        long postId = this.post.getPostId();
        // A completed video saves offset 0 instead of its end position.
        if (!videoPlayer.isCompleted()) {
            CommunityApi.saveReadPosition(getContext(), postId, offset, 0);
        } else {
            CommunityApi.saveReadPosition(getContext(), postId, 0, 0);
        }
    }

    @Override
    public void setFullScreenOrientation(int orientation) {
        if (this.videoPlayer != null) {
            this.videoPlayer.setFullScreenOrientation(orientation);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (this.videoPlayer != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(params.width, params.height);
            layoutParams.gravity = Gravity.CENTER;
            this.videoPlayer.setLayoutParams(layoutParams);
        }
    }

    public void setMute(boolean mute) {
        if (audioManager != null) {
            // From API 23 the stream is muted with ADJUST_MUTE and ADJUST_UNMUTE, and older
            // versions use setStreamMute. Flag 0 means no volume UI is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mute) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                }
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
            }
        }
    }

    public void setOnVideoPlayerListener(VideoPlayerListener listener) {
        this.videoPlayerListener = listener;
    }

    public final void unregisterVolumeObserver() {
        if (this.volumeObserver == null) {
            return;
        }
        getContext().getContentResolver().unregisterContentObserver(this.volumeObserver);
        this.volumeObserver = null;
    }

    @Override
    public void play() {
        // A paused player simply resumes where it stopped. Otherwise a valid URL is loaded fresh,
        // and if neither applies nothing happens.
        if (this.videoPlayer != null && videoPlayer.isPaused()) {
            this.videoPlayer.resume();
        } else if (this.videoPlayer != null && URLUtil.isValidUrl(this.playUrl)) {
            this.videoPlayer.setVideoPath(this.playUrl, this.headers);

            int pos = 0;
            if (this.post != null) {
                Context appContext = getContext();
                long postId = this.post.getPostId();
                String posKey = Logger.concat("position_", postId);
                String offsetKey = Logger.concat("y_", postId);
                // The start offset is read from article_read_position.conf, under a key built from
                // "position_" and the post id. A positive value seeks there, and 0 or a missing
                // key starts from the beginning.
                SharedPreferences sp = appContext.getSharedPreferences("article_read_position.conf", Context.MODE_PRIVATE);
                pos = sp.getInt(posKey, 0);
                int y = sp.getInt(offsetKey, 0);
            }
            if (pos > 0) {
                this.videoPlayer.playFrom(pos);
            } else {
                this.videoPlayer.startPlay();
            }

            this.loadingView.setVisibility(View.VISIBLE);
            updateMuteIcon();

            // pageStartTime restarts on every fresh load, while firstPlayTime is set only on the
            // first one.
            this.pageStartTime = System.currentTimeMillis();
            if (firstPlayTime == 0) {
                this.firstPlayTime = System.currentTimeMillis();
            }

            // seekPosition records where this load began, and is 0 when it starts from the
            // beginning.
            this.videoEvent.seekPosition = pos;

            registerVolumeObserver();
        }
    }

    /**
     * A player this view already holds is kept unchanged.
     */
    public void attachPlayer() {
        if (this.videoPlayer != null) {
            return;
        }
        this.videoPlayer = PlayerManager.getInstance().player;
        // The shared player is reused only when it exists and has no parent, and its scale is
        // reset to 1. Otherwise a new one is built the same way as in the constructor.
        if (this.videoPlayer != null
                && this.videoPlayer.getParent() == null) {
            this.videoPlayer.setScaleX(1.0f);
            this.videoPlayer.setScaleY(1.0f);
        } else {
            this.videoPlayer = new VideoPlayer(getContext().getApplicationContext());
            this.videoPlayer.setContext(getContext());
            if (this.isLive || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || URLUtil.isHttpsUrl(playUrl)) {
                this.videoPlayer.setPlayerType(222);
            } else {
                this.videoPlayer.setPlayerType(111);
            }
            this.videoPlayer.setBackgroundColor(Color.TRANSPARENT);
            this.previewView.setAlpha(0.0f);
            if (URLUtil.isValidUrl(this.playUrl)) {
                this.videoPlayer.setVideoPath(this.playUrl, null);
            }
        }

        this.playerContainer.addView(this.videoPlayer,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        // If the view or video size is still 0, fitVideoSize returns early and the player keeps
        // MATCH_PARENT.
        fitVideoSize();

        // Listeners are bound again because detachPlayer clears them on a player that may be
        // reused here.
        this.videoPlayer.setContext(getContext());
        this.videoPlayer.setOnPreparedListener(preparedListener);
        this.videoPlayer.setOnCompletionListener(completionListener);
        this.videoPlayer.setOnErrorListener(errorListener);
        this.videoPlayer.setOnInfoListener(infoListener);
        this.videoPlayer.setVideoCallback(videoCallback);

        // Registers this player as the shared one, so releasePlayer later recognises and releases it.
        PlayerManager.getInstance().setPlayer(this.videoPlayer);

        this.muteButton.setVisibility(View.VISIBLE);
        updateMuteIcon();
        // resumePlayback acts only if the player is paused or completed, so a fresh player is not
        // started here.
        resumePlayback();

        registerVolumeObserver();
    }

    /**
     * Unhooks the player without releasing it. After removeView it has no parent, so another
     * view's attachPlayer can reuse it while PlayerManager still holds it.
     */
    public void detachPlayer() {
        if (this.videoPlayer != null) {
            this.muteButton.setVisibility(View.INVISIBLE);
            // Clearing these callbacks stops player events from reaching this view once it no
            // longer holds the player.
            this.videoPlayer.setContext(getContext().getApplicationContext());
            this.videoPlayer.setController(null);
            this.videoPlayer.setOnPreparedListener(null);
            this.videoPlayer.setOnCompletionListener(null);
            this.videoPlayer.setOnErrorListener(null);
            this.videoPlayer.setOnInfoListener(null);
            this.videoPlayer.setVideoCallback(null);

            this.playerContainer.removeView(this.videoPlayer);
            this.videoPlayer = null;
        }

        unregisterVolumeObserver();
    }

    public boolean hasPlayer() {
        return this.videoPlayer != null;
    }

    public boolean isPrepared() {
        return this.videoPlayer != null && this.videoPlayer.isPrepared();
    }

    public boolean isPaused() {
        return this.videoPlayer != null && this.videoPlayer.isPaused();
    }

    public boolean isVideoPlaying() {
        return this.videoPlayer != null && this.videoPlayer.isPlaying();
    }

    @Override
    public void release() {
        VideoPlayer videoPlayer = this.videoPlayer;
        if (videoPlayer != null) {
            videoPlayer.pause();
            this.reportPlayPosition();
        }
    }

    public void onReady() {

    }

    public final void onTick(long position) {

    }

    public interface VideoPlayerListener {
        void onFullscreenRequested();
        void onVideoClicked();
    }

    /**
     * Keeps muted and the icon in step with the system music volume while registered.
     */
    public class VolumeObserver extends ContentObserver {
        public Context context;

        public VolumeObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AudioManager am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            if (am == null) {
                return;
            }
            int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A volume above 0 counts as unmuted and 0 counts as muted. State changes only when it
            // differs from muted, so repeated notifications at the same level do nothing.
            if (currentVolume > 0) {
                if (VideoPlayerView.this.muted) {
                    VideoPlayerView.this.muted = false;
                    // globalMute changes as well, so views created later start in the same state.
                    VideoPlayerView.globalMute = false;
                    VideoPlayerView.this.updateMuteIcon();
                }
            } else {
                if (!VideoPlayerView.this.muted) {
                    VideoPlayerView.this.muted = true;
                    VideoPlayerView.globalMute = true;
                    VideoPlayerView.this.updateMuteIcon();
                }
            }
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static View getLoadingView(VideoPlayerView owner) { return owner.loadingView; }
    public static ImageView getPreviewView(VideoPlayerView owner) { return owner.previewView; }
    /** Started when the player begins buffering, cleared once the buffering time is recorded. */
    public long bufferStartTime;
    /** Told when the video has played to its end, so the list can move on to the next one. */
    public FeedsPostViewHolder.PlayerCallback playCallback;
    public final String checkState() { return logTag; }
    public final void refreshMute() { updateMuteIcon(); }
    /**
     * Delegates only to reportPlayPosition.
     */
    public final void reportPlayTime(long playTime) { reportPlayPosition(); }
    public static void onFirstFrame(VideoPlayerView view) { view.fitVideoSize(); }
    public boolean isPlaying() { return isVideoPlaying(); }
    public boolean isActive() { return hasPlayer(); }
    public boolean isStarted() { return isPrepared(); }
    public boolean isCompleted() { return videoPlayer != null && videoPlayer.isCompleted(); }
    public void resume() { resumePlayback(); }
    /**
     * pause() goes through release(), so it also saves the read position and keeps the player.
     */
    public void pause() { release(); }
    public void refresh() { play(); }
    /**
     * stopPlayback and reset both run the full releasePlayer teardown, including the stats upload.
     */
    public void stopPlayback() { releasePlayer(); }
    public void reset() { releasePlayer(); }
    /**
     * Only visibility changes here. The preview's alpha, set to 0 in the constructor and in
     * attachPlayer, is left as it is.
     */
    public void showCover() { previewView.setVisibility(VISIBLE); }
}
