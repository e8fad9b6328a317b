/*
 * A muted, looping video preview card. The constructor inflates the layout, hides the loading
 * view, makes the preview overlay transparent and registers SurfaceListener. That listener builds
 * the MediaPlayer and starts preparation only once the TextureView's surface exists.
 * PrepareListener then fades in the overlay, fits the texture to the video's aspect ratio and
 * starts playback, while an Rx interval sends the clip back to zero once it passes two seconds.
 * release only pauses. releasePlayer runs when the surface is destroyed and frees the surface,
 * player, receiver and timer; afterwards play builds a new player if none exists.
 */
package app.community.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.community.app.net.bean.PostMedia;
import com.xb.community.R;

import app.feeds.ui.VideoAutoplayView;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class CardVideoView extends VideoAutoplayView {
    public String tag;
    /**
     * This stays null when media or its URL is empty, and prepareSource then does nothing.
     */
    public String playUrl;
    public View loadingView;
    public TextureView textureView;
    public ImageView previewView;

    public MediaPlayer mediaPlayer;
    /**
     * SurfaceListener sets this through setSurface before it calls createPlayer. createPlayer
     * hands it to the player, so createPlayer must run after it is set.
     */
    public Surface surface;

    /**
     * Holds the one-second rewind timer. prepareSource disposes and replaces it each time, and
     * releasePlayer disposes it.
     */
    public Disposable prepareDisposable;

    public MediaPlayer.OnPreparedListener preparedListener;
    public TextureView.SurfaceTextureListener textureListener;

    public CardVideoView(@NonNull Context context, PostMedia media) {
        super(context, media);
        tag = CardVideoView.class.getSimpleName();
        preparedListener = new PrepareListener(this);
        textureListener = new SurfaceListener(this);

        if (media != null && !TextUtils.isEmpty(media.getUrl())) {
            playUrl = media.getUrl();
        }

        inflate(getContext(), R.layout.card_video_view, this);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(GONE);
        previewView = findViewById(R.id.iv_preview);
        previewView.setImageDrawable(getResources().getDrawable(R.drawable.preview_background));
        // The overlay stays invisible until PrepareListener animates its alpha up to 0.8.
        previewView.setAlpha(0.0f);

        // 初始化textureView
        textureView = findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(textureListener);
        playConfirmed = true;

        autoplayIfAllowed();
    }

    /**
     * All options are set before prepareSource calls setDataSource. A volume of 0 on both channels
     * keeps the preview silent, and looping keeps it running. If any call throws, the exception is
     * printed and the player keeps only the settings applied before it.
     */
    public void createPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(preparedListener);
            //设置声音
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setLooping(true);
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Returns false whenever no player exists.
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean hasPlayer() {
        return mediaPlayer != null;
    }

    /**
     * These are fixed answers: this card never reports itself as live or seekable.
     */
    public boolean isLive() {
        return false;
    }

    public boolean isSeekable() {
        return false;
    }

    @Override
    public void play() {
        // Without an available texture there is no surface, so nothing happens here.
        // SurfaceListener creates and prepares the player once the texture arrives.
        if (textureView.isAvailable()) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.start();
                } catch (IllegalStateException e) {
                    // ignored: the player is not in a startable state
                }
            } else {
                // This branch is reached after releasePlayer has cleared the player.
                createPlayer();
                prepareSource();
            }
        }
    }

    /**
     * Unlike play, this starts without checking the texture and without catching
     * IllegalStateException.
     */
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Full teardown, unlike release(). The flag keeps the receiver from being unregistered twice.
     * If release throws, mediaPlayer stays non-null.
     */
    public void releasePlayer(){
        if (receiverRegistered) {
            receiverRegistered = false;
            getContext().unregisterReceiver(networkReceiver);
        }

        if (surface != null) {
            surface.release();
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The timer is disposed and set to null, so a later prepareSource starts a fresh one.
        if (prepareDisposable != null) {
            prepareDisposable.dispose();
            prepareDisposable = null;
        }
    }

    @Override
    public void release(){
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void setFullScreenOrientation(int orientation) {

    }

    public final void prepareSource(){
        // With no URL, nothing is prepared and no timer starts, so the view keeps showing its
        // preview.
        if (playUrl != null) {
            try {
                mediaPlayer.setDataSource(playUrl);
                // prepareAsync returns at once, and PrepareListener.onPrepared starts playback
                // later. If setDataSource throws, the exception is printed and the timer below is
                // still created.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any earlier timer is disposed first, so repeated preparation never leaves two timers
            // rewinding the same player.
            if (prepareDisposable != null) {
                prepareDisposable.dispose();
                prepareDisposable = null;
            }
            // every second, rewind the looping preview once it passes 2s
            prepareDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sec -> {
                    // observeOn delivers each tick on the main thread. After releasePlayer nulls
                    // the player, the remaining ticks do nothing. Because the check runs once a
                    // second, playback reaches somewhere between 2000 and about 3000 ms before
                    // seekTo(0). For example, a position of 2300 ms is sent back to 0.
                    if (mediaPlayer == null) return;
                    if (mediaPlayer!= null && mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() >= 2000) {
                        mediaPlayer.seekTo(0);
                    }
                });
        }
    }

    /**
     * These static accessors let PrepareListener and SurfaceListener reach the owner's fields.
     * setSurface stores the new Surface and returns it.
     */
    public static Surface setSurface(CardVideoView owner, Surface surface) {
        return owner.surface = surface;
    }

    public static String getTag(CardVideoView owner) {
        return owner.tag;
    }

    public static void callPrepareSource(CardVideoView owner) {
        owner.prepareSource();
    }

    /**
     * Resizes and centres the TextureView so the video keeps its aspect ratio while covering the
     * whole view. It returns early when there is no player, when either video dimension is 0, or
     * when the view is not yet measured.
     */
    public static void adjustVideoSize(CardVideoView owner) {
        if (owner.mediaPlayer != null) {
                //获取视频宽高
                int videoWidth = owner.mediaPlayer.getVideoWidth();
                int videoHeight = owner.mediaPlayer.getVideoHeight();
                float videoProportion = 0.0f;
                if (videoWidth != 0 && videoHeight != 0) {
                    videoProportion = (float) videoWidth / videoHeight;
                } else {
                    return;
                }

                //获取控件宽高
                int screenWidth = owner.getWidth();
                int screenHeight = owner.getHeight();
                if (screenWidth <= 0 || screenHeight <= 0) {
                    return;
                }
                float screenProportion = (float) screenWidth / screenHeight;
                //比较宽高比
                if (videoProportion > screenProportion) {
                    //改变视频宽
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) owner.textureView.getLayoutParams();
                    lp.width = (int) (screenHeight * (float) videoProportion);
                    lp.height = screenHeight;

                    lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                    owner.textureView.setLayoutParams(lp);
                } else {
                    FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) owner.textureView.getLayoutParams();
                    lp1.width = screenWidth;
                    lp1.height = (int) (screenWidth / videoProportion);
                    lp1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                    owner.textureView.setLayoutParams(lp1);
                }
        }
    }

    public static ImageView getPreviewView(CardVideoView owner) {
        return owner.previewView;
    }

}
