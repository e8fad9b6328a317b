/*
 * Loads pages of posts for one tag from a feed endpoint, and also manages the native ads placed
 * among those posts. requestPage sends the tag and page parameters, and TagHomepagePostsCallback
 * returns the response to onDataLoaded. Each load then gives every alliance advert feed a cached
 * native ad holder, swaps in a default SSP advert when no holder is cached, or drops the feed when
 * neither exists. Holders are kept in nativeAds by feed item id. refreshAds prunes that map,
 * onAdLoaded pushes the data to the view again, and onRelease destroys every holder and cancels
 * the pending request.
 */
package app.tag;

import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsAdvert;
import com.community.app.net.bean.FeedsPost;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;

import app.stream.ListStream;
import app.common.support.helpers.Shortcuts;
import app.main.PagedListLoader;
import com.zhy.http.okhttp.request.RequestCall;
import app.ads.NativeAdHolder;
import sdk.base.ads.CacheStore;
import ad.vast.AdSizeConfig;
import ads.sdk.SdkAdManager;
import app.net.http.CommonParams;
import app.mvp.PagedListView;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagFeedAdsPresenter extends PagedListLoader<PagedListView<BaPostWrapper>, BaPostWrapper, Feed>
        implements NativeAdHolder.NativeAdListener {
    /**
     * Disposed in onRelease when it is set.
     */
    public Disposable subscription;
    /**
     * Set by requestPage, then cancelled and cleared in onRelease.
     */
    public RequestCall currentRequest;
    public int tagId;
    public int tagType;
    public boolean isLoading = false;
    public boolean loadMoreEnabled;
    /**
     * Holds one holder per alliance advert feed item id. prepareAllianceAds fills it, refreshAds
     * removes stale entries and onRelease empties it.
     */
    public Map<String, NativeAdHolder> nativeAds = new HashMap<>();


    public TagFeedAdsPresenter(int tagId, int tagType, boolean loadMoreEnabled) {
        this.tagId = tagId;
        this.tagType = tagType;
        this.loadMoreEnabled = loadMoreEnabled;
    }

    // Stores the in-flight request of the given presenter and hands it back.
    public static RequestCall setCurrentRequest(TagFeedAdsPresenter presenter, RequestCall request) {
        presenter.currentRequest = request;
        return request;
    }

    @Override
    public void onDataLoaded(BaPostWrapper wrapper) {
        // The base loader runs first. Ad preparation and VAST parsing then read the data field,
        // not the incoming wrapper.
        super.onDataLoaded(wrapper);
        prepareAllianceAds(data);

        if (data != null && data.getList() != null && isViewAttached()) {
            int maxWidth = getView().getContext().getResources().getDisplayMetrics().widthPixels;
            double height;
            // Fixes the ad aspect ratio at 1.79:1; a 1080 px wide screen gives 1080 / 1.79 ≈
            // 603.35, stored as 603.
            height = maxWidth / 1.79;

            // The shared size config is overwritten on every load while the view is attached.
            AdSizeConfig sizeConfig = AdSizeConfig.getInstance();
            sizeConfig.width = maxWidth;
            sizeConfig.height = (int) height;
            for (Feed feed : data.getList()) {
                if (feed instanceof FeedsAdvert) {
                    AdvertData advertData = ((FeedsAdvert) feed).getAdvert();
                    if (advertData instanceof SspAdvert) {
                        AdvertData advert = advertData;
                        if (advert.getAdObject() instanceof FlowVastVideoAdObject) {
                            FlowVastVideoAdObject flowNativeAdObject = (FlowVastVideoAdObject) advert.getAdObject();
                            if (flowNativeAdObject.getVast() != null) {
                                Shortcuts.stringBuilder("pre parse xml data : ").append(flowNativeAdObject.getVast().getVasttag()).toString();
                                // Parses the VAST tag of each SSP video advert ahead of display,
                                // with null as the second argument.
                                AdSizeConfig.getInstance().parseVast(flowNativeAdObject.getVast().getVasttag(), null);
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean hasMore() {
        // Paging continues only when more pages were enabled at construction and the base loader
        // also reports more.
        return loadMoreEnabled && super.hasMore();
    }

    @Override
    public void onRelease(boolean byLoader) {
        // Teardown order: dispose the subscription, destroy and forget every native ad, then
        // cancel the request and null it so a second release skips it.
        super.onRelease(byLoader);
        if (subscription != null) {
            subscription.dispose();
        }
        for (Map.Entry<String, NativeAdHolder> e: nativeAds.entrySet()) {
            Shortcuts.stringBuilder("destroy native ad: ").append(e.getValue().getPlacementId()).toString();
            e.getValue().destroy();
        }
        nativeAds.clear();
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
    }


    @Override
    public void requestPage(int page) {
        TagHomepagePostsCallback callback = new TagHomepagePostsCallback(this);
        CommonParams request = new CommonParams("https://feeds.example/api/ba/tags/detail_page_posts");
        request.values.put("page", page);
        request.values.put("tag_id", tagId);
        request.values.put("tag_type", tagType);
        // 0 for the first page, 1 for every following page
        request.values.put("d", (page == 1) ? 0 : 1);
        // The ad store is cast to CacheStore, so a store of any other type throws
        // ClassCastException here.
        request.values.put("sdk_cache", ((CacheStore) SdkAdManager.getInstance().getAdStore()).getSdkCache("feeds"));
        // The call is stored so onRelease can cancel it; the response reaches this presenter
        // through the callback.
        currentRequest = Shortcuts.request(BaPostWrapper.class, request.url, request.toJson().toString(), callback);
    }

    /**
     * Keeps only holders whose feed item id still belongs to an alliance advert in data, destroys
     * the rest, then prepares holders for newly added alliance adverts. Example: map {A, B} and
     * current adverts {B, C} → A is destroyed, B kept, C prepared.
     */
    public void refreshAds(int currentGroup) {
        Set<String> newKeys = new HashSet<>();

        if (data != null && data.getList() != null) {
            for (Feed feed : data.getList()) {
                if (feed instanceof FeedsAdvert) {
                    AdvertData advertData = ((FeedsAdvert) feed).getAdvert();
                    if (advertData instanceof AllianceAdvert) {
                        newKeys.add(feed.getFeedItemId());
                    }
                }
            }
        }
        // Loops over a copy of the keys, so removing map entries inside the loop cannot throw
        // ConcurrentModificationException.
        for (String placement : nativeAds.keySet().toArray(new String[0])) {
            if (!newKeys.contains(placement)) {
                NativeAdHolder holder = nativeAds.get(placement);
                Shortcuts.stringBuilder("destroy native ad: ").append(holder.getPlacementId()).toString();
                holder.destroy();
                nativeAds.remove(placement);
            }
        }

        prepareAllianceAds(data);
    }

    public void insertFeed(Feed feed) {
        BaPostWrapper newData = new BaPostWrapper();
        newData.setList(new Feed[]{feed});
        // The single-feed wrapper is passed to mergeWrappers first and the existing data second;
        // the result replaces data.
        data = mergeWrappers(newData, data);
        if (isViewAttached()) {
            getView().setData(data);
            getView().refresh();
        }
    }

    public void removeFeed(long postId) {
        if (data == null
                || data.getList() == null
                || data.getList().length == 0) {
            return;
        }
        // Post feeds match on post id and all other feeds on feed id, so one id can remove several
        // feeds of different kinds.
        Feed[] newList = ListStream.of(data.getList())
                .filter(feed -> {
                    boolean b = true;
                    if (feed instanceof FeedsPost) {
                        b = ((FeedsPost) feed).getPostId() != postId;
                    } else {
                        b = feed.getFeedId() != postId;
                    }
                    return b;
                }).toList().toArray(new Feed[0]);

        // Equal lengths mean nothing matched, so the view is left untouched.
        if (newList.length == data.getList().length) {
            return;
        }
        // Updates the shared wrapper in place. Example: 5 feeds with one match leaves 4; if none
        // are left and the wrapper counts as empty, the view shows its empty state.
        data.setList(newList);
        if (isViewAttached()) {
            getView().setData(data);
            if (isEmptyWrapper(data)) {
                getView().showEmpty();
            }
        }
    }

    @Override
    public void onAdLoaded(NativeAdHolder ad) {
        Shortcuts.stringBuilder("onAdLoaded: ").append(ad.getPlacementId()).toString();
        if (!isViewAttached()) {
            return;
        }
        // Sends the data to the view again so it can render the ad that has just loaded; skipped
        // while no view is attached.
        getView().setData(data);
    }

    @Override
    public void onAdError(NativeAdHolder ad, int error, String message) {

    }

    @Override
    public void onAdClicked(NativeAdHolder ad) {
        Shortcuts.stringBuilder("onAdClicked, source: ").append(ad.getAdSourceName()).append(", id: ").append(ad.getAdId()).toString();
    }

    /**
     * Changes the given wrapper directly. It works on a LinkedList copy so the iterator can drop
     * feeds cheaply, and it skips feeds that are not alliance adverts or already have a holder.
     */
    public final void prepareAllianceAds(BaPostWrapper wrapper) {
        if (wrapper != null && wrapper.getList() != null) {
            List<Feed> feedList = new LinkedList<>();
            feedList.addAll(Arrays.asList(wrapper.getList()));
            Iterator<Feed> it = feedList.iterator();
            while (it.hasNext()) {
                Feed feed = it.next();
                if (!(feed instanceof FeedsAdvert)) {
                    continue;
                }
                FeedsAdvert feedAdvert = (FeedsAdvert) feed;
                AdvertData advertData = feedAdvert.getAdvert();
                if (!(advertData instanceof AllianceAdvert)) {
                    continue;
                }
                if (nativeAds.containsKey(feed.getFeedItemId())) {
                    continue;
                }

                NativeAdHolder holder = NativeAdHolder.fromCache(advertData);
                if (holder != null) {
                    // Registering this presenter means the holder's load events reach onAdLoaded.
                    holder.listener = this;
                    nativeAds.put(feed.getFeedItemId(), holder);
                } else {
                    // With no cached holder, the feed gets a default SSP advert in place; when
                    // none exists, the feed is removed from the list.
                    SspAdvert sspAdvert = SspAdvert.fromDefaultAd(advertData);
                    if (sspAdvert == null) {
                        it.remove();
                        continue;
                    }
                    ((FeedsAdvert) feed).setAdvert(sspAdvert);
                }
            }
            // The list is written back only when feeds were dropped. Example: 10 feeds where one
            // alliance advert has neither a holder nor a default ad leaves 9.
            if (feedList.size() != wrapper.getList().length) {
                wrapper.setList(feedList.toArray(new Feed[0]));
            }
        }
    }
}
