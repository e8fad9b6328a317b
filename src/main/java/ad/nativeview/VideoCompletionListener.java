/*
 * On completion, marks the view completed and playData finished, saves the end position, pauses
 * progress updates, reports completion and shows the replay overlay.
 */
package ad.nativeview;

import android.media.MediaPlayer;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AdVideoView videoView;

    public VideoCompletionListener(AdVideoView ins){
        this.videoView = ins;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With STATE_COMPLETED, a later preparePlayback seeks only after replay has cleared the
        // finish flag.
        videoView.setPlayState(AdVideoView.STATE_COMPLETED);

        videoView.getPlayData().setFinish(true);
        videoView.getPlayData().setPosition(mp.getCurrentPosition());
        if (null != videoView.getProgressTimer()) {
            videoView.getProgressTimer().pause();
        }
        if (videoView.getVastVideoEventReport() != null) {
            videoView.getVastVideoEventReport().reportComplete();
        }
        videoView.refreshCompletionView();
    }
}
