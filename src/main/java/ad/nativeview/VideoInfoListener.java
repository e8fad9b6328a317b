/*
 * Reacts to player info events. It shows the loading spinner while buffering outside splash mode
 * and hides it when buffering ends or the first frame renders; on first render it also hides the
 * sound icon of the registered play listener's holder.
 */
package ad.nativeview;

import android.media.MediaPlayer;
import android.view.View;

import ad.ssp.holder.VideoPlayListener;

public class VideoInfoListener implements MediaPlayer.OnInfoListener {
    private final AdVideoView videoView;

    public VideoInfoListener(AdVideoView ins){
        this.videoView = ins;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        String message = "onInfo: " + what;
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (videoView.getDisplayMode() != AdVideoView.ViewMode.SPLASH) {
                videoView.getLoadingProgress().setVisibility(View.VISIBLE);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            videoView.getLoadingProgress().setVisibility(View.GONE);
        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && videoView.getPlayEventListener() != null) {
            ((VideoPlayListener) videoView.getPlayEventListener()).holder.soundSwitchIcon.setVisibility(View.INVISIBLE);
        }

        // This check is separate from the chain above, so the spinner is hidden on first render
        // even when no play listener is registered.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoView.getLoadingProgress().setVisibility(View.GONE);
        }
        // Returning true marks every info event as handled.
        return true;
    }
}
