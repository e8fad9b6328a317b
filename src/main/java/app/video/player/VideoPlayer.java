/*
 * Drives one media player through its play states and shows it in one of three screen places.
 * start registers this view with PlayerManager, which releases any other current player, and opens
 * a media player whose asynchronous prepare lands in preparedListener; that starts playback, seeks
 * to an asked-for or remembered position and reports playing, while info callbacks move it between
 * playing, paused and their buffering variants. Every state or mode change goes through setState
 * or setMode, which tell the controller first and then the listeners. Resume positions live in
 * private SharedPreferences keyed by URL.
 */
package app.video.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The app's video player view: a TextureView fed by an {@link IMediaPlayer}, under a controller
 * ({@link BaseVideoPlayer}) that it keeps told of its play state and screen mode. It plays inline
 * (normal), in full screen (its content moved into the activity's content view) or in a small
 * window. Play states and modes are the controllers' numbers (STATE_* / MODE_*). Player type 111
 * is the ijk player, 222 the system player; both run on the IjkMediaPlayer of the build.
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Both types open the same IjkMediaPlayer in openMediaPlayer; the type is only stored and
     * handed to the controller through getPlayerType.
     */
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;

    /**
     * getDuration, getCurrentPosition and seekTo treat ERROR, IDLE and PREPARING alike, as having
     * no media to query, so they return 0 or do nothing.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /**
     * Buffering states keep whether play was wanted: when buffering ends, BUFFERING_PLAYING goes
     * back to PLAYING and BUFFERING_PAUSED to PAUSED (see infoListener).
     */
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /**
     * Mode values 10 to 12 do not coincide with any play state value, which runs from -1 to 7.
     */
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    public static final int MODE_TINY_WINDOW = 12;

    /**
     * Name of the SharedPreferences file holding each URL's resume position, as returned by the
     * media player's getCurrentPosition.
     */
    private static final String POSITIONS = "video_player_positions";

    /** Told when the player enters or leaves full screen. */
    public interface ScreenModeCallback {
        void onEnterFullScreen();

        void onExitFullScreen();
    }

    /**
     * The context findActivity searches for full screen; setContext can swap it while getContext()
     * stays the construction context, which is still used for preferences and the TextureView.
     */
    private Context context;
    private int playerType = TYPE_IJK;
    private int currentState = STATE_IDLE;
    private int currentMode = MODE_NORMAL;
    /**
     * Black frame holding texture, overlays and controller; full screen and its exits move this
     * frame between parents, so everything inside travels together.
     */
    private final FrameLayout container;
    private TextureView textureView;
    /**
     * Kept while the TextureView is detached and re-attached so the media player's Surface stays
     * valid when the container changes parent; released only in releaseMediaPlayer.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private IMediaPlayer mediaPlayer;
    private BaseVideoPlayer controller;
    private ScreenModeCallback videoCallback;
    private final List<PlayerListener> listeners = new ArrayList<>();
    /**
     * Set by setUp; the url also keys the saved resume position.
     */
    private String url;
    private Map<String, String> headers;
    private int bufferPercentage;
    /**
     * When true, a prepare with no explicit start position resumes from the saved position, and
     * releasing a playing, paused or buffering player saves its position.
     */
    private boolean continueFromLastPosition = true;
    /**
     * One-shot start position from startAt; preparedListener consumes it and sets it back to 0,
     * and a value of 0 or less falls back to the saved position.
     */
    private long skipToPosition;
    private boolean muted;
    private boolean looping;
    /**
     * Requested on entering full screen; exitFullScreen always requests portrait, whatever the
     * orientation was before.
     */
    private int fullScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /**
     * Last size from the size callback; 0 until reported, which makes fitTexture return without
     * change.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Outside listeners, each called after this view's own handling of the same event, so they
     * already see the updated state.
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;

    /** what the controller drives (see {@link PlayerControl}) */
    public final PlayerControl control = new PlayerControl() {
        @Override
        public void setDataSource(String url, Map<String, String> headers) {
            // The position is read before the release, since releaseMediaPlayer leaves the state
            // IDLE and getCurrentPosition would then return 0; startAt can open only because that
            // release left the state IDLE. Example: switching source at 42000 opens the new URL
            // and preparedListener seeks it to 42000.
            long position = getCurrentPosition();
            releaseMediaPlayer();
            setUp(url, headers);
            startAt(position);
        }

        @Override
        public float setSpeed(float speed) {
            return VideoPlayer.this.setSpeed(speed);
        }

        @Override
        public boolean isPlaying() {
            return VideoPlayer.this.isPlaying();
        }

        @Override
        public boolean isBufferingPlaying() {
            return VideoPlayer.this.isBufferingPlaying();
        }

        @Override
        public void pause() {
            VideoPlayer.this.pause();
        }

        @Override
        public boolean isPaused() {
            return VideoPlayer.this.isPaused();
        }

        @Override
        public boolean isBufferingPaused() {
            return VideoPlayer.this.isBufferingPaused();
        }

        @Override
        public void restart() {
            VideoPlayer.this.restart();
        }

        @Override
        public boolean isFullScreen() {
            return VideoPlayer.this.isFullScreen();
        }

        @Override
        public boolean exitFullScreen() {
            return VideoPlayer.this.exitFullScreen();
        }

        @Override
        public boolean isTinyWindow() {
            return VideoPlayer.this.isTinyWindow();
        }

        @Override
        public boolean exitTinyWindow() {
            return VideoPlayer.this.exitTinyWindow();
        }

        @Override
        public boolean isNormal() {
            return VideoPlayer.this.isNormal();
        }

        @Override
        public void enterFullScreen() {
            VideoPlayer.this.enterFullScreen();
        }

        @Override
        public void seekTo(long position) {
            VideoPlayer.this.seekTo(position);
        }

        @Override
        public long getDuration() {
            return VideoPlayer.this.getDuration();
        }

        @Override
        public long getCurrentPosition() {
            return VideoPlayer.this.getCurrentPosition();
        }

        @Override
        public int getBufferPercentage() {
            return bufferPercentage;
        }

        @Override
        public int getPlayerType() {
            return playerType;
        }
    };

    /**
     * Only the container is created here; the TextureView is made on first open in
     * openMediaPlayer.
     */
    public VideoPlayer(Context context) {
        super(context);
        this.context = context;
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The context full screen looks for its activity in (the player may outlive its first screen). */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setVideoPath(String url, Map<String, String> headers) {
        setUp(url, headers);
    }

    /**
     * The old controller leaves the container and the listener list; the new one is reset, given
     * control, added last (on top of texture and overlays) and told the current state and mode at
     * once, so it matches a player that is already playing.
     */
    public void setController(BaseVideoPlayer controller) {
        if (this.controller != null) {
            container.removeView(this.controller);
            listeners.remove(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            controller.resetPlayerState();
            controller.setNiceVideoPlayer(control);
            container.addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.onPlayStateChanged(currentState);
            controller.onPlayModeChanged(currentMode);
        }
    }

    public void setVideoCallback(ScreenModeCallback callback) {
        this.videoCallback = callback;
    }

    public void addListener(PlayerListener listener) {
        // Ignores null and duplicates, so each listener hears each change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /** A view laid over the picture (and under the controller). */
    public void addOverlay(View overlay, ViewGroup.LayoutParams params) {
        // Inserts directly above the texture when it sits in the container, otherwise at index 0;
        // either way below a controller added earlier. Example: children [texture, controller]
        // give index 1, so the overlay lands between them.
        int index = textureView != null && textureView.getParent() == container
                ? container.indexOfChild(textureView) + 1 : 0;
        container.addView(overlay, index, params);
    }

    public void setContinueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        setContinueFromLastPosition(continueFromLastPosition);
    }

    public void setMute(boolean mute) {
        muted = mute;
        // With no media player yet only the flag is stored, and openMediaPlayer applies it on
        // open; unmuting sets both channels to 1.
        if (mediaPlayer != null) {
            float v = mute ? 0f : 1f;
            mediaPlayer.setVolume(v, v);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        // Without a media player the value waits for openMediaPlayer, which applies it on every
        // open.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public boolean isLooping() {
        return looping;
    }

    public void setFullScreenOrientation(int orientation) {
        this.fullScreenOrientation = orientation;
    }

    /** Speed is not supported by the build's players: 0, the caller keeps its speed. */
    public float setSpeed(float speed) {
        return 0f;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    // ---- playback ----

    public void start() {
        // Only an idle player opens, so start while preparing or playing does nothing. If this
        // view is not already current, PlayerManager first releases the player that is.
        if (currentState == STATE_IDLE) {
            PlayerManager.getInstance().setCurrentPlayer(this);
            openMediaPlayer();
        }
    }

    public void startPlay() {
        start();
    }

    public void startAt(long position) {
        // Stored before start, so it takes effect only when start actually opens (state IDLE);
        // otherwise it waits for the next prepare.
        skipToPosition = position;
        start();
    }

    public void playFrom(long position) {
        startAt(position);
    }

    /**
     * Resumes by state: the paused variants restart the media player and keep the buffering flag,
     * completed or failed players reset and reopen the same URL, idle ones start, and preparing,
     * prepared or playing players are left alone. After completion the saved position is 0, so the
     * reopen plays from the start.
     */
    public void restart() {
        if (currentState == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (currentState == STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else if (currentState == STATE_COMPLETED || currentState == STATE_ERROR) {
            if (mediaPlayer != null) {
                // reset keeps the same media player object, which openMediaPlayer then reuses
                // instead of creating a new one.
                mediaPlayer.reset();
            }
            openMediaPlayer();
        } else if (currentState == STATE_IDLE) {
            start();
        }
    }

    public void resume() {
        restart();
    }

    public void pause() {
        // Only playing states pause; buffering while playing becomes buffering while paused, so
        // the end of buffering lands on PAUSED.
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (currentState == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    public void seekTo(long position) {
        // Seeks are dropped before prepare completes and after an error; a start position for a
        // player not yet prepared goes through startAt instead.
        if (mediaPlayer != null && currentState != STATE_IDLE && currentState != STATE_PREPARING
                && currentState != STATE_ERROR) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Opens the current URL: an empty URL fails at once, otherwise the media player is created
     * once and reused, every setting and callback is applied again, the TextureView is placed in
     * the container and prepare runs asynchronously, continuing in preparedListener.
     */
    private void openMediaPlayer() {
        if (TextUtils.isEmpty(url)) {
            setState(STATE_ERROR);
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
        }
        // Applied on every open since the same object may come back here after reset.
        mediaPlayer.setLooping(looping);
        if (muted) {
            mediaPlayer.setVolume(0f, 0f);
        }
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnVideoSizeChangedListener(sizeListener);
        // Index 0 puts the texture under overlays and controller; a texture still in the container
        // stays where it is.
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
        }
        if (textureView.getParent() == null) {
            container.addView(textureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        try {
            mediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(url), headers);
            // If the surface is not available yet, onSurfaceTextureAvailable attaches it later;
            // prepare does not wait for it.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            // PREPARING is set only after prepareAsync returned; an exception from the data source
            // or prepare leaves ERROR, from which restart reopens.
            setState(STATE_PREPARING);
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The first texture is wrapped in a Surface for the media player. A later call comes after
        // the TextureView re-attached under a new parent with a fresh texture; the kept one is set
        // back so the picture continues on the same Surface.
        if (surfaceTexture == null) {
            surfaceTexture = texture;
            surface = new Surface(texture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } else if (textureView.getSurfaceTexture() != surfaceTexture) {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    /**
     * Returning false while a texture is held tells the TextureView not to release it, so it
     * survives the full-screen move; releaseMediaPlayer releases it explicitly.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // kept for the view's next attach (full screen moves it)
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // PREPARED is reported before starting and PLAYING after the optional seek, so
            // controller and listeners see both. An explicit startAt value wins, otherwise, with
            // continuation on, the saved one. Example: startAt(0) with 30000 saved seeks to 30000;
            // startAt(5000) seeks to 5000 whatever is saved.
            setState(STATE_PREPARED);
            mp.start();
            long from = skipToPosition;
            if (from <= 0 && continueFromLastPosition) {
                from = savedPosition(url);
            }
            if (from > 0) {
                mp.seekTo(from);
            }
            // Cleared so that a later reopen, such as restart after an error, does not jump there
            // again.
            skipToPosition = 0;
            setState(STATE_PLAYING);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            setState(STATE_COMPLETED);
            // Storing 0 makes the next open of this URL start from the beginning; leaving full
            // screen or the small window is up to the caller through handleCompletion.
            savePosition(url, 0);
            setKeepScreenOn(false);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            setState(STATE_ERROR);
            if (onErrorListener != null) {
                onErrorListener.onError(mp, what, extra);
            }
            // Returns true whatever the outer listener returns; that listener's result is ignored.
            return true;
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Maps info codes to states: rendering start means PLAYING, buffering start keeps
            // whether the player was paused, and buffering end returns to the matching
            // non-buffering state and is ignored in any other state. Example: PAUSED plus
            // buffering start gives BUFFERING_PAUSED, and buffering end then gives PAUSED.
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                setState(STATE_PLAYING);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (currentState == STATE_PAUSED || currentState == STATE_BUFFERING_PAUSED) {
                    setState(STATE_BUFFERING_PAUSED);
                } else {
                    setState(STATE_BUFFERING_PLAYING);
                }
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (currentState == STATE_BUFFERING_PLAYING) {
                    setState(STATE_PLAYING);
                } else if (currentState == STATE_BUFFERING_PAUSED) {
                    setState(STATE_PAUSED);
                }
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(mp, what, extra);
            }
            return true;
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener sizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            // Stores the reported size and fits the texture at once; the sample aspect numbers are
            // only passed on.
            videoWidth = width;
            videoHeight = height;
            fitTexture();
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        }
    };

    /** Letterboxes the picture: the texture keeps the video's aspect inside the container. */
    private void fitTexture() {
        // Nothing to fit before a video size is known or before the container is laid out;
        // onSizeChanged tries again after layout.
        if (textureView == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int w = container.getWidth();
        int h = container.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        LayoutParams params = (LayoutParams) textureView.getLayoutParams();
        // Compares aspect ratios by cross-multiplying in long so large sizes do not overflow int.
        // Example: 1920x1080 video in a 1080x1920 container gives 1920*1920 > 1080*1080, so width
        // 1080 and height 1080*1080/1920 = 607 after truncation.
        if ((long) videoWidth * h > (long) w * videoHeight) {
            params.width = w;
            params.height = (int) ((long) w * videoHeight / videoWidth);
        } else {
            params.height = h;
            params.width = (int) ((long) h * videoWidth / videoHeight);
        }
        params.gravity = Gravity.CENTER;
        textureView.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so fitTexture reads the container's size after this layout pass has sized it.
        post(new Runnable() {
            @Override
            public void run() {
                fitTexture();
            }
        });
    }

    private void setState(int state) {
        currentState = state;
        // Keeps the screen awake only while playback is under way or about to start; paused,
        // buffering-paused, completed, error and idle let it sleep.
        setKeepScreenOn(state == STATE_PLAYING || state == STATE_BUFFERING_PLAYING
                || state == STATE_PREPARING || state == STATE_PREPARED);
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
        // Iterates a copy so a listener may add or remove listeners while being told.
        for (PlayerListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }

    private void setMode(int mode) {
        currentMode = mode;
        // Mode changes reach the controller first and then a copy of the listener list, the same
        // way as states.
        if (controller != null) {
            controller.onPlayModeChanged(mode);
        }
        for (PlayerListener listener : new ArrayList<>(listeners)) {
            listener.onPlayModeChanged(mode);
        }
    }

    /** After the player reported completion: back inline, screen may sleep. */
    public void handleCompletion() {
        // Each exit returns at once when not in its mode, so at most one of them acts.
        exitFullScreen();
        exitTinyWindow();
        setKeepScreenOn(false);
    }

    // ---- state ----

    public int getCurrentState() {
        return currentState;
    }

    public boolean isIdle() {
        return currentState == STATE_IDLE;
    }

    public boolean isPrepared() {
        return currentState == STATE_PREPARED;
    }

    /** playback has been asked for (any state past idle) */
    public boolean isStarted() {
        return currentState != STATE_IDLE;
    }

    public boolean isBufferingPlaying() {
        return currentState == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return currentState == STATE_BUFFERING_PAUSED;
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return currentState == STATE_PAUSED;
    }

    public boolean isCompleted() {
        return currentState == STATE_COMPLETED;
    }

    public boolean isFullScreen() {
        return currentMode == MODE_FULL_SCREEN;
    }

    public boolean isTinyWindow() {
        return currentMode == MODE_TINY_WINDOW;
    }

    public boolean isNormal() {
        return currentMode == MODE_NORMAL;
    }

    public long getDuration() {
        // Returns 0 while there is no prepared media (idle, preparing, error).
        return mediaPlayer != null && currentState != STATE_IDLE && currentState != STATE_PREPARING
                && currentState != STATE_ERROR ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && currentState != STATE_IDLE && currentState != STATE_PREPARING
                && currentState != STATE_ERROR ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    // ---- screen modes ----

    private Activity findActivity() {
        // Walks the chain of wrapped contexts down to the first activity; null when there is none,
        // and full screen then does nothing.
        Context c = context != null ? context : getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public void enterFullScreen() {
        if (currentMode == MODE_FULL_SCREEN) {
            return;
        }
        // Without an activity nothing changes and the mode stays NORMAL; otherwise the window flag
        // and orientation are set before the move.
        Activity activity = findActivity();
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(fullScreenOrientation);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The container, not this view, moves into android.R.id.content, so this view stays in its
        // layout empty; the TextureView keeps its texture across the move (see
        // onSurfaceTextureDestroyed).
        detachContainer();
        content.addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setMode(MODE_FULL_SCREEN);
        if (videoCallback != null) {
            videoCallback.onEnterFullScreen();
        }
    }

    public boolean exitFullScreen() {
        if (currentMode != MODE_FULL_SCREEN) {
            return false;
        }
        // Even without an activity the container is moved back and NORMAL is reported; only the
        // window flag and orientation are then skipped.
        Activity activity = findActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        detachContainer();
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setMode(MODE_NORMAL);
        if (videoCallback != null) {
            videoCallback.onExitFullScreen();
        }
        return true;
    }

    public boolean exitTinyWindow() {
        if (currentMode != MODE_TINY_WINDOW) {
            return false;
        }
        // Restores the container into this view without touching window flags or orientation.
        detachContainer();
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setMode(MODE_NORMAL);
        return true;
    }

    private void detachContainer() {
        // Removes the container from whichever parent holds it, since adding a view that still has
        // a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
    }

    // ---- release ----

    /** Frees the media player and the surface; the player is idle afterwards. */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // The position is saved only from a playing, paused or buffering state, so a source
            // released while preparing, after completion or after an error keeps its earlier saved
            // value.
            if (url != null && continueFromLastPosition && (isPlaying() || isPaused()
                    || isBufferingPlaying() || isBufferingPaused())) {
                savePosition(url, mediaPlayer.getCurrentPosition());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // With the texture removed and both surface objects released, the next open builds a new
        // TextureView and waits for a new surface.
        if (textureView != null) {
            container.removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // Set directly rather than through setState, so neither controller nor listeners hear of
        // this change to IDLE.
        currentState = STATE_IDLE;
        setKeepScreenOn(false);
    }

    /** Back to a player not started yet: idle, inline, controller reset. */
    public void reset() {
        // The exits run first because they need the real mode and notify the mode change; the
        // state is then forced to IDLE without a notification, and the controller is reset
        // instead.
        exitFullScreen();
        exitTinyWindow();
        currentState = STATE_IDLE;
        currentMode = MODE_NORMAL;
        if (controller != null) {
            controller.resetPlayerState();
        }
    }

    public void release() {
        releaseMediaPlayer();
        reset();
        // Clears PlayerManager's holder directly, both fields together; its release methods would
        // call this release again while the player is still current.
        if (PlayerManager.getInstance().currentPlayer == this) {
            PlayerManager.getInstance().currentPlayer = null;
            PlayerManager.getInstance().player = null;
        }
    }

    private long savedPosition(String url) {
        // A null URL or one never saved reads 0, which preparedListener treats as no resume.
        if (url == null) {
            return 0;
        }
        SharedPreferences prefs = getContext().getSharedPreferences(POSITIONS, Context.MODE_PRIVATE);
        return prefs.getLong(url, 0);
    }

    private void savePosition(String url, long position) {
        if (url == null) {
            return;
        }
        // apply writes to disk asynchronously; a null URL saves nothing.
        getContext().getSharedPreferences(POSITIONS, Context.MODE_PRIVATE).edit().putLong(url, position).apply();
    }
}
