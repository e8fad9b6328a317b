/*
 * Relays the player's seek-completed callback to the video view, which starts playback after every
 * seek.
 */
package ad.nativeview;

import android.media.MediaPlayer;

public class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    private final AdVideoView videoView;

    public SeekCompleteListener(AdVideoView ins){
        this.videoView = ins;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        videoView.onSeekCompleted();
    }
}
