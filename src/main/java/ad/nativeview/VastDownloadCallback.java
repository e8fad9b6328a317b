/*
 * Handles the result of downloading the advert's video. On success it sends the loaded tracking
 * event and, if playback is still allowed, records the local file URI and asks the view to
 * prepare. On failure it only logs an analytics event carrying the stored URL.
 */
package ad.nativeview;

import android.net.Uri;

import com.xb.topnews.analytics.event.AnalyticsAdVastDownloadError;

import java.io.File;

import ad.track.TrackingSender;
import analytics.upload.AnalyticsManager;
import app.ssp.asset.download.SspAssetDownloader;
import vast.model.AdEvent;

public class VastDownloadCallback implements SspAssetDownloader.DownloadCallback {
    private final AdVideoView videoView;

    public VastDownloadCallback(AdVideoView ins) {
        this.videoView = ins;
    }

    @Override
    public void onSuccess(String url, String filePath) {
        File file = new File(filePath);
        String message = "Vast Video loaded , onSuccess: " + videoView.getPlayData().getUrl();
        if (videoView.getVastVideoEventReport() != null) {
            TrackingSender.sendEvent(videoView.getVastVideoEventReport().getTrackingEvents(), AdEvent.loaded);
        }
        // If playback was paused in the meantime, the file URI is not recorded, so a later prepare
        // from idle streams from the network URL.
        if (videoView.isPlaybackAllowed()) {
            videoView.getPlayData().setFileUrl(Uri.fromFile(file).toString());
            videoView.triggerPreparePlayback();
        } else {
            String errorMessage = "Vast Video , onError: " + videoView.getPlayData().getUrl();
        }
    }

    @Override
    public void onError(String errorMessage) {
        AnalyticsManager.submitLog(new AnalyticsAdVastDownloadError("vast video download failure.", videoView.getPlayData().getUrl()));
    }
}
