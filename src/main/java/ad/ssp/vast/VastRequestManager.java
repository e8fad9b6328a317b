/*
 * Keeps VAST loads from repeating: loadVast answers from the results cache, adds the caller to a
 * tag's pending list, or starts the single background load for that tag. The background task runs
 * VastLoader.load on the executor thread and then moves to the main looper, where it moves the tag
 * from pending to results and calls the collected listeners. Both maps are guarded by this
 * instance's monitor, which the main-thread step also takes.
 */
package ad.ssp.vast;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vast.model.AdDownloadResult;

/**
 * Loads VAST tags off the main thread, once each: the results are kept by tag, and listeners
 * waiting on a tag are told on the main thread. A listener removed before the load ends is not
 * told.
 */
public class VastRequestManager {
    public static VastRequestManager instance;

    /**
     * Holds only successful loads; a failed load stores nothing, so the next request for that tag
     * fetches it again.
     */
    public final Map<String, AdDownloadResult> results = new HashMap<>();
    /**
     * A key's presence means a load is in flight; its list can be empty when every caller passed a
     * null listener.
     */
    public final Map<String, List<VastLoader.VastLoadListener>> pending = new HashMap<>();
    /**
     * A single thread, so loads run one after another in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized VastRequestManager getInstance() {
        if (instance == null) {
            instance = new VastRequestManager();
        }
        return instance;
    }

    public void loadVast(final String vastTag, VastLoader.VastLoadListener listener) {
        if (vastTag == null) {
            return;
        }
        synchronized (this) {
            AdDownloadResult result = results.get(vastTag);
            // A cached hit is answered at once on the caller's thread, not posted to the main
            // thread.
            if (result != null) {
                notifyLoaded(listener, result);
                return;
            }
            List<VastLoader.VastLoadListener> listeners = pending.get(vastTag);
            boolean loading = listeners != null;
            if (listeners == null) {
                listeners = new ArrayList<>();
                pending.put(vastTag, listeners);
            }
            if (listener != null) {
                listeners.add(listener);
            }
            // Only the caller that created the pending entry submits the load; later callers only
            // join its list.
            if (loading) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final AdDownloadResult result = VastLoader.load(vastTag);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<VastLoader.VastLoadListener> listeners;
                        synchronized (VastRequestManager.this) {
                            // The tag is cached in the same locked step that clears pending, so a
                            // loadVast call made from inside a listener finds the cached result.
                            listeners = pending.remove(vastTag);
                            if (result != null) {
                                results.put(vastTag, result);
                            }
                        }
                        // On failure the waiting listeners are dropped without any callback.
                        if (result != null && listeners != null) {
                            for (VastLoader.VastLoadListener l : listeners) {
                                notifyLoaded(l, result);
                            }
                        }
                    }
                });
            }
        });
    }

    public synchronized void removeVastLoadListener(VastLoader.VastLoadListener listener) {
        for (List<VastLoader.VastLoadListener> listeners : pending.values()) {
            listeners.remove(listener);
        }
    }

    /**
     * onLoaded gets the parsed model before onVastLoaded gets the full result.
     */
    public static void notifyLoaded(VastLoader.VastLoadListener listener, AdDownloadResult result) {
        if (listener == null) {
            return;
        }
        listener.onLoaded(result.getVastModel());
        listener.onVastLoaded(result);
    }
}
