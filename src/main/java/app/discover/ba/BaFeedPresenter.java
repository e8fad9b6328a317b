/*
 * Loads paged plaza feed pages and keeps the merged list plus one native ad holder per advert feed
 * item. requestPage sends the request and stores pendingCall. FeedLoadCallback then filters the
 * page, calls prepareNativeAds and hands the wrapper back to onDataLoaded. onDataLoaded records
 * the seen feed ids in postedFeedIds and pre-parses VAST video adverts sized to the screen width.
 * loadWithNotice gates both hasMorePages and the refresh that setLoadWithNotice may start, and
 * onDestroy disposes the pending request, the pending subscription and every registered native ad
 * holder.
 */
package app.discover.ba;

import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsAdvert;
import com.community.app.net.bean.FeedsPost;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;

import app.bootstrap.AppUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.net.http.RequestCallback;
import com.zhy.http.okhttp.request.RequestCall;
import app.support.RequestHelper;
import app.ads.NativeAdHolder;
import sdk.base.ads.CacheStore;
import ad.vast.AdSizeConfig;
import ads.sdk.SdkAdManager;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaFeedPresenter extends PagedListLoader<PagedListView<BaPostWrapper>, BaPostWrapper, Feed> implements NativeAdHolder.NativeAdListener {
    /**
     * Kept so onDestroy can cancel an in-flight request; FeedLoadCallback sets it back to null on
     * success or error.
     */
    public RequestCall pendingCall;
    /**
     * Subscription that turns a filtered page into delivered data; onDestroy disposes it.
     */
    public Disposable feedRequest;

    public boolean loadWithNotice = false;

    /**
     * Ids of feeds already delivered; FeedLoadCallback drops incoming feeds whose id is in this
     * set and clears the set when pageIndex is 0.
     */
    public Set<Long> postedFeedIds = new HashSet<>();

    /**
     * Native ad holders keyed by feed item id, filled by prepareNativeAds and destroyed in
     * onDestroy.
     */
    public Map<String, NativeAdHolder> nativeAds = new HashMap<>();


    @Override
    public void onDataLoaded(BaPostWrapper listWrapper) {
        // The superclass runs first, so that data already holds this page when the loop below
        // scans it.
        super.onDataLoaded(listWrapper);

        // Ids from this page are recorded so later pages skip the same feeds.
        if(listWrapper.getList() != null) {
            for (Feed feed: listWrapper.getList()) {
                postedFeedIds.add(feed.getFeedId());
            }
        }

        // parse
        if(data != null && data.getList() != null && isViewAttached()) {
            int screenWidth = getView().getContext().getResources().getDisplayMetrics().widthPixels;
            //设置视频广告播放容器大小
            AdSizeConfig adSizeConfig = AdSizeConfig.getInstance();
            adSizeConfig.width = screenWidth;
            // The video container uses a 1.79 aspect ratio: a 1080 px wide screen gives 1080 /
            // 1.79 = 603 px height after truncation to int.
            adSizeConfig.height = (int) (screenWidth / 1.79d);

            Feed[] items = data.getList();
            // Only SSP adverts whose ad object is a VAST video with a non-null vast are
            // pre-parsed, with null as the second argument.
            for (int i = 0, len = items.length; i < len; i++) {
                if (items[i] instanceof FeedsAdvert) {
                    AdvertData advertData = ((FeedsAdvert) items[i]).getAdvert();
                    if (advertData instanceof SspAdvert) {
                        SspAdvert sspAdData = (SspAdvert) advertData;
                        if (sspAdData.getAdObject() instanceof FlowVastVideoAdObject) {
                            FlowVastVideoAdObject vastVideoAdObject = (FlowVastVideoAdObject) sspAdData.getAdObject();
                            //设置广告model数据
                            if (vastVideoAdObject.getVast() != null) {
                                new StringBuilder().append("pre parse xml data : ").append(vastVideoAdObject.getVast().getVasttag()).toString();
                                AdSizeConfig.getInstance().parseVast(vastVideoAdObject.getVast().getVasttag(), null);
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    public boolean hasMorePages() {
        // More pages are reported only while isEmptyWrapper(data) holds and loadWithNotice is set;
        // if either is false, paging stops.
        return isEmptyWrapper(data) && loadWithNotice;
    }

    @Override
    public void onDestroy(boolean byUser) {
        super.onDestroy(byUser);

        // Stays null until FeedLoadCallback has received a successful response.
        if (feedRequest != null) {
            feedRequest.dispose();
        }

        // Destroys each registered holder, then empties the map so no stale holder remains.
        for (Map.Entry<String, NativeAdHolder> entry: nativeAds.entrySet()) {
            new StringBuilder().append("destroy native ad: ").append(entry.getValue().getPlacementId()).toString();
            entry.getValue().destroy();
        }
        nativeAds.clear();

        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
    }

    @Override
    public void requestPage(int page) {
        // The callback holds this presenter and drives filtering and delivery of the response.
        RequestCallback callback = new FeedLoadCallback(this);
        CommonParams request = new CommonParams("https://api.example/api/recommend/plaza_post");
        request.params.put("page", page);
        // Page 1 sends d=0 and every later page sends d=1.
        boolean isCache = page == 1 ? false : true;
        request.params.put("d", isCache ? 1 : 0);
        // The SDK stats reporter is cast to CacheStore, and its "feeds" entry is sent as
        // sdk_cache.
        String sdk_cache = ((CacheStore)SdkAdManager.getInstance().getStatsReporter()).get("feeds");
        request.params.put("sdk_cache",sdk_cache);
        // The returned call is stored so onDestroy can cancel it.
        pendingCall = RequestHelper.request(BaPostWrapper.class, request.url, request.toJson().toString(), callback);
    }

    @Override
    public void onAdLoaded(NativeAdHolder holder) {
        new StringBuilder().append("onAdLoaded: ").append(holder.getPlacementId()).toString();
        // Ad loads that arrive after the view detached are ignored.
        if(!isViewAttached()) {
            return;
        }
        // Re-shows the whole current data so the feed whose ad just loaded can render it.
        getView().showData(data);
    }

    @Override
    public void onAdError(NativeAdHolder holder, int errorCode, String message) {

    }

    @Override
    public void onAdClicked(NativeAdHolder holder) {
        new StringBuilder().append("onAdClicked, source: ").append(holder.getAdSourceName()).append(", id: ").append(holder.getAdId()).toString();
    }

    /**
     * Each Alliance advert gets at most one holder per feed item id. When NativeAdHolder.fromCache yields none, the
     * advert from SspAdvert.fromDefaultAd replaces it; if that is null too, the feed is removed.
     */
    public final void prepareNativeAds(BaPostWrapper feedWrapper) {
        if(feedWrapper != null && feedWrapper.getList() != null) {
            // Copied into a LinkedList because the fixed-size list from Arrays.asList does not
            // support removal through its iterator.
            List<Feed> feeds = new LinkedList();
            feeds.addAll(Arrays.asList(feedWrapper.getList()));
            for (Iterator<Feed> it = feeds.iterator();it.hasNext();) {
                Feed feed = it.next();
                if(!(feed instanceof FeedsAdvert)) {
                    continue;
                }

                AdvertData advertData = ((FeedsAdvert) feed).getAdvert();
                if (!(advertData instanceof AllianceAdvert)) {
                    continue;
                }

                // A feed item id that already has a holder keeps it, so a second holder is never
                // created for the same item.
                if(nativeAds.containsKey(feed.getFeedItemId())) {
                    continue;
                }

                NativeAdHolder holder = NativeAdHolder.fromCache(advertData);
                if(holder == null) {
                    SspAdvert ad =  SspAdvert.fromDefaultAd(advertData);
                    if(ad == null) {
                        it.remove();
                    } else {
                        ((FeedsAdvert) feed).setAdvert(ad);
                    }
                } else {
                    // With this presenter as listener, onAdLoaded redraws the list when the ad
                    // arrives.
                    holder.listener = this;
                    nativeAds.put(feed.getFeedItemId(), holder);
                }

            }
            // Only removals change the size, so the array is replaced only when at least one feed
            // was dropped.
            if(feeds.size() != feedWrapper.getList().length) {
                feedWrapper.setList(feeds.toArray(new Feed[0]));
            }

        }
    }

    /**
     * The plaza tab tells its visibility under this name (PlazaFragment); it is the flag that lets
     * an empty feed load.
     */
    @Override
    public void setUserVisible(boolean userVisible) {
        super.setUserVisible(userVisible);
        // Visibility is passed straight to setLoadWithNotice, which may start a refresh.
        setLoadWithNotice(userVisible);
    }

    public void setLoadWithNotice(boolean loadWithNotice) {
        // A call with the value already set does nothing, so only a change can trigger a load.
        if(this.loadWithNotice == loadWithNotice) {
            return;
        }
        this.loadWithNotice = loadWithNotice;

        // A refresh starts only if the view is attached, the presenter is active, the network is
        // available, no load is running, and the wrapper is empty while the flag is on.
        if(isViewAttached() && active && AppUtils.isNetworkAvailable(getView().getContext())) {
            boolean noData = isEmptyWrapper(this.data) && this.loadWithNotice;
            if(!loading && noData) {
                refresh();
            }
        }
    }

    /**
     * Returns true when the feed does not match postId: a post is compared by its post id, and any
     * other feed by its feed id.
     */
    public static boolean isDifferentFeed(long postId, Feed feed) {
        if(feed instanceof FeedsPost) {
            return ((FeedsPost) feed).getPostId() != postId;
        }else {
            return feed.getFeedId() != postId;
        }
    }

    /**
     * Compares by feed id for every kind of feed; true means the feed does not match.
     */
    public static boolean isDifferentFeedById(long feedId, Feed feed) {
        if(feed instanceof FeedsPost) {
            return feed.getFeedId() != feedId;
        }else {
            return feed.getFeedId() != feedId;
        }
    }

    // The filters under the names the screens call them by.
    public static boolean shouldKeep(long postId, Feed feed) { return isDifferentFeed(postId, feed); }
    public static boolean keepFeed(long feedId, Feed feed) { return isDifferentFeedById(feedId, feed); }
}
