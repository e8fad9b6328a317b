/*
 * Plays one VAST video advert in a TextureView and drives its overlays and tracking. Once the
 * surface exists, initMediaPlayer builds the player and resolveVastUrl finds a playable URL,
 * either by following redirects off the main thread or directly. fetchVideo then uses a cached
 * file or starts a download, and preparePlayback moves the player through playState from idle to
 * prepared to playing. The small listener classes in this package receive MediaPlayer, click and
 * progress callbacks and call back through the public accessors, sharing playState, the playData
 * object and the tracking reporter. release runs when the surface is destroyed and returns the
 * state to idle.
 */
package ad.nativeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.ads.R;

import java.io.File;

import ad.store.PlayDataStore;
import ad.track.TrackingSender;
import app.news.core.ad.vast.VastEventReporter;
import app.cache.AssetFileCache;
import app.ssp.asset.download.SspAssetDownloader;
import app.ui.common.BaseFrameLayout;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.zhy.http.okhttp.request.RequestCall;
import playback.WebSocketListener;
import vast.model.AdEvent;

/**
 * 视频控制面板
 */
@SuppressLint("ViewConstructor")
public class AdVideoView extends BaseFrameLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {

    // Playback states held in playState
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PREPARED = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
    /**
     * Set by VideoCompletionListener. VideoErrorListener stores -1 instead, a value no branch of
     * preparePlayback handles, so after an error nothing restarts until release returns the state
     * to STATE_IDLE.
     */
    static final int STATE_COMPLETED = 7;

    private Context context;

    private View completionView;
    private ProgressBar loadingProgress, playProgress;
    private TextView linkTextView, replayView;
    private ImageView soundSwitchIcon;
    private TextureView textureView;

    private MediaPlayer mediaPlayer;
    private String playDataKey;
    private WebSocketListener progressTimer;

    /**
     * Cleared by pausePlayback and set by resumePlayback; while false, onPrepared does not start
     * playback and a finished download does not prepare it.
     */
    private boolean playbackAllowed = true;
    private ViewMode displayMode;
    private String vastUrl;
    private Surface surface;
    private View.OnClickListener playFinishLinkListener;
    /**
     * Target width in pixels; a width of 0 passed to the constructor is replaced by the screen
     * width, and onPrepared sizes the video surface to it.
     */
    private int width;
    /**
     * Changed by onPrepared in splash mode to the height derived from the video's aspect ratio.
     */
    private int height;
    private SspAdvert advert;
    private RequestCall downloadTask;
    private AdVideoPlayData playData;
    private int playState;
    private VastEventReporter vastVideoEventReport;
    /**
     * Pending redirect resolution; it is disposed before a new one starts and in release, so an
     * older result no longer reaches loadVideo.
     */
    private Disposable loadDisposable;
    private VideoPlayEventListener playEventListener;
    /**
     * Starts true; only setMuted changes it, and only once a player exists.
     */
    private boolean muted;
    /**
     * Only ever incremented, so the IllegalStateException recovery in preparePlayback runs at most
     * once in this view's life.
     */
    private int retryCount;

    /**
     * Requires the advert's ad object to be a FlowVastVideoAdObject, since it is cast twice.
     * playData is looked up by playDataKey, and its URL, file URL, position and finish flag steer
     * every later step. Playback setup begins here only if the texture is already available;
     * otherwise onSurfaceTextureAvailable makes the same two calls later.
     */
    public AdVideoView(@NonNull Context context, SspAdvert advert, String vastUrl, String playDataKey, ViewMode mode, int width, int height) {
        super(context);
        this.context = context;
        this.advert = advert;
        // Adverts start silent; startPlayback applies this flag to the player on every start.
        this.muted = true;

        this.playDataKey = playDataKey;
        this.playData = PlayDataStore.getPlayData(getPlayDataKey());
        this.playState = STATE_IDLE;
        this.vastUrl = vastUrl;
        ((FlowVastVideoAdObject) advert.getAdObject()).setVastVideoUrl(vastUrl);
        this.width = width == 0 ? getResources().getDisplayMetrics().widthPixels : width;
        this.height = height;

        View.inflate(getContext(), R.layout.ads_feeds_video_view, this);
        loadingProgress = findViewById(R.id.progress);
        playProgress = findViewById(R.id.play_progress);
        textureView = findViewById(R.id.texture_view);
        completionView = findViewById(R.id.video_completion);
        linkTextView = findViewById(R.id.tv_link);
        replayView = findViewById(R.id.tv_replay);
        soundSwitchIcon = findViewById(R.id.soundswitch_icon);
        soundSwitchIcon.setVisibility(View.VISIBLE);

        this.displayMode = mode;
        // Splash mode never shows the loading spinner, progress bar or completion overlay; the
        // later displayMode checks keep them hidden.
        if (mode == ViewMode.SPLASH) {
            loadingProgress.setVisibility(View.GONE);
            playProgress.setVisibility(View.GONE);
            completionView.setVisibility(View.GONE);
        }
        AdAsset.Button button = ((FlowVastVideoAdObject) advert.getAdObject()).getButton();
        // The call-to-action text is stored on playData as well as shown; with no button or empty
        // text the link view stays hidden.
        if (button != null && !TextUtils.isEmpty(button.getText())) {
            playData.setLinkText(button.getText());
            linkTextView.setText(button.getText());
            linkTextView.setVisibility(View.VISIBLE);
        } else {
            linkTextView.setVisibility(View.GONE);
        }
        textureView.setSurfaceTextureListener(this);
        linkTextView.setOnClickListener(new LinkClickListener(AdVideoView.this));
        replayView.setOnClickListener(new ReplayClickListener(AdVideoView.this));
        progressTimer = new WebSocketListener();

        if (textureView.isAvailable()) {
            initMediaPlayer(textureView.getSurfaceTexture());
            resolveVastUrl();
        }
    }

    public String getPlayDataKey() {
        return playDataKey;
    }

    public View.OnClickListener getPlayFinishLinkListener() {
        return playFinishLinkListener;
    }

    public VastEventReporter getVastVideoEventReport() {
        return vastVideoEventReport;
    }

    /**
     * Runs after every completed seek, so a seek to a saved position or a replay's seek to 0
     * resumes playback through startPlayback.
     */
    public void onSeekCompleted() {
        startPlayback();
    }

    public boolean isMuted() {
        return muted;
    }

    public ImageView getSoundSwitchIcon() {
        return soundSwitchIcon;
    }

    public String getVastUrl() {
        return vastUrl;
    }

    public boolean isPlaybackAllowed() {
        return playbackAllowed;
    }

    public void triggerPreparePlayback() {
        preparePlayback();
    }

    public ProgressBar getPlayProgress() {
        return playProgress;
    }

    public AdVideoPlayData getPlayData() {
        return playData;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void refreshCompletionView() {
        updateCompletionView();
    }

    public ViewMode getDisplayMode() {
        return displayMode;
    }

    public ProgressBar getLoadingProgress() {
        return loadingProgress;
    }

    public VideoPlayEventListener getPlayEventListener() {
        return playEventListener;
    }

    public WebSocketListener getProgressTimer() {
        return progressTimer;
    }

    /**
     * Entry point for ResolvedUrlConsumer with the URL reached after following redirects.
     */
    public void loadVideo(String videoUrl) {
        fetchVideo(videoUrl);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        initMediaPlayer(surface);
        resolveVastUrl();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Frees the player and surface before the TextureView drops its SurfaceTexture; returning
        // true lets the TextureView release that texture itself.
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // Ratio of height to width. For a 1080 px wide view, a 720x1280 video gives 1.78, above
        // 1.5, so the splash view becomes 1620 px tall; a 1280x720 video gives 0.56, below 1, so
        // the splash view is made square at 1080 px while the height field keeps its old value.
        float rate = videoHeight / (float) videoWidth;
        if (displayMode == ViewMode.SPLASH) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            if (rate < 1) {
                layoutParams.height = width;
            } else if (rate > 1.5f) {
                height = (int) (width * 1.5);
                layoutParams.height = height;
            } else {
                height = (int) (width * rate);
                layoutParams.height = height;
            }
            setLayoutParams(layoutParams);
        }

        // The texture always takes the full view width and the video's own ratio, centred; in the
        // capped splash case above it is 1920 px tall inside a 1620 px view.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        layoutParams.width = this.width;
        layoutParams.height = (int) (layoutParams.width * rate);
        layoutParams.gravity = Gravity.CENTER;
        textureView.setLayoutParams(layoutParams);
        // State must be PREPARED before preparePlayback runs so that its switch takes the
        // start-or-seek branch.
        playState = STATE_PREPARED;

        updateCompletionView();
        if (playbackAllowed) {
            preparePlayback();
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Keeps the completion overlay the same size as the view, including after the splash
        // resize in onPrepared.
        completionView.setLayoutParams(params);

    }

    public void setOnPlayFinishLinkListener(OnClickListener listener) {
        this.playFinishLinkListener = listener;
    }

    public void setmAdVastVideoEventReport(VastEventReporter mAdVastVideoEventReport) {
        this.vastVideoEventReport = mAdVastVideoEventReport;
    }

    public void setmOnVideoPlayEventListener(VideoPlayEventListener mOnVideoPlayEventListener) {
        this.playEventListener = mOnVideoPlayEventListener;
    }

    public void applyMute(boolean mute) {
        setMuted(mute);
    }

    /**
     * Outside splash mode, once playData is finished, shows the overlay with the replay button and
     * hides the progress bar; the replay button is not hidden again here.
     */
    private void updateCompletionView() {
        if (playData.isFinish() && displayMode != ViewMode.SPLASH) {
            completionView.setVisibility(VISIBLE);
            replayView.setVisibility(VISIBLE);
            playProgress.setVisibility(GONE);
        } else {
            completionView.setVisibility(GONE);
        }
    }

    private void startPlayback() {
        playState = STATE_PLAYING;
        if (vastVideoEventReport != null) {
            // A position below 1 ms counts as a first start and is reported as start; any later
            // position is sent as a resume event.
            if (mediaPlayer.getCurrentPosition() < 1) {
                vastVideoEventReport.reportStart();
            } else {
                TrackingSender.sendEvent(vastVideoEventReport.getTrackingEvents(), AdEvent.resume);
            }
        }
        // The mute listener is attached only here, so the sound icon does nothing before the first
        // start.
        soundSwitchIcon.setOnClickListener(new MuteClickListener(this));
        setMuted(muted);
        mediaPlayer.start();
        if (!playData.isFinish() && playProgress != null && displayMode != ViewMode.SPLASH) {
            playProgress.setVisibility(VISIBLE);
            // Progress is kept in ten-thousandths; PlaybackProgressCallback scales positions to
            // this maximum.
            playProgress.setMax(10000);
        }
        // After release the timer is null and progress callbacks stop, unless the retry path in
        // preparePlayback has recreated it.
        if (progressTimer != null) {
            progressTimer.start(new PlaybackProgressCallback(AdVideoView.this));
        }
    }

    /**
     * Clears playbackAllowed even when nothing is playing, so a prepare or download still in
     * flight will not start playback later; the pause tracking event is sent only if the player
     * was actually playing.
     */
    public void pausePlayback() {
        playbackAllowed = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playState = STATE_PAUSED;
            mediaPlayer.pause();
            if (null != progressTimer) {
                progressTimer.pause();
            }
            if (vastVideoEventReport != null) {
                TrackingSender.sendEvent(vastVideoEventReport.getTrackingEvents(), AdEvent.pause);
            }
        }
    }

    public void resumePlayback() {
        playbackAllowed = true;
        updateCompletionView();
        preparePlayback();
    }

    /**
     * Without a stored URL and outside splash mode, redirects from vastUrl are followed on the io
     * scheduler and the final URL reaches loadVideo on the main thread. Otherwise vastUrl itself
     * goes to fetchVideo unresolved, which also overwrites the stored URL with it.
     */
    private void resolveVastUrl() {
        if (vastUrl == null) return;
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        if (TextUtils.isEmpty(playData.getUrl()) && displayMode != ViewMode.SPLASH) {
            if (displayMode != ViewMode.SPLASH) {
                loadingProgress.setVisibility(VISIBLE);
            }
            loadDisposable = Observable.create(new RedirectResolver(AdVideoView.this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResolvedUrlConsumer(AdVideoView.this));
        } else {
            fetchVideo(vastUrl);
        }
    }

    /**
     * Returns early when a player already exists, so the constructor and onSurfaceTextureAvailable
     * can both call it and the first player is kept. The callbacks are wired to the helper
     * listener classes in this package.
     */
    private void initMediaPlayer(@NonNull SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) return;
        surface = new Surface(surfaceTexture);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(new VideoInfoListener(AdVideoView.this));
            mediaPlayer.setOnErrorListener(new VideoErrorListener(AdVideoView.this));
            mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(AdVideoView.this));
            mediaPlayer.setOnCompletionListener(new VideoCompletionListener(AdVideoView.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While no player exists this changes nothing, the muted flag included. Each call sends a mute
     * or unmute tracking event, including the call startPlayback makes on every start.
     */
    protected void setMuted(boolean mute) {
        if (mediaPlayer == null) return;
        if (mute) {
            if (vastVideoEventReport != null) {
                TrackingSender.sendEvent(vastVideoEventReport.getTrackingEvents(), AdEvent.mute);
            }
            soundSwitchIcon.setImageResource(R.mipmap.ads_ic_mute_on);
            mediaPlayer.setVolume(0.0f, 0.0f);
            this.muted = true;
        } else {
            if (vastVideoEventReport != null) {
                TrackingSender.sendEvent(vastVideoEventReport.getTrackingEvents(), AdEvent.unmute);
            }
            soundSwitchIcon.setImageResource(R.mipmap.ads_ic_mute_off);
            mediaPlayer.setVolume(1.0f, 1.0f);
            this.muted = false;
        }
    }

    /**
     * On a cache hit the file URI is recorded, so preparePlayback reads the local file. On a miss
     * a download starts and preparePlayback runs at once anyway, streaming from videoUrl. The
     * downloaded file URL then takes effect only at a later prepare from STATE_IDLE, because
     * triggerPreparePlayback does not reset a player that is already preparing or prepared.
     */
    private void fetchVideo(String videoUrl) {
        playData.setUrl(videoUrl);
        File file = AssetFileCache.getInstance(getContext()).getCachedFile(videoUrl);
        if (null == file) {
            if (displayMode != ViewMode.SPLASH) {
                loadingProgress.setVisibility(View.VISIBLE);
            }
            SspAssetDownloader.getInstance().downloadSspAdvert(getContext(), advert,
                    new VastDownloadCallback(AdVideoView.this));
        } else {
            String videoFileUrl = Uri.fromFile(file).toString();
            playData.setFileUrl(videoFileUrl);
        }
        preparePlayback();
    }

    /**
     * Stops and frees the player, surface, download, pending resolution and progress timer, and
     * returns playState to STATE_IDLE so the next prepare starts from scratch. The timer is set to
     * null, so reusing the view needs a new one, as the retry path in preparePlayback creates.
     */
    public void release() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying() && vastVideoEventReport != null) {
                    TrackingSender.sendEvent(vastVideoEventReport.getTrackingEvents(), AdEvent.stop);
                }
                // stop can throw IllegalStateException in some player states; the exception is
                // caught so that the rest of release still runs.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playState = STATE_IDLE;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        if (progressTimer != null) {
            progressTimer.stop();
            progressTimer = null;
        }
    }

    public void setPlayState(int state) {
        this.playState = state;
    }

    /**
     * A missing player or vastUrl leaves this inert. A missing stored URL triggers resolveVastUrl,
     * which comes back here through fetchVideo. STATE_PREPARING and the -1 error state match no
     * case, so calls made while preparing or after an error do nothing.
     */
    private void preparePlayback() {
        if (mediaPlayer == null) return;
        if (TextUtils.isEmpty(vastUrl)) return;
        if (TextUtils.isEmpty(playData.getUrl())) {
            resolveVastUrl();
            return;
        }
        switch (playState) {
            case STATE_IDLE:
                playState = STATE_PREPARING;
                try {
                    // reset returns the player to its idle state so that a data source can be set
                    // again; a recorded file URL is used in preference to the network URL.
                    mediaPlayer.reset();
                    if (TextUtils.isEmpty(playData.getFileUrl())) {
                        mediaPlayer.setDataSource(context, Uri.parse(playData.getUrl()));
                    } else {
                        mediaPlayer.setDataSource(playData.getFileUrl());
                    }
                    mediaPlayer.prepareAsync();
                    break;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    // On the first IllegalStateException while the texture is still available, the
                    // whole player is rebuilt and URL resolution is repeated.
                    if (retryCount == 0 && textureView.isAvailable()) {
                        retryCount++;
                        release();
                        // release set the timer to null, so a fresh one is needed before playback
                        // can report progress.
                        progressTimer = new WebSocketListener();
                        initMediaPlayer(textureView.getSurfaceTexture());
                        resolveVastUrl();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case STATE_PREPARED:
            case STATE_PAUSED:
                if (null != mediaPlayer && !mediaPlayer.isPlaying()) {
                    // Positions under 1000 ms start from wherever the player is; later positions
                    // seek first. For example, a stored 4500 ms gives seekTo(4500), and
                    // onSeekCompleted then starts playback.
                    if (playData.getPosition() < 1000) {
                        startPlayback();
                    } else {
                        mediaPlayer.seekTo((int) playData.getPosition());
                    }
                }
                break;
            case STATE_COMPLETED:
                // After completion, the stored position is sought again only if playData is no
                // longer marked finished.
                if (!playData.isFinish()) {
                    mediaPlayer.seekTo((int) playData.getPosition());
                }
                break;
        }
    }

    /**
     * SPLASH hides the spinner, progress bar and completion overlay and lets onPrepared resize the
     * view; VASTVIEWHOLDER keeps all three.
     */
    public enum ViewMode {
        VASTVIEWHOLDER, SPLASH
    }

    /**
     * Declares no methods; VideoErrorListener and VideoInfoListener cast the registered instance
     * to VideoPlayListener to reach its holder.
     */
    public interface VideoPlayEventListener {
    }
}
