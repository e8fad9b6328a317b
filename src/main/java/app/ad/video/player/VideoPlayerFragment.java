/*
 * Fragment that plays one ad video inside its activity, which must implement VideoHost. Its
 * arguments give a play-data key, a detail flag and an optional VAST model; the key selects shared
 * AdVideoPlayData from a static cache, and a VAST model also creates the tracker. View creation
 * builds the VideoPlayer, its controller overlay and the player listeners, sets a cover image from
 * the bitmap cache and posts layout sizing. Resume starts or restarts playback, pause and stop
 * pause it, and destroy releases the player and tracks a stop event if it is PlayerManager's
 * current one. The listener classes read and write its state through static accessors.
 */
package app.ad.video.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;
import com.xb.topnews.ads.R;

import app.util2.AppUtils;
import app.news.core.ad.vast.VastEventReporter;
import app.news.core.image.ImageSizeUtil;
import app.video.player.PlayerManager;
import app.video.player.VideoPlayer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VideoPlayerFragment extends Fragment implements PlayerBase {
    private static final String KEY_VIDEO_CALL_BACK_PARAMS = "extra.play_data_key";
    private static final String KEY_VIDEO_CALL_BACK_CHECK_DETAIL = "extra.check_detail";
    private static final String KEY_VIDEO_FRAGMENT_VAST_MODEL = "extra.vast_model";
    /**
     * Shared by all fragments: one play-data object per callback key, so a second fragment with
     * the same key continues from the saved position and finish flag; nothing here removes
     * entries.
     */
    public static Map<String, AdVideoPlayData> playDataCache = new HashMap<>();
    public VideoHost host;
    public FrameLayout videoLayout;
    /**
     * Set when onPause or onStop pauses playback, so onResume restarts instead of setting the
     * player up again.
     */
    public boolean wasPaused = false;
    public VideoPlayer player;
    /**
     * Epoch milliseconds of the first successful start; set once and kept across resumes.
     */
    public long startTime;
    public AdVideoPlayData playData;
    /**
     * Epoch millisecond stamp of the latest state-3 info event; reset to 0 on state 4, stop and
     * completion.
     */
    public long lastPlayTime;
    /**
     * Height chosen by ScaleLayoutRunnable for the video layout.
     */
    public int layoutHeight;
    /**
     * Chooses the controller's link icon: check-detail when true, download otherwise.
     */
    public boolean checkDetail;
    public org.nexage.sourcekit.vast.model.VASTModel vastModel;
    public VastEventReporter tracker;
    public String playUrl;

    public static AdVideoPlayData getPlayData(VideoPlayerFragment fragment) {
        return fragment.playData;
    }

    public static VastEventReporter getTracker(VideoPlayerFragment fragment) {
        return fragment.tracker;
    }

    public static VideoHost getHost(VideoPlayerFragment fragment) {
        return fragment.host;
    }

    public static long getLastPlayTime(VideoPlayerFragment fragment) {
        return fragment.lastPlayTime;
    }

    public static FrameLayout getVideoLayout(VideoPlayerFragment fragment) {
        return fragment.videoLayout;
    }

    public static org.nexage.sourcekit.vast.model.VASTModel getVastModel(VideoPlayerFragment fragment) {
        return fragment.vastModel;
    }

    public static int getLayoutHeight(VideoPlayerFragment fragment) {
        return fragment.layoutHeight;
    }

    /**
     * Returns the value it stored, so callers can use it inline.
     */
    public static long setLastPlayTime(VideoPlayerFragment fragment, long lastPlayTime) {
        fragment.lastPlayTime = lastPlayTime;
        return lastPlayTime;
    }

    public static int setLayoutHeight(VideoPlayerFragment fragment, int layoutHeight) {
        fragment.layoutHeight = layoutHeight;
        return layoutHeight;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement VideoHost.
        host = (VideoPlayerFragment.VideoHost) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Callers must supply arguments: onViewCreated and onResume read playData without a null
        // check.
        if (bundle != null) {
            // playData is not null after this: loadPlayData creates and caches an empty entry for
            // an unknown or null key.
            playData = loadPlayData(bundle.getString(KEY_VIDEO_CALL_BACK_PARAMS));
            checkDetail = bundle.getBoolean(KEY_VIDEO_CALL_BACK_CHECK_DETAIL);
            // The file URL wins when set; with an empty file URL the plain URL is played.
            playUrl = TextUtils.isEmpty(playData.getFileUrl()) ? playData.getUrl() : playData.getFileUrl();
            Serializable vastModelSe = bundle.getSerializable((KEY_VIDEO_FRAGMENT_VAST_MODEL));
            // The landing's callers hand the loaded VAST ad (AdDownloadResult), which holds the model.
            if (vastModelSe instanceof vast.model.AdDownloadResult) {
                vastModelSe = ((vast.model.AdDownloadResult) vastModelSe).getVastModel();
            }
            // Only a VASTModel enables tracking; any other value leaves vastModel and tracker
            // null, and the tracker is keyed by the same callback key as the play data.
            if(vastModelSe != null && vastModelSe instanceof org.nexage.sourcekit.vast.model.VASTModel){
                vastModel = (org.nexage.sourcekit.vast.model.VASTModel) vastModelSe;
                tracker = new VastEventReporter(bundle.getString(KEY_VIDEO_CALL_BACK_PARAMS), vastModel);
            }
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ads_fragment_video_player, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        videoLayout = view.findViewById(R.id.video_layout);
        // The player fills the video layout; the layout's height is set later by the posted
        // ScaleLayoutRunnable.
        player = new VideoPlayer(view.getContext());
        videoLayout.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setPlayerType(222);
        final PlayerOverlay controller = new PlayerOverlay(this, getContext());
        player.setController(controller);
        // The start position comes from playData in onResume, through startAt.
        player.continueFromLastPosition(false);
        controller.setControlsEnabled(true);
        controller.setTitleVisible(false);
        controller.setFullScreenEnabled(false);
        controller.setLinkDrawable(checkDetail ? R.mipmap.ads_ic_ad_check_detail : R.mipmap.ads_ic_ad_video_download);
        controller.setLinkText(playData.getLinkText());
        controller.setLinkVisibility(View.VISIBLE);
        controller.setShareVisibility(View.GONE);
        // Each listener below holds this fragment and works on it through the static accessors.
        controller.setOnPlayerControllerListener(new PlayerControlListener(this));
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
        player.setOnErrorListener(new PlaybackErrorListener(this));
        player.setOnInfoListener(new PlaybackInfoListener(this));
        player.setVideoCallback(new VideoSurfaceCallback(this));
        Bitmap coverBitmap = null;
        String cover = playData.getCover();
        if (cover != null) {
            Uri imageUri = Uri.parse(cover);
            // A size parsed from the cover URL becomes resize options; a missing or non-positive
            // size gives none.
            int[] size = ImageSizeUtil.parseSize(cover);
            int w = 0;
            int h = 0;
            if (size != null) {
                w = size[0];
                h = size[1];
            }

            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(imageUri);
            builder.setResizeOptions(w > 0 && h > 0 ? new com.facebook.imagepipeline.common.ResizeOptions(w, h) : null);
            com.facebook.imagepipeline.request.ImageRequest imageRequest = builder.build();
            // Reads the decoded cover from the image pipeline, if it is already available
            com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchImageFromBitmapCache(imageRequest, com.facebook.common.executors.CallerThreadExecutor.getInstance());

            try {
                // Only a bitmap already in the memory cache is used; when none is cached the
                // result is null and the cover stays unset.
                com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> result = dataSource.getResult();
                if (result != null) {
                    try {
                        Bitmap b = ((com.facebook.imagepipeline.image.CloseableStaticBitmap) result.get()).getUnderlyingBitmap();

                        if (b != null && !b.isRecycled()) {
                            try {
                                // Failures creating the bitmap are ignored and leave the cover
                                // unset.
                                coverBitmap = Bitmap.createBitmap(b);
                            } catch (Exception e) {
                                ;
                            }
                        }
                    } finally {
                        // The image reference and, below, the data source are closed on every
                        // path, including exceptions.
                        com.facebook.common.references.CloseableReference.closeSafely(result);
                    }
                }
            } finally {
                dataSource.close();
            }
        }

        if (coverBitmap != null) {
            controller.getCoverView().setImageBitmap(coverBitmap);
        }
        // Posted so the sizing runs once the layout has a measured width.
        videoLayout.post(new ScaleLayoutRunnable(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume sets up and starts playback; later resumes only restart a player that
        // onPause or onStop paused.
        if (player.isStarted()) {
            if (wasPaused) {
                wasPaused = false;
                player.restart();
            }
        } else {
            new StringBuilder("playVideo: ").append(playUrl).toString();
            // An invalid or null URL leaves the player idle and startTime unset.
            if (URLUtil.isValidUrl(playUrl)) {
                player.setUp(playUrl, null);
                // Continues from the cached position: 15000 calls startAt(15000), while 0 calls
                // start().
                int pos = (int) playData.getPosition();
                if (pos > 0) {
                    player.startAt(pos);
                } else {
                    player.start();
                }
                if (startTime == 0L) {
                    startTime = System.currentTimeMillis();
                }
            }
        }
        // System bars are hidden again on resume while the player is full screen.
        if (player.isFullScreen()) {
            AppUtils.hideSystemBars(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player.isPlaying()) {
            wasPaused = true;
            player.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike onPause, this pauses unconditionally and sets wasPaused even if nothing was
        // playing, so the next resume restarts a started player.
        wasPaused = true;
        player.pause();
        if (lastPlayTime > 0L) {
            lastPlayTime = 0L;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The release and the stop event happen only when this fragment's player is the globally
        // current one.
        if (player == PlayerManager.getInstance().currentPlayer) {
            PlayerManager.getInstance().releaseCurrentPlayer();
            if (tracker != null) {
                String key = tracker.key;
                AppUtils.trackEvent(tracker.getTrackingUrls(), org.nexage.sourcekit.vast.model.TRACKING_EVENTS_TYPE.stop);
            }
        }
    }

    /**
     * Never returns null: a missing key gets a new AdVideoPlayData stored under it, so later
     * fragments with the same key share that object.
     */
    public static AdVideoPlayData loadPlayData(final String callbackParams) {
        AdVideoPlayData playData = VideoPlayerFragment.playDataCache.get(callbackParams);
        if (playData == null) {
            playData = new AdVideoPlayData();
            playDataCache.put(callbackParams, playData);
        }
        return playData;
    }

    /**
     * Must be implemented by the activity that hosts the fragment; onAttach casts the activity to
     * it.
     */
    public interface VideoHost {
        void onFullscreenChanged(boolean fullscreen);

        void onVideoClosed();

        void onVideoError();
    }

    /**
     * Told of the controller's link and share taps and of its bars showing or hiding.
     */
    public interface VideoListener {
        void onLinkClick();

        void onShareClick();

        void onControllerVisibilityChanged(boolean visible);
    }

    /**
     * Told when the user retries (or replays) the video.
     */
    public interface RetryCallback {
        void onRetry();
    }

    /**
     * Null unless a host sets them.
     */
    public VideoListener videoListener;
    public RetryCallback retryCallback;

    public static VideoListener getVideoListener(VideoPlayerFragment fragment) {
        return fragment.videoListener;
    }

    public static RetryCallback getRetryCallback(VideoPlayerFragment fragment) {
        return fragment.retryCallback;
    }

    /**
     * The play data of the video (the same as getPlayData).
     */
    public static AdVideoPlayData getVideoData(VideoPlayerFragment fragment) {
        return fragment.playData;
    }
}
