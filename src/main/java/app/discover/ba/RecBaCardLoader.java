/*
 * Loads recommended ba cards for the discover page and decides when a reload is due. Loading is
 * allowed only while loadEnabled is true. A load is due when no cards are held or the current
 * jacket id differs from the one stored at the last load. load() records that id, logs a request
 * stat and passes itself to CommunityApi as the callback.
 */
package app.discover.ba;

import com.community.app.XApplication;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.statsevent.RequestBeforeEvent;

import app.bootstrap.AppUtils;
import app.community.util.CommunityApi;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;
import app.prefs.AppPrefs;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util2.DeviceUtils;

public class RecBaCardLoader extends ListPresenter<ListCallback<RecBaCardV2[]>, RecBaCardV2[]> {

    /**
     * Gate set by the owning fragment from tab visibility; needsReload and setLoadEnabled refuse
     * to load while it is false.
     */
    public boolean loadEnabled = false;

    /**
     * Holds the jacket id read at the last load, not a time; it is compared with
     * AppPrefs.getJacketId() to detect an identity switch.
     */
    public long lastLoadTime;

    public boolean isEmptyResult(RecBaCardV2[] result) {
        return result == null || result.length == 0;
    }

    @Override
    public boolean isEmptyData(RecBaCardV2[] data) {
        return data == null || data.length == 0;
    }

    @Override
    public boolean needsReload() {
        return ((data == null || data.length == 0) || lastLoadTime != AppPrefs.getJacketId())
                && loadEnabled;
    }

    @Override
    public void load() {
        // The loading flag blocks a second request while one is in flight.
        if (isViewAttached() && !loading) {
            loading = true;
            getView().onRefresh();

            lastLoadTime = AppPrefs.getJacketId();

            int networkType = DeviceUtils.getNetworkType(XApplication.instance);
            Stats.saveEvents(new StatsEvent[]{new RequestBeforeEvent(
                    "https://api.app.example/api/ba/discover/rec_ba_list_v2",
                    networkType, "discover_page")});
            CommunityApi.getRecommendedBas(this);
        }
    }

    public void setLoadEnabled(boolean loadEnabled) {
        if (this.loadEnabled == loadEnabled) {
            return;
        } else {
            this.loadEnabled = loadEnabled;
        }

        // Loads at once only when the flag turns true and the view is attached, ready, online and
        // idle, with either no cards or a different jacket id.
        if (isViewAttached() && ready && AppUtils.isNetworkAvailable(getView().getContext()) &&
                !loading && !((!isEmptyResult(data) && lastLoadTime == AppPrefs.getJacketId())
                        || !this.loadEnabled)) {
            load();
        }
    }
}
