package app.community.video;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;

/**
 * This runs once prepareAsync has finished.
 */
public class PrepareListener implements MediaPlayer.OnPreparedListener {
    public final VideoView2 owner;

    public PrepareListener(VideoView2 videoView2) {
        this.owner = videoView2;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        ObjectAnimator anim = null;
        anim = ObjectAnimator.ofFloat(VideoView2.getPreviewView( owner), "alpha", 0,0.8f);
        anim.setDuration(1200);
        anim.start();
        VideoView2.adjustVideoSize( owner);
        mp.start();
    }
}
