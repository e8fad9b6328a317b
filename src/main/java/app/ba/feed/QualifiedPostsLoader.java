/*
 * A presenter that requests qualified posts page by page for baId, filtered by postCats when it is
 * set, and handles replies in QualifiedPostsCallback. postCats and data are public so
 * QualifiedPostsFragment can swap the filter and reload. When the list already holds data, each
 * request also records a pull_down event for page 1 or a pull_up event for later pages.
 */
package app.ba.feed;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.IListWrapper;
import com.community.app.statsevent.ClickEvent;
import com.google.gson.JsonArray;

import app.net.http.CommonParams;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util.Logger;

import io.reactivex.disposables.Disposable;

public class QualifiedPostsLoader extends BaFeedPresenter {

    public JsonArray postCats;
    /**
     * Set by QualifiedPostsCallback when a reply arrives, and disposed by disposePending before
     * the next request.
     */
    public Disposable disposable;

    public QualifiedPostsLoader(long baId, JsonArray postCats) {
        super(baId);
        this.postCats = postCats;
    }

    /**
     * Disposes any pending post load from an earlier response before each page request, so a
     * stale result cannot reach onDataLoaded.
     */
    public void disposePending(boolean isLoadMore) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void requestPage(int page) {
        disposePending(page > 1);
        final long baId = this.baId;
        final JsonArray postCats = this.postCats;
        final QualifiedPostsCallback callback = new QualifiedPostsCallback(QualifiedPostsLoader.this);
        CommonParams request = new CommonParams("https://feeds.example/api/ba/qualified_posts");
        request.params.put("page", page);
        request.params.put("ba_id", baId);
        // Left out when null, which is the "all" type.
        if (postCats != null) {
            request.params.put("post_cats", postCats);
        }
        // The request is sent with BaPostWrapper as the reply type. The stats event below is
        // recorded right after sending, not after the reply.
        Logger.post(BaPostWrapper.class, request.url, request.toJson().toString(), callback);
        // No event is recorded on the first load, while data is empty. With data present, page 1
        // records pull_down and page 3 records pull_up.
        if (!isEmpty(data)) {
            if (page == 1) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("pull_down", StatisticsAPI.ReadSource.BA_HOMEPAGE_QUALIFIED, new Object[]{"ba_id", this.baId})});
            } else {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("pull_up", StatisticsAPI.ReadSource.BA_HOMEPAGE_QUALIFIED, new Object[]{"ba_id", this.baId})});
            }
        }
    }
}
