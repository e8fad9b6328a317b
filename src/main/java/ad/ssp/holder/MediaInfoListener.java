/*
 * Shows the owning GifVideoView's progress bar while the player buffers and hides it when
 * buffering ends; rendering start and all other info codes change nothing.
 */
package ad.ssp.holder;

import android.media.MediaPlayer;
import android.view.View;

public class MediaInfoListener implements MediaPlayer.OnInfoListener {

    public final GifVideoView view;

    public MediaInfoListener(GifVideoView view) {
        this.view = view;
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        String message = "onInfo: " + what;
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                view.progressBar.setVisibility(View.VISIBLE);
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                view.progressBar.setVisibility(View.GONE);
                break;
        }
        // Returning false reports the info as not handled to MediaPlayer.
        return false;
    }
}
