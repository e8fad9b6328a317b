/*
 * Plays a muted video from a URL in a TextureView centred inside this frame, sized from the width
 * and height passed in or, once prepared, from the video's own aspect ratio. When the texture
 * surface becomes available, the player is built, given the video and prepared asynchronously. It
 * starts in onPrepared. The release method frees both the player and its Surface, and it also runs
 * when the texture is destroyed. The surface and mediaPlayer fields are shared across these
 * callbacks. Release leaves mediaPlayer null, so a later surface callback builds a fresh player.
 */
package ad.splash;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.xb.topnews.ads.R;

public class SplashVideoView extends FrameLayout
        implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    public         TextureView   textureView;
    public         Surface       surface;
    public         MediaPlayer   mediaPlayer;
    public         String        videoUrl;
    public         ImageView     volumeIcon;
    public         String        tag = SplashVideoView.class.getSimpleName();
    public         int           videoWidth,videoHeight;

    public SplashVideoView(@NonNull Context context, String videoUrl,int videoWidth,int videoHeight) {
        super(context);
        this.videoUrl = videoUrl;
        this.videoWidth=videoWidth;
        this.videoHeight=videoHeight;
        inflate(getContext(), R.layout.ads_news_video_view, this);
        textureView = findViewById(R.id.texture_view);
        FrameLayout.LayoutParams layoutParams=(LayoutParams)textureView.getLayoutParams();
        // An explicit size is applied only when both dimensions are positive; a zero, such as an
        // unknown height, keeps the layout's own size.
        if(this.videoHeight>0 && this.videoWidth>0){
            layoutParams.width=this.videoWidth;
            layoutParams.height=this.videoHeight;
        }
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL;
        textureView.setLayoutParams(layoutParams);
        volumeIcon = findViewById(R.id.iv_volume);
        textureView.setSurfaceTextureListener(this);
        volumeIcon.setVisibility(GONE);
        // While the view is still being built the texture is normally not available, so
        // onSurfaceTextureAvailable creates and prepares the player instead.
        if (textureView.isAvailable()) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.start();
                } catch (IllegalStateException ignored) {
                }
            } else {
                initPlayer();
                prepareDataSource();
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {

        super.setLayoutParams(params);
    }

    public void initPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            // Both channels at zero keep the ad silent, in line with the volume icon being hidden.
            mediaPlayer.setVolume(0,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void prepareDataSource() {
        if (videoUrl != null) {
            try {
                mediaPlayer.setDataSource(videoUrl);
                // prepareAsync returns at once and playback begins only in onPrepared; a failing
                // data source is logged and leaves the view blank.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void release() {
        if (surface != null) {
            surface.release();
        }
        if (mediaPlayer != null) {
            try {
                // stop can throw when the player never reached a prepared or started state; the
                // finally block still frees the native player and clears the field so later calls
                // see null.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Resizes only when a passed dimension is negative and the player knows the video width,
        // which also avoids dividing by zero. Width becomes the screen width and height is scaled
        // with integer math: a 1080-pixel screen and a 640x360 video give 1080*360/640 = 607.
        if((this.videoHeight<0 ||this.videoWidth<0) && mediaPlayer.getVideoWidth() > 0) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) textureView.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = layoutParams.width * mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            textureView.setLayoutParams(layoutParams);
        }
        mp.start();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The Surface is kept in a field so initPlayer can hand it to the player and release can
        // free it.
        this.surface = new Surface(surface);
        initPlayer();
        if (videoUrl != null) {
            try {
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself once the player
        // and Surface are freed.
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
