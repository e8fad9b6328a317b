/*
 * Times network image loads made through the image pipeline and reports each one as a stats event.
 * onRequestStart stores a start time under the request id, but only for http or https sources
 * found in neither the memory nor the disk cache. onRequestSuccess and onRequestFailure remove
 * that entry and, if one was there, save an ImageRequestEvent with the elapsed milliseconds.
 * onRequestCancellation just drops the entry. The map of pending start times is the only state the
 * callbacks share.
 */
package app.imagestats;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import com.community.app.statsevent.ImageRequestEvent;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.util2.AppUtils;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageStatsListener extends BaseRequestListener {
    public Context context;
    /**
     * Keyed by request id, and wrapped so that each put and remove is atomic if callbacks arrive
     * on more than one thread.
     */
    public Map<String, Long> pendingStartTimes = Collections.synchronizedMap(new HashMap<>());

    public ImageStatsListener(Context context) {
        // Keeps the application context, so the listener does not hold on to a short-lived context
        // such as an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        Uri uri = request.getSourceUri();
        // true when the image is already cached, so no network timing is recorded
        boolean networkImage = uri != null && (
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInBitmapMemoryCache(uri) || com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInDiskCacheSync(uri)
        );
        String url = uri != null ? uri.toString() : null;
        boolean httpUrl = url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
        // Only uncached web URLs get a start time; every other request has no entry, so the end
        // callbacks find null and report nothing.
        if (!networkImage && httpUrl) {
            pendingStartTimes.put(requestId, System.currentTimeMillis());
        }
    }

    @Override
    public void onRequestCancellation(String requestId) {
        // Keeps a cancelled request's start time from staying in the map.
        pendingStartTimes.remove(requestId);
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        // remove both reads and clears the entry, so a request is reported at most once; for
        // example, a start of 1000 and a now of 1350 give usedMs 350.
        Long start = pendingStartTimes.remove(requestId);
        if (start != null) {
            long nowMillis = System.currentTimeMillis();
            long usedMillis = nowMillis - start;
            ImageRequestEvent event = new ImageRequestEvent();
            event.url = request.getSourceUri().toString();
            // A success of 0 marks failure, and the throwable's message goes along as msg.
            event.success = 0;
            event.usedMs = usedMillis;
            event.network = AppUtils.getNetworkType(context);
            event.msg = throwable.getMessage();
            Stats.saveEvents(new StatsEvent[]{event});
        }
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        Long start = pendingStartTimes.remove(requestId);
        if (start != null) {
            long nowMillis = System.currentTimeMillis();
            long usedMillis = nowMillis - start;
            ImageRequestEvent event = new ImageRequestEvent();
            event.url = request.getSourceUri().toString();
            event.success = 1;
            event.usedMs = usedMillis;
            event.network = AppUtils.getNetworkType(context);
            Stats.saveEvents(new StatsEvent[]{event});
        }
    }
}
