/*
 * Drives a MediaPlayer with three flags: playRequested records that playback is wanted, prepared
 * that the player can start, and finished that the last run reached the end. When the texture's
 * surface becomes available, preparePlayer builds the player and prepares it asynchronously, and
 * onPrepared starts it if startPlayback was already called, so startPlayback works before or after
 * preparation. Losing the surface or a player error releases the player and surface, and a new
 * surface builds them again. The constructor also writes the video's url and cover into the shared
 * play data for its key.
 */
package ad.ssp.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;

import ad.store.PlayDataStore;

/**
 * The player of a feed video ad (FlowVideoAdObject): plays the video's url muted on a texture,
 * starts when asked (the holder does so on impression), pauses and resumes, and after the end
 * hands a click to the play-finish link listener. The play-data key identifies the advert's
 * playback.
 */
public class FlowAdVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface OnAdVideoListener {
        void onVideoStart();

        void onVideoEnd();
    }

    public final SspAdvert advert;
    public final AdAsset.Video video;
    public final String playDataKey;
    public final TextureView textureView;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    /**
     * Set by onPrepared and cleared by release; start and pause calls do nothing to the player
     * while it is false.
     */
    public boolean prepared;
    public boolean playRequested;
    public boolean finished;
    public OnAdVideoListener onAdVideoListener;
    public View.OnClickListener playFinishLinkListener;

    public FlowAdVideoView(@NonNull Context context, SspAdvert advert, AdAsset.Video video, String playDataKey) {
        super(context);
        this.advert = advert;
        this.video = video;
        this.playDataKey = playDataKey;
        // The landing and install pages play the same video under this key.
        AdVideoPlayData playData = PlayDataStore.getPlayData(playDataKey);
        if (video != null) {
            playData.setUrl(video.getUrl());
            playData.setCover(video.getCover());
        }
        textureView = new TextureView(context);
        addView(textureView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textureView.setSurfaceTextureListener(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the video has ended do nothing here; after the end, each click
                // goes to the link listener until playback starts again.
                if (finished && playFinishLinkListener != null) {
                    playFinishLinkListener.onClick(v);
                }
            }
        });
    }

    public String getPlayDataKey() {
        return playDataKey;
    }

    public void setOnAdVideoListener(OnAdVideoListener listener) {
        this.onAdVideoListener = listener;
    }

    public void setOnPlayFinishLinkListener(View.OnClickListener listener) {
        this.playFinishLinkListener = listener;
    }

    /**
     * Plays from where it stopped; the player is prepared first when needed.
     */
    public void startPlayback() {
        playRequested = true;
        // The isPlaying check stops a second start while already playing, so onVideoStart fires
        // once for each real start or resume.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            // After completion the player sits at the end, so it is rewound before starting again.
            if (finished) {
                finished = false;
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.start();
            if (onAdVideoListener != null) {
                onAdVideoListener.onVideoStart();
            }
        }
    }

    public void pausePlayback() {
        // Cleared even when the player is not yet prepared, so a prepare still in progress will
        // not start playback.
        playRequested = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        // With playRequested cleared, a rebuilt player stays paused until startPlayback is called
        // again.
        playRequested = false;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void preparePlayer(SurfaceTexture texture) {
        if (video == null || video.getUrl() == null) {
            return;
        }
        try {
            surface = new Surface(texture);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            // Both channels at 0 keep the ad muted.
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setDataSource(video.getUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A setup that throws, for example from setDataSource, releases the partly built
            // player and surface.
            release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Prevents building a second player when one already exists.
        if (mediaPlayer == null) {
            preparePlayer(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release();
        // Returning true lets the TextureView release the SurfaceTexture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playRequested) {
            startPlayback();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player stays prepared, so a later startPlayback replays from the start.
        finished = true;
        if (onAdVideoListener != null) {
            onAdVideoListener.onVideoEnd();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and finished is left unchanged.
        return true;
    }
}
