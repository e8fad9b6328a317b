/*
 * Handles player errors. It puts the view into a state that preparePlayback ignores, pauses
 * progress updates, sends the VAST download error if one was recorded, releases the holder of the
 * registered play listener and logs an analytics event with the error codes and URL.
 */
package ad.nativeview;

import android.media.MediaPlayer;

import com.xb.topnews.analytics.event.AnalyticsAdVastPlayError;

import ad.ssp.holder.VideoPlayListener;
import ad.track.TrackingSender;
import analytics.upload.AnalyticsManager;
import app.cache.AssetFileCache;
import vast.model.AdDownloadResult;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private final AdVideoView videoView;

    public VideoErrorListener(AdVideoView ins){
        this.videoView = ins;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String message = "onError what = " + what;
        // -1 matches no case in preparePlayback, so nothing restarts until release resets the
        // state.
        videoView.setPlayState(-1);
        if (what == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            // Only for MEDIA_ERROR_MALFORMED is the stored file URL handed to the cache's evict
            // call; other errors leave the cache alone.
            AssetFileCache.getInstance(videoView.getContext()).evict(videoView.getPlayData().getFileUrl());
        }
        if (null != videoView.getProgressTimer()) {
            videoView.getProgressTimer().pause();
        }

        if (videoView.getVastVideoEventReport() != null) {
            AdDownloadResult downloadResult = videoView.getVastVideoEventReport().downloadResult;
            if (downloadResult != null) {
                TrackingSender.sendError(downloadResult.getError());
            }
        }
        if (videoView.getPlayEventListener() != null) {
            ((VideoPlayListener) videoView.getPlayEventListener()).holder.release();
        }
        AnalyticsManager.submitLog(new AnalyticsAdVastPlayError(what, extra, videoView.getPlayData().getUrl()));

        // Returning true keeps MediaPlayer from also calling the completion listener, so
        // VideoCompletionListener does not run after this.
        return true;
    }
}
