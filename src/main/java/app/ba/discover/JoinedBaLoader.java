/*
 * Pages through the bas the user has joined for JoinedBaFragment and, with page 1, also fetches
 * recently visited bas through RecentVisitCallback. Loading is allowed only while the screen is
 * marked visible by the user, resumed and not flagged as loading. onResume and setUserVisible both
 * re-check these conditions before calling refresh, so returning to a visible screen reloads the
 * list. JoinedBaView maps the base view callbacks onto this screen's own method names.
 */
package app.ba.discover;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.JoinBaBean;
import com.community.app.net.bean.JoinBaWrapper;

import app.bootstrap.NetworkUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.util.Logger;
import app.util2.AppUtils;

public class JoinedBaLoader extends PagedListLoader<JoinedBaLoader.JoinedBaView, JoinBaWrapper, JoinBaBean> {

    public boolean userVisible = false;

    public boolean resumed;

    public boolean loading = false;


    @Override
    public void requestPage(int page) {
        CommonParams params = new CommonParams("https://forum.example/api/ba/discover/joined_ba_list");
        // Unlike the discover loaders, the page number is sent to the server.
        params.params.put("page", page);
        Logger.requestJson(JoinBaWrapper.class, params.path, params.toJson().toString(), this);
        // Only page 1 also requests the recent-visit bas; their parser reads the response's data
        // field as an array of Ba.
        if (page == 1) {
            RecentVisitCallback callback = new RecentVisitCallback(this);
            CommonParams recentParams = new CommonParams("https://forum.example/api/ba/user_recently_visited");
            AppUtils.postRequest(recentParams.path, recentParams.toJson().toString(), new JsonResponseParser(Ba[].class, "data"), callback);
        }

    }

    @Override
    public boolean canLoadPage() {
        // Does not look at loaded data, so every qualifying resume or visibility change refreshes
        // again.
        return userVisible && resumed && !loading;
    }

    public void setUserVisible(boolean userVisible) {
        if (this.userVisible != userVisible) {
            this.userVisible = userVisible;
            if (isReady() && visible && NetworkUtils.isNetworkAvailable(getHost().getContext())) {
                if (!pageLoading && canLoadPage()) {
                    refresh();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Clearing both means setUserVisible cannot start a refresh while paused.
        this.visible = false;
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is set before the check below so canLoadPage can pass.
        this.resumed = true;
        if (isReady() && visible && NetworkUtils.isNetworkAvailable(getHost().getContext())) {
            if (!pageLoading && canLoadPage()) {
                refresh();
            }
        }
    }

    /**
     * Default methods route refreshTapState to resetLoading and onLoadComplete to onDataChanged,
     * which by default call refresh and showEnd; an implementer can override just those names.
     */
    public interface JoinedBaView extends PagedListView<JoinBaWrapper> {

        /** the footer may load again: this screen's name for it */
        @Override
        default void refreshTapState() {
            resetLoading();
        }

        default void resetLoading() {
            refresh();
        }

        /** a result arrived: this screen's name for it */
        @Override
        default void onLoadComplete() {
            onDataChanged();
        }

        default void onDataChanged() {
            showEnd();
        }
    }
}
