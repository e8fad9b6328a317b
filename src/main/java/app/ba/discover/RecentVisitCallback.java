/*
 * Receives the recently visited bas requested with JoinedBaLoader's first page and copies them
 * into the host fragment's searchedList before redrawing it.
 */
package app.ba.discover;

import com.community.app.net.bean.Ba;

import app.net.http.RequestCallback;

import java.util.Arrays;

public class RecentVisitCallback implements RequestCallback<Ba[]> {
    public final JoinedBaLoader loader;

    public RecentVisitCallback(JoinedBaLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(Ba[] bas) {
        // A null or empty result, or a loader no longer ready, leaves the list as it was; the host
        // must be a JoinedBaFragment for the cast.
        if (loader.isReady() && bas != null && bas.length > 0) {
            JoinedBaFragment fragment = (JoinedBaFragment)loader.getHost();
            fragment.searchedList.clear();
            fragment.searchedList.addAll(Arrays.asList(bas));
            fragment.refreshViews();
        }
    }

    /**
     * Failures are ignored, keeping whatever recent list is already shown.
     */
    @Override
    public void onError(int errorCode, String msg) {

    }
}
