/*
 * Runs when CardVideoView's MediaPlayer finishes asynchronous preparation. It fades the preview
 * overlay from alpha 0 to 0.8 over 1.2 seconds, resizes the texture to the video's aspect ratio,
 * then starts playback.
 */
package app.community.video;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;

public class PrepareListener implements MediaPlayer.OnPreparedListener {
    public final CardVideoView owner;

    public PrepareListener(CardVideoView videoView2) {
        this.owner = videoView2;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        ObjectAnimator anim = null;
        anim = ObjectAnimator.ofFloat(CardVideoView.getPreviewView( owner), "alpha", 0,0.8f);
        anim.setDuration(1200);
        anim.start();
        CardVideoView.adjustVideoSize( owner);
        mp.start();
    }
}
