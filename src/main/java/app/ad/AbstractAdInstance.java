/*
 * Base class for ad instances that also act as their own listener. Each ad event method posts a
 * small Runnable to the main looper, and that Runnable forwards the event to the listener given to
 * setListener. onLoaded sets loadedAt and loaded on the caller's thread before posting, so these
 * fields change before the listener hears of the load. Each Runnable reads the listener when it
 * runs, not when the event fires, so a listener set in between receives the event.
 */
package app.ad;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public abstract class AbstractAdInstance implements AdInstance, AdListener {
    public boolean destroyed;
    public long loadTime;
    public String id;
    public Long loadedAt;
    public AdListener listener;
    public String placementId;
    public boolean loaded;
    public long cacheSeconds;

    public AbstractAdInstance(String placementId, int cacheSeconds) {
        this.placementId = placementId;
        // A fresh random UUID for each instance, so getId differs for every instance created.
        this.id = UUID.randomUUID().toString();
        // A zero or negative value falls back to 3600, so 0 gives 3600 seconds while 600 stays
        // 600.
        this.cacheSeconds = cacheSeconds > 0 ? cacheSeconds : 3600;
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void onClicked(AdInstance ad) {
        new Handler(Looper.getMainLooper()).post(new ClickedRunnable(this, ad));
    }

    @Override
    public void onClosed(AdInstance ad) {
        new Handler(Looper.getMainLooper()).post(new ClosedRunnable(this, ad));
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void onLoaded(AdInstance ad) {
        // Wall-clock milliseconds, stored before the main-thread post so the value is in place by
        // the time the listener runs.
        this.loadedAt = System.currentTimeMillis();
        this.loaded = true;
        new Handler(Looper.getMainLooper()).post(new LoadedRunnable(this, ad));
    }

    @Override
    public void onShown(AdInstance ad) {
        new Handler(Looper.getMainLooper()).post(new ShownRunnable(this, ad));
    }

    @Override
    public void onShowFailed(AdInstance ad, int code, String msg) {
        new Handler(Looper.getMainLooper()).post(new ShowFailedRunnable(this, ad, code, msg));
    }

    @Override
    public void onLoadFailed(AdInstance ad, int code, String msg) {
        new Handler(Looper.getMainLooper()).post(new LoadFailedRunnable(this, ad, code, msg));
    }

}
