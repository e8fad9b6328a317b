/*
 * Fragment page that plays a clip as a looping, muted MediaPlayer video on a TextureView, showing
 * the thumbnail bitmap as a preview until the video is ready. In onViewCreated the video comes
 * either from FileCache, when it already holds a file for the URL, or from an HTTP download
 * handled by ImageDownloadCallback. setVideoFile records the file URI and prepares the player if
 * one exists. The player is created once the texture's surface is available, or in onResume if it
 * already is, and is prepared asynchronously. onPrepared then sizes the TextureView to the screen
 * and starts playback. As a MediaViewerItem it lets the viewer scale it and ask for its displayed
 * content size.
 */
package app.mediaviewer.item;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.community.app.XApplication;
import com.xb.community.R;
import com.xb.topnews.analytics.event.AnalyticsImageRequest;

import app.bootstrap.AppUtils;
import app.remoteconfig.FileCache;
import app.ui.common.CircleProgressDrawable;
import app.bootstrap.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;
import com.zhy.http.okhttp.builder.GetBuilder;
import app.util.Logger;

import java.io.File;

public class GifVideoFragment
    extends Fragment
    implements MediaViewerItem, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {

    /**
     * Shows the thumbnail when a separate thumbUrl exists and its bitmap loads; its visibility
     * decides whether the content size is taken from the thumbnail.
     */
    public ImageView     previewView;
    /**
     * Video output; onPrepared resizes its layout params, which are also the fallback content
     * size.
     */
    public TextureView   textureView;
    public ProgressBar   progressBar;
    /**
     * Null until a surface exists and createPlayer runs, and set back to null after onDestroy
     * releases it.
     */
    public MediaPlayer   player;
    /**
     * Pending HTTP download of the video, cancelled in onDestroy; stays null when the file came
     * from the cache or the URL was not a network URL.
     */
    public RequestCall dataSource;

    public String  thumbUrl;
    public String  videoUrl;
    /**
     * Wraps the TextureView's SurfaceTexture; created when the texture becomes available and
     * released and nulled when it is destroyed.
     */
    public Surface surface;
    public Uri     videoUri;
    /**
     * Set in onCreate; the start point for load timing.
     */
    public long    loadStartTime;

    /**
     * Set in onDestroy and readable through isDestroyed.
     */
    public boolean destroyed = false;

    /**
     * Static accessors returning the fragment's fields; the static setVideoFile forwards to the
     * instance method.
     */
    public static ProgressBar getProgressBar(GifVideoFragment fragment) {
        return fragment.progressBar;
    }

    public static ImageView getPreviewView(GifVideoFragment fragment) {
        return fragment.previewView;
    }

    public static long getLoadStartTime(GifVideoFragment fragment) {
        return fragment.loadStartTime;
    }

    public static String getVideoUrl(GifVideoFragment fragment) {
        return fragment.videoUrl;
    }

    public static MediaPlayer getPlayer(GifVideoFragment fragment) {
        return fragment.player;
    }

    public static boolean isDestroyed(GifVideoFragment fragment) {
        return fragment.destroyed;
    }

    public static void setVideoFile(GifVideoFragment fragment, File file) {
        fragment.setVideoFile(file);
    }

    /**
     * The root view's vertical scale, or 1 before the view exists.
     */
    @Override
    public float getScale() {
        return getView() != null ? getView().getScaleY() : 1f;
    }

    /**
     * Scale is applied to the root view; calls before the view exists are ignored.
     */
    @Override
    public void setScaleX(float scale) {
        if (getView() != null) {
            getView().setScaleX(scale);
        }
    }

    @Override
    public void setScaleY(float scale) {
        if (getView() != null) {
            getView().setScaleY(scale);
        }
    }

    /**
     * Width the thumbnail takes when fitted inside the root view. If the bitmap is relatively
     * taller than the view, height is the limit and width scales down: a 400x800 bitmap in a
     * 1080x1920 view gives 2.0 > 1.78, so 400*1920/800 = 960. Otherwise the full view width is
     * returned.
     */
    @Override
    public int getContentWidth() {
        final View view = getView();
        // The thumbnail is used only when the view exists, the preview is visible and a separate
        // thumbnail URL was given.
        if (view != null && previewView.getVisibility() == View.VISIBLE && !TextUtils.equals(thumbUrl, videoUrl)) {
            final Bitmap bitmap         = AppUtils.loadBitmap(thumbUrl);
            int          viewWidth      = view.getWidth();
            int          viewHeight     = view.getHeight();
            int          bitmapWidth    = bitmap != null ? bitmap.getWidth() : 0;
            int          bitmapHeight   = bitmap != null ? bitmap.getHeight() : 0;
            // With a bitmap width of 0 this float division gives infinity or NaN rather than
            // throwing; the size check below rejects that case before the value is used.
            boolean      scaleHeightBig = bitmapHeight / (float) bitmapWidth > viewHeight / (float) viewWidth;

            if (viewHeight > 0 && viewWidth > 0 && bitmapWidth > 0 && bitmapHeight > 0) {
                return scaleHeightBig ? bitmapWidth * viewHeight / bitmapHeight : viewWidth;
            }
        }

        // unknown width, return the texture view's layout width
        return textureView.getLayoutParams().width;
    }

    /**
     * Mirrors getContentWidth. When height is the limit, the full view height is returned: the
     * 400x800 example gives 1920. Otherwise the height is scaled to the view width: an 800x400
     * bitmap in 1080x1920 gives 400*1080/800 = 540.
     */
    @Override
    public int getContentHeight() {
        final View view = getView();
        if (view != null && previewView.getVisibility() == View.VISIBLE && !TextUtils.equals(thumbUrl, videoUrl)) {
            final Bitmap bitmap         = AppUtils.loadBitmap(thumbUrl);
            int          viewWidth      = view.getWidth();
            int          viewHeight     = view.getHeight();
            int          bitmapWidth    = bitmap != null ? bitmap.getWidth() : 0;
            int          bitmapHeight   = bitmap != null ? bitmap.getHeight() : 0;
            boolean      scaleHeightBig = bitmapHeight / (float) bitmapWidth > viewHeight / (float) viewWidth;

            if (viewHeight > 0 && viewWidth > 0 && bitmapWidth > 0 && bitmapHeight > 0) {
                return scaleHeightBig ? viewHeight : bitmapHeight * viewWidth / bitmapWidth;
            }
        }

        // unknown height, return the texture view's layout height
        return textureView.getLayoutParams().height;
    }

    /**
     * Video pages provide no snapshot; callers get null.
     */
    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    /**
     * Video is never treated as taller than the page, so this and both edge checks always answer
     * false.
     */
    @Override
    public boolean isOverflowingHeight() {
        return false;
    }

    @Override
    public boolean isAtTopEdge() {
        return false;
    }

    @Override
    public boolean isAtBottomEdge() {
        return false;
    }

    /**
     * Reads both URLs from the arguments and starts the load timer. The arguments must be set,
     * since getArguments() is dereferenced without a check.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        thumbUrl = args.getString("extra.thumb");
        videoUrl = args.getString("extra.url");
        loadStartTime = System.currentTimeMillis();
        destroyed = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gif_video, container, false);
    }

    /**
     * Cancels any pending download, then stops and releases the player. Each player call has its
     * own try, so an exception from stop, including one from a player that was never created, is
     * printed and release is still attempted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;

        if (dataSource != null) {
            dataSource.cancel();
        }

        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            player.release();
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaPlayer throws IllegalStateException when pause is not valid in its current state, such
     * as while still preparing; that is ignored here.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (player != null) {
            try {
                player.pause();
            } catch (IllegalStateException e2) {
            }
        }
    }

    /**
     * Sizes the TextureView to fit the screen at the video's aspect ratio, centred, then starts
     * playback. When the fragment has no activity it returns early, leaving the player prepared
     * but not started.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (getActivity() == null) {
            return;
        }

        // Float division: a reported height of 0 gives infinity, which picks the width branch with
        // height 0. A 0x0 size gives NaN, which picks the other branch with width 0.
        final float videoRatio = (float) player.getVideoWidth() / (float) player.getVideoHeight();
        final int   width      = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        final int   height     = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        // The cast requires the TextureView's parent to be a RelativeLayout; otherwise a
        // ClassCastException is thrown.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();

        // Example: a 640x360 video (ratio 1.78) on a 1080x1920 screen gives 1.78 > 0.5625, so
        // width 1080 and height (int)(1080/1.78) = 607.
        if (videoRatio > (float) width / (float) height) {
            // use width
            layoutParams.width = width;
            layoutParams.height = (int) ((float) width / videoRatio);
        } else {
            layoutParams.width = (int) ((float) height * videoRatio);
            layoutParams.height = height;
        }
        // Keeps the letterboxed or pillarboxed video in the middle of the parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        textureView.setLayoutParams(layoutParams);

        mp.start();
    }

    /**
     * Restarts an existing player. If the texture is already available but no player exists, one
     * is created and prepared here. Otherwise onSurfaceTextureAvailable does it later.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (textureView.isAvailable()) {
            if (player != null) {
                try {
                    // start throws IllegalStateException while the player is still preparing; it
                    // is ignored because onPrepared starts playback itself.
                    player.start();
                } catch (IllegalStateException e2) {
                }
            } else {
                createPlayer();
                preparePlayer();
            }
        }
    }

    /**
     * Wraps the new texture in a Surface. The first texture creates and prepares the player; a
     * later one is attached to the existing player, which is restarted if it was not playing.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);

        if (player == null) {
            createPlayer();
            // preparePlayer is a no-op until a video file is known; setVideoFile prepares the
            // player once the file arrives.
            preparePlayer();
        } else {
            player.setSurface(this.surface);
            if (!player.isPlaying()) {
                try {
                    player.start();
                } catch (IllegalStateException e2) {
                }
            }
        }
    }

    /**
     * The player is detached and the Surface released; returning true lets the TextureView
     * release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (player != null) {
            try {
                // Detaching first keeps the player from drawing into the Surface released just
                // below.
                player.setSurface(null);
            } catch (IllegalStateException e2) {
            }
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // no-ops
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // no-ops
    }

    /**
     * Visibility changes are ignored; playback follows the lifecycle and the surface callbacks.
     */
    @Override
    public void setActive(boolean isVisibleToUser) {

    }

    /**
     * Binds the views, styles the circular progress indicator and shows the thumbnail preview,
     * then obtains the video. A cached file plays directly, a network URL starts a download, and
     * any other URL is passed to Logger and nothing is loaded.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        previewView = (ImageView) view.findViewById(R.id.iv_preview);
        progressBar = (ProgressBar) view.findViewById(R.id.iv_progress);
        textureView = (TextureView) view.findViewById(R.id.texture_view);
        // From here on, the surface callbacks drive player creation.
        textureView.setSurfaceTextureListener(this);

        // Progress is expressed as 0 to 100.
        progressBar.setMax(100);
        CircleProgressDrawable progressDrawable = new CircleProgressDrawable();
        // Alpha 102 of 255 is about 40%: a dark translucent track with a light translucent arc.
        progressDrawable.setTrackColor(Color.argb(102, 0, 0, 0));
        progressDrawable.setProgressColor(Color.argb(102, 255, 255, 255));
        // 50dp converted to pixels for this screen, e.g. 150 px at density 3.0.
        progressDrawable.setDiameter(
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));

        progressBar.setProgressDrawable(progressDrawable);

        // The preview is set up only when a separate thumbnail URL exists. A missing bitmap hides
        // it, so getContentWidth and getContentHeight fall back to the TextureView size.
        if (!TextUtils.equals(thumbUrl, videoUrl)) {
            final Bitmap bitmap = AppUtils.loadBitmap(thumbUrl);
            if (bitmap != null) {
                previewView.setImageBitmap(bitmap);
                previewView.setVisibility(View.VISIBLE);
            } else {
                previewView.setVisibility(View.GONE);
            }
        }

        final FileCache fileCache = FileCache.getInstance(getActivity().getApplicationContext());
        File      fileCachePath = fileCache.getCachedFile(videoUrl);
        // A cached file means nothing needs downloading, so the progress bar is hidden and
        // playback can be prepared at once.
        if (fileCachePath != null) {
            progressBar.setVisibility(View.GONE);
            setVideoFile(fileCachePath);
        } else {
            if (!URLUtil.isNetworkUrl(videoUrl)) {
                Logger.builder("invalid url: ").append(videoUrl).toString();
            } else {
                // The download is written under the URL's FileCache.hashKey plus a .tmp suffix;
                // the callback receives this name along with the cache directory and FileCache.
                final String tmpCacheName = FileCache.hashKey(videoUrl) + ".tmp";
                final GetBuilder requestBuilder = new GetBuilder();
                requestBuilder.url = videoUrl;
                // Kept in dataSource so onDestroy can cancel it.
                dataSource = requestBuilder.build();
                // The request start time and an AnalyticsImageRequest holding the URL and current
                // network type are handed to the callback.
                final long cacheRequestStartTime = System.currentTimeMillis();
                AnalyticsImageRequest request = new AnalyticsImageRequest();
                request.url = videoUrl;
                request.network = NetworkUtils.getNetworkType(XApplication.instance);
                dataSource.execute(new ImageDownloadCallback(this,
                                                             FileCache.cacheDirPath,
                                                             tmpCacheName,
                                                             fileCache,
                                                             tmpCacheName,
                                                             request,
                                                             cacheRequestStartTime));
            }
        }
    }

    /**
     * Builds a new player bound to the current surface: looping, muted on both channels, with this
     * fragment as prepared listener plus the buffering and info listeners. It must run before
     * preparePlayer, which dereferences player. Setup exceptions are printed, not thrown.
     */
    public void createPlayer() {
        player = new MediaPlayer();
        try {
            player.setSurface(surface);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnBufferingUpdateListener(bufferingListener);
            player.setOnInfoListener(new MediaPlayerInfoListener(this));
            player.setLooping(true);
            player.setVolume(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets videoUri as the data source and prepares asynchronously, so onPrepared fires later. It
     * does nothing until setVideoFile has supplied a URI, and exceptions are printed, not thrown.
     */
    public final void preparePlayer() {
        if (videoUri != null) {
            try {
                player.setDataSource(getContext(), videoUri);
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created with the fragment and attached to each new player in createPlayer.
     */
    public MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateListener(this);

    public final void setVideoFile(File videoUrl) {
        videoUri = Uri.fromFile(videoUrl);
        if (player != null) {
            preparePlayer();
        }
    }

}
