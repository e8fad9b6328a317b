/*
 * Restarts a finished video: sends the replay tracking event, clears the finish flag, seeks to 0
 * and hides the completion overlay.
 */
package ad.nativeview;

import android.view.View;

import ad.track.TrackingSender;
import vast.model.AdEvent;

public class ReplayClickListener implements View.OnClickListener {
    private final AdVideoView videoView;

    public ReplayClickListener(AdVideoView ins){
        this.videoView = ins;
    }

    @Override
    public void onClick(View v) {
        if (videoView.getVastVideoEventReport() != null) {
            TrackingSender.sendEvent(videoView.getVastVideoEventReport().getTrackingEvents(), AdEvent.replay);
        }
        videoView.getPlayData().setFinish(false);
        if (videoView.getMediaPlayer() != null) {
            // The seek's completion reaches onSeekCompleted, which starts playback.
            videoView.getMediaPlayer().seekTo(0);
        }
        videoView.refreshCompletionView();
    }
}
