/*
 * Loads the paged post list for one ba's home feed and manages the adverts mixed into it.
 * requestPage builds the request body from the page number, ba id, order type, optional
 * insertPostIds and the ad SDK's feeds cache, and keeps the call in request so releaseAll can
 * cancel it. Loaded pages reach onDataLoaded, which records their feed ids and pre-parses VAST
 * video tags. resolveAdverts swaps alliance adverts for cached native ad holders or fallback SSP
 * adverts, and those holders report back through the NativeAdListener methods, which push listData
 * to the view again. feedIds is shared by onDataLoaded, addFeed and setOrderType, and nativeAds
 * lives until releaseAll destroys every holder.
 */
package app.ba.feed;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.BaPageV2;
import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsAdvert;
import com.community.app.statsevent.ClickEvent;
import com.google.gson.JsonElement;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;

import app.ads.NativeAdHolder;
import sdk.base.ads.CacheStore;
import ad.vast.AdSizeConfig;
import app.mvp.PagedListView;
import app.net.http.JsonResponseParser;
import app.net.http.CommonParams;
import ads.sdk.SdkAdManager;
import app.util.Logger;
import io.reactivex.disposables.Disposable;
import com.zhy.http.okhttp.request.RequestCall;
import app.stats.Stats;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ba posts for home page bas
 */
public class BaHomeFeedsPresenter extends BaFeedPresenter implements NativeAdHolder.NativeAdListener {
    /**
     * In-flight page request: replaced by each requestPage call or through setRequest, then
     * cancelled and cleared by releaseAll.
     */
    public RequestCall request;
    public Disposable disposable;
    /**
     * Feed ids already shown. addFeed uses it to drop duplicates, and setOrderType clears it along
     * with the list.
     */
    public Set<Long> feedIds = new HashSet<>();
    /**
     * Native ad holders keyed by feed item id. resolveAdverts skips items already present, so each
     * item gets at most one holder until releaseAll destroys and clears them all.
     */
    public Map<String, NativeAdHolder> nativeAds = new HashMap<>();
    /**
     * Read only by needsLoad and the static getBaPage. Nothing in this class assigns it, so
     * needsLoad stays false until another class sets it.
     */
    public BaPageV2 baPage;
    /**
     * Sent as order_type on every request. setOrderType changes it and reloads.
     */
    public int orderType;
    /**
     * When non-null, sent on every page request as a JSON array under insert_post_ids.
     */
    public long[] insertPostIds;

    public BaHomeFeedsPresenter(long baId, int orderType, long[] insertPostIds) {
        super(baId);
        this.orderType = orderType;
        this.insertPostIds = insertPostIds;
    }

    @Override
    public boolean needsLoad() {
        // All three must hold: the ba page is known, no data is loaded yet and the screen is
        // visible. If any one is false, the load is deferred.
        return baPage != null && isEmpty(listData) && visible;
    }

    @Override
    public void onDataLoaded(BaPostWrapper data) {
        super.onDataLoaded(data);
        // Records each feed id of the new page, so a later addFeed with the same id is ignored. A
        // page with a null list adds nothing.
        if (data.getList() != null) {
            for (Feed feed : data.getList()) {
                feedIds.add(feed.getFeedId());
            }
        }

        // Size the VAST player to the screen width and pre-parse the VAST tags of video ads
        if (listData != null && listData.getList() != null && isViewAttached()) {
            // The player height follows a 1.79 width-to-height ratio. On a 1080-pixel-wide screen
            // the height is (int)(1080 / 1.79) = 603.
            int widthPixels = getView().getContext().getResources().getDisplayMetrics().widthPixels;
            AdSizeConfig config = AdSizeConfig.getInstance();
            config.width = widthPixels;
            config.height = (int) (widthPixels / 1.79);
            // Walks listData rather than the new page. Only SSP adverts whose ad object is a VAST
            // video with a non-null VAST are pre-parsed; every other feed is skipped.
            for (Feed feed : listData.getList()) {
                if (!(feed instanceof FeedsAdvert)) {
                    continue;
                }
                AdvertData advertData = ((FeedsAdvert) feed).getAdvert();
                if (!(advertData instanceof SspAdvert)) {
                    continue;
                }
                SspAdvert sspAdvert = (SspAdvert) advertData;
                if (!(sspAdvert.getAdObject() instanceof FlowVastVideoAdObject)) {
                    continue;
                }
                FlowVastVideoAdObject adObject = (FlowVastVideoAdObject) sspAdvert.getAdObject();
                if (adObject.getVast() != null) {
                    Logger.builder("pre parse xml data : ").append(adObject.getVast().getVasttag()).toString();
                    AdSizeConfig.getInstance().preParse(adObject.getVast().getVasttag(), null);
                }
            }
        }
    }

    @Override
    public void releaseAll(boolean dataOnly) {
        // After the base release, this disposes the subscription, destroys every native ad holder
        // and cancels the pending request. request is set to null so a second call does not cancel
        // it again.
        super.releaseAll(dataOnly);

        if (disposable != null) {
            disposable.dispose();
        }

        for (Map.Entry<String, NativeAdHolder> entry : nativeAds.entrySet()) {
            Logger.builder("destroy native ad: ").append(entry.getValue().getPlacementId()).toString();
            entry.getValue().destroy();
        }
        // Cleared only after every holder is destroyed, so a later resolveAdverts builds fresh
        // holders for the same feed items.
        nativeAds.clear();

        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void requestPage(int page) {
        PostsLoadCallback callback = new PostsLoadCallback(this);
        CommonParams builder = new CommonParams("https://forum.example/api/recommend/ba_post");
        builder.params.put("page", page);
        builder.params.put("ba_id", baId);
        builder.params.put("order_type", orderType);
        // Page 1 sends 0 here and any later page sends 1.
        builder.params.put("d", page == 1 ? 0 : 1);
        if (insertPostIds != null) {
            // Serialised with the shared Gson instance, so ids {5, 9} go out as the JSON array
            // [5,9].
            JsonElement element = JsonResponseParser.gson.toJsonTree(insertPostIds);
            builder.params.put("insert_post_ids", element);
        }
        // The ad SDK's stats reporter must be a CacheStore, otherwise this cast throws
        // ClassCastException. Its feeds cache is sent as sdk_cache.
        String sdkCache = ((CacheStore) SdkAdManager.getInstance().getStatsReporter()).getCache("feeds");
        builder.params.put("sdk_cache", sdkCache);
        // The returned call is kept so releaseAll can cancel it.
        request = Logger.request(BaPostWrapper.class, builder.url, builder.toJson().toString(), callback);

        // Pull events are recorded only when the list already has data, so the first load of an
        // empty feed records nothing. Page 1 counts as pull_down and any later page as pull_up.
        if (!isEmpty(listData)) {
            if (page == 1) {
                Stats.saveEvents(new ClickEvent("pull_down", StatisticsAPI.ReadSource.BA_HOMEPAGE_FEEDS,
                        "ba_id", baId));
            } else {
                Stats.saveEvents(new ClickEvent("pull_up", StatisticsAPI.ReadSource.BA_HOMEPAGE_FEEDS,
                        "ba_id", baId));
            }
        }
    }

    /**
     * Changing the order drops the list and the known ids, then clears the view and loads again.
     * With no view attached, only the state is reset and no load starts here.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
        listData = null;
        feedIds.clear();
        if (isViewAttached()) {
            ((PagedListView) getView()).onDataReceived(listData);
            getView().onReset();
            load();
        }
    }

    @Override
    public void onAdLoaded(NativeAdHolder ad) {
        Logger.builder("onAdLoaded: ").append(ad.getPlacementId()).toString();

        // The ad fills a row that is already in listData, so the view only needs the same list
        // pushed again. Nothing happens while the view is detached.
        if (!isViewAttached()) {
            return;
        }
        ((PagedListView) getView()).onDataReceived(listData);
    }

    @Override
    public void onAdClicked(NativeAdHolder ad) {
        Logger.builder("onAdClicked, source: ").append(ad.getAdSourceName()).append(", id: ").append(ad.getAdId()).toString();
    }

    @Override
    public void onAdError(NativeAdHolder ad, int errorCode, String errorMessage) {

    }

    @Override
    public void addFeed(Feed feedsPost) {
        // A feed whose id is already known is ignored. Otherwise it is wrapped as a one-item page
        // and merged with listData, and the view is refreshed and scrolled to the top.
        if (feedIds.contains(feedsPost.getFeedId())) {
            return;
        }
        feedIds.add(feedsPost.getFeedId());

        BaPostWrapper wrapper = new BaPostWrapper();
        wrapper.setList(new Feed[]{feedsPost});
        listData = merge(wrapper, listData);

        if (isViewAttached()) {
            ((PagedListView) getView()).onDataReceived(listData);
            getView().scrollToTop();
        }
    }

    /**
     * Rewrites alliance adverts in data. Entries that get a native holder keep it in nativeAds,
     * others take the SspAdvert from SspAdvert.fromDefaultAd, and entries with neither are removed. Null data or a
     * null list is a no-op.
     */
    public final void resolveAdverts(BaPostWrapper data) {
        if (data == null || data.getList() == null) {
            return;
        }

        // Copied into a LinkedList so entries can be removed through the iterator while walking,
        // without touching the original array.
        List<Feed> list = new LinkedList<>();
        list.addAll(Arrays.asList(data.getList()));
        for (Iterator<Feed> iterator = list.iterator(); iterator.hasNext(); ) {
            Feed feed = iterator.next();
            if (!(feed instanceof FeedsAdvert)) {
                continue;
            }
            AdvertData advertData = ((FeedsAdvert) feed).getAdvert();
            if (!(advertData instanceof AllianceAdvert)) {
                continue;
            }
            // Items that already hold a native ad keep it and are not looked up again.
            if (nativeAds.containsKey(feed.getFeedItemId())) {
                continue;
            }

            NativeAdHolder holder = NativeAdHolder.fromCache(advertData);
            if (holder != null) {
                // Registering this presenter lets the holder call onAdLoaded, which refreshes the
                // view.
                holder.listener = this;
                nativeAds.put(feed.getFeedItemId(), holder);
            } else {
                SspAdvert sspAdvert = SspAdvert.fromDefaultAd(advertData);
                if (sspAdvert == null) {
                    // With neither a cached native ad nor a default SSP ad, the entry is dropped
                    // from the copy.
                    iterator.remove();
                } else {
                    ((FeedsAdvert) feed).setAdvert(sspAdvert);
                }
            }

        }
        // The array is replaced only when an entry was removed. A setAdvert swap alone already
        // changed the shared Feed object in place.
        if (list.size() != data.getList().length) {
            data.setList(list.toArray(new Feed[0]));
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static BaPageV2 getBaPage(BaHomeFeedsPresenter owner) { return owner.baPage; }
    public static Set<Long> getFeedIds(BaHomeFeedsPresenter owner) { return owner.feedIds; }
    public static void setRequest(BaHomeFeedsPresenter owner, RequestCall value) { owner.request = value; }

    /**
     * A changed feed replaces the item with the same feed id; the view gets the list again only
     * when such an item was found.
     */
    public void onFeedEvent(Feed change) {
        if (change == null || listData == null || listData.getList() == null) {
            return;
        }
        Feed[] list = listData.getList();
        for (int i = 0; i < list.length; i++) {
            if (list[i] != null && list[i].getFeedId() == change.getFeedId()) {
                list[i] = change;
                if (isViewAttached()) {
                    ((PagedListView) getView()).onDataReceived(listData);
                }
                // Only the first matching item is replaced, because the method returns here. The
                // array is changed in place, so listData itself holds the new feed.
                return;
            }
        }
    }
}
