/*
 * Loads the recommended cards for the Discover tab as a ListPresenter. load posts a request only
 * while a view is attached and no request is in flight. needsReload and setVisible also require
 * the loader to be visible and enabled, with data that is empty or was fetched under a different
 * AppPrefs.getJacketId value.
 */
package app.discover.ba;

import app.bootstrap.NetworkUtils;
import app.community.util.CommunityApi;
import app.bootstrap.AppUtils;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.prefs.AppPrefs;

import com.community.app.net.bean.RecBaCardV2;

/**
 * Loader for recommended BAs on Discover Tab
 */
public class RecBaListLoader extends ListPresenter<ListCallback<RecBaCardV2[]>, RecBaCardV2[]> {

    public long lastFetchTime;
    public boolean visible = false;
    public boolean enabled = false;

    public boolean isResultEmpty(RecBaCardV2[] bas) {
        return bas == null || bas.length == 0;
    }

    @Override
    public boolean isEmptyData(RecBaCardV2[] object) {
        return object == null || object.length == 0;
    }

    /**
     * Checks whether we need to (re)load data.
     *
     * @return true If a reload is required by the current state, returns false
     * otherwise
     */
    @Override
    public boolean needsReload() {
        // For example, cards fetched under the current id give false, and after the id changes the
        // result is true, but only while visible and enabled.
        return (data == null || data.length == 0 || lastFetchTime != AppPrefs.getJacketId()) && visible && enabled;
    }

    @Override
    public void load() {
        // The loading flag blocks a second request while one is in flight.
        if (!isViewAttached() || loading) {
            return;
        }

        loading = true;
        getView().showLoading();

        // Recorded before the request goes out, so the id is stored even if the request fails.
        lastFetchTime = AppPrefs.getJacketId();

        final CommonParams params = new CommonParams("https://app.example/api/ba/discover/rec_ba_list_v3");
        final String bodyData = params.toJson().toString();
        // The parser reads the data field as a RecBaCardV2 array, and this presenter receives the
        // result as the callback.
        AppUtils.postRequest(params.path, bodyData, new JsonResponseParser(
                RecBaCardV2[].class, "data"), this);
    }

    public void loadPageAfter(final long afterTime) {
        CommunityApi.unpinBa(afterTime, new CancelTopCallback(this));
    }

    public void loadPageBefore(final long beforeTime) {
        CommunityApi.pinBa(beforeTime, new TopSetCallback(this));
    }

    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;

        // This is the same condition as needsReload, plus an attached view, the ready flag, an
        // available network and no request in flight.
        if (isViewAttached() && ready && NetworkUtils.isNetworkAvailable(getView().getContext()) && !loading
                && !(!isResultEmpty(data) && lastFetchTime == AppPrefs.getJacketId() || !this.visible || !enabled)) {
            load();
        }
    }

}
