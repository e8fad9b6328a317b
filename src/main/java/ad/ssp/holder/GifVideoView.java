/*
 * Shows a gif advert as a muted, looping video on a TextureView. Playback starts once the texture
 * is available: onSurfaceTextureAvailable wraps it in a Surface, initPlayer builds a MediaPlayer
 * bound to that surface, and loadAsset plays the cached file or asks SspAssetDownloader for the
 * advert, whose AssetLoadCallback later calls playUrl. prepareAsync leads to onPrepared, which
 * sizes the texture view and starts playing. Destroying the texture calls release, which frees the
 * player and surface and unregisters the download callback.
 */
package ad.ssp.holder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ads.R;

import java.io.File;

import app.util.Logger;
import app.ssp.asset.download.SspAssetDownloader;
import app.cache.AssetFileCache;
import app.ui.common.BaseFrameLayout;

/**
 * Plays the video of a gif advert muted and looping on a texture view.
 */
public class GifVideoView extends BaseFrameLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {

    public String TAG = GifVideoView.class.getSimpleName();

    public TextureView textureView;
    public ProgressBar progressBar;

    public MediaPlayer mediaPlayer;
    public Surface surface;

    public AdAsset.Gif gif;
    public String gifUrl;

    /**
     * Set by GifImpListener when it pauses a playing player; cleared by loadAsset and release.
     */
    public boolean paused = false;

    /**
     * Read by AssetLoadCallback to decide whether to play a finished download; the player itself
     * always stays at volume zero.
     */
    public boolean soundEnabled = true;

    public SspAdvert sspAdvert;

    /**
     * A single callback instance per view, so release unregisters the same object that loadAsset
     * registered.
     */
    public SspAssetDownloader.DownloadCallback assetListener = new AssetLoadCallback(this);


    public GifVideoView(@NonNull Context context, SspAdvert advert, AdAsset.Gif gif) {
        super(context);
        this.sspAdvert = advert;
        this.gif = gif;
        this.gifUrl = gif.getUrl();

        inflate(getContext(), R.layout.ads_feeds_video_view, this);
        progressBar = findViewById(R.id.progress);
        textureView = findViewById(R.id.texture_view);

        View videoCompletion = findViewById(R.id.video_completion);
        TextView tvLink = findViewById(R.id.tv_link);
        videoCompletion.setVisibility(GONE);
        tvLink.setVisibility(GONE);

        textureView.setSurfaceTextureListener(this);

        // Handles a texture that is already available at construction; otherwise
        // onSurfaceTextureAvailable starts playback later.
        if (textureView.isAvailable()) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.start();
                } catch (IllegalStateException ignored) {

                }
            } else {
                initPlayer();
                loadAsset();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        initPlayer();
        loadAsset();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the texture itself. The Surface
        // wrapper is released in release().
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(GONE);

        // Fits the video inside the view: e.g. a 1280x720 video (1.78) on a 1080x2340 screen
        // (0.46) takes the first branch, so a 1002 px wide view gets height 1002 / 1.78 = 563;
        // narrower videos fill the screen height instead.
        float videoProportion = (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        float screenProportion = (float) screenWidth / (float) screenHeight;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        if (videoProportion > screenProportion) {
            lp.width = getWidth();
            lp.height = (int) ((float) lp.width / videoProportion);
        } else {
            lp.width = (int) (screenHeight * videoProportion);
            lp.height = screenHeight;
        }

        lp.gravity = Gravity.CENTER;

        textureView.setLayoutParams(lp);

        mp.start();
    }

    /**
     * Plays the cached file of the gif url, or downloads the advert's asset first.
     */
    public final void loadAsset() {
        if (gifUrl == null) {
            return;
        }
        // A new load starts, so any earlier pause no longer applies.
        paused = false;

        final AssetFileCache fileCache = AssetFileCache.getInstance(getContext().getApplicationContext());
        File cacheFile = fileCache.getFile(gifUrl);

        if (cacheFile != null) {
            playUrl(Uri.fromFile(cacheFile).toString());
        } else {
            // The bar stays visible until playUrl, onPrepared or AssetLoadCallback.onError hides
            // it; GifImpListener reloads when it finds it still visible on show.
            progressBar.setVisibility(VISIBLE);

            SspAssetDownloader.getInstance().downloadSspAdvert(getContext(), sspAdvert, assetListener);
        }

    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * Release the media player and surface.
     */
    public void release() {
        // If stop throws, the catch also skips release and the null assignment.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                // Nulling the field makes GifImpListener's null checks skip a released player.
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        paused = false;
        // Unregistered so a download finishing after teardown does not call playUrl on this view.
        SspAssetDownloader.getInstance().removeCallback(sspAdvert, assetListener);
    }

    public void initPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(new MediaInfoListener(this));
            mediaPlayer.setLooping(true);
            // Volume 0 on both channels keeps the ad silent whatever stream type is set.
            mediaPlayer.setVolume(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void playUrl(String url) {
        Logger.concat("play: ", url);
        progressBar.setVisibility(GONE);
        try {
            // Needs the idle player from initPlayer; any exception is printed and playback simply
            // does not start.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
