/*
 * Handles a page reply for BaHomeFeedsPresenter. With no view attached, the raw wrapper goes
 * straight to onDataLoaded. With a view, the feed list is filtered, adverts are resolved, and a
 * fill event is logged for each SSP ad. Web links of SSP ads are handed to Custom Tabs for
 * prefetch. Post data is then loaded asynchronously, and the result reaches onDataLoaded or
 * onLoadFailed on the main thread. Errors clear the pending request and go to onLoadError.
 */
package app.ba.feed;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsAdvert;
import com.community.app.net.bean.FeedsPost;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.analytics.event.AnalyticsSspAd;
import com.xb.topnews.analytics.event.AnalyticsSspAdFill;

import app.bootstrap.AppUtils;
import f.m.c.customtabs.CustomTabsManager;
import app.net.http.RequestCallback;

import analytics.upload.AnalyticsManager;

import com.annimon.stream.Stream;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class PostsLoadCallback implements RequestCallback {

    public final BaHomeFeedsPresenter owner;

    public PostsLoadCallback(BaHomeFeedsPresenter owner) {
        this.owner = owner;
    }

    /**
     * Clears the pending request first. When owner.isViewAttached() is false, the wrapper is passed on without
     * filtering or post loading.
     */
    @Override
    public void onSuccess(Object result) {
        final BaPostWrapper baPosts = (BaPostWrapper) result;

        BaHomeFeedsPresenter.setRequest(owner, null);
        if (!owner.isViewAttached()) {
            owner.onDataLoaded(baPosts);
        } else {
            // pageIndex 0 is a fresh first page. Clearing feedIds keeps refreshed items from being
            // dropped as repeats of an earlier load.
            if (owner.pageIndex == 0) {
                BaHomeFeedsPresenter.getFeedIds(owner).clear();
            }
            // feed style 1 keeps only posts
            boolean onlyPost = false;
            if (BaHomeFeedsPresenter.getBaPage(owner) != null && BaHomeFeedsPresenter.getBaPage(owner).getFeedStyle() == 1) {
                onlyPost = true;
            }
            Feed[] list = baPosts.getList();
            if (list != null) {
                final boolean finalOnlyPost = onlyPost;
                // Filters run in order: null or invalid feeds, ids already in owner.feedIds, then
                // non-posts when onlyPost is set. Under feed style 1, a list of a post and an
                // advert keeps only the post.
                baPosts.setList(Stream.of(list).filter(feed -> feed != null && feed.isStructAvalid()).filter(feed -> !owner.feedIds.contains(feed.getFeedId())).filter(feed -> !finalOnlyPost || feed instanceof FeedsPost).filter(feed -> {
                    // Feeds that are not adverts, and adverts that are not SSP, pass this filter.
                    // SSP ads pass only with one of the six flow styles listed below.
                    if (feed instanceof FeedsAdvert) {
                        AdvertData data = ((FeedsAdvert) feed).getAdvert();
                        if (data instanceof SspAdvert) {
                            SspAdvert ssp = (SspAdvert) data;
                            AdObjectStyle style = AdObjectStyle.fromStyleId(ssp.getStyleId());
                            return  style == AdObjectStyle.FLOW_IMG_S_ONE ||
                                    style == AdObjectStyle.FLOW_IMG_S_THREE ||
                                    style == AdObjectStyle.FLOW_IMG_B ||
                                    style == AdObjectStyle.FLOW_GIF ||
                                    style == AdObjectStyle.FLOW_VIDEO ||
                                    style == AdObjectStyle.FLOW_VAST_VIDEO;
                        }
                    }
                    return true;
                }).toList().toArray(new Feed[0]));
            }

            // Runs on the filtered wrapper. The list is read again below instead of reusing the
            // local array.
            owner.resolveAdverts(baPosts);

            List<String> prefetchAdLinks = null;
            list = baPosts.getList();
            if (list != null) {
                for (final Feed feed : list) {
                    if (feed instanceof FeedsAdvert) {
                        AdvertData ad = ((FeedsAdvert)feed).getAdvert();
                        if (ad instanceof SspAdvert) {
                            AnalyticsSspAd.OrderInfo orderInfo = new AnalyticsSspAd.OrderInfo(ad);
                            // Each SSP ad still in the list is logged as a successful fill with
                            // zero values.
                            AnalyticsSspAd.ResultInfo resultInfo = new AnalyticsSspAd.ResultInfo(true, 0, null, 0L);
                            AnalyticsManager.submitLog(new AnalyticsSspAdFill(null, orderInfo, resultInfo));

                            String url;
                            if (ad.getAdObject() != null && ad.getAdObject().getLink() != null && !TextUtils.isEmpty(ad.getAdObject().getLink().getUrl())) {
                                url = ad.getAdObject().getLink().getUrl();
                                // Only links with open type 0 and an http or https scheme are
                                // collected. The same https URL with any other open type is not
                                // prefetched.
                                if (ad.getAdObject().getLink().getOpenType() == 0 && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
                                    // Created lazily, so it stays null when no link qualifies, and
                                    // that null is what reaches mayLaunchUrls.
                                    if (prefetchAdLinks == null) {
                                        prefetchAdLinks = new ArrayList<>();
                                    }
                                    prefetchAdLinks.add(ad.getAdObject().getLink().getUrl());
                                }
                            }
                        }
                    }
                }
            }

            // getView is used here because this branch runs only while the view is attached.
            CustomTabsManager.getInstance(owner.getView().getContext()).mayLaunchUrls(owner.getView().getContext(), prefetchAdLinks);

            owner.insertPostIds = null;
            // The subscription is kept in owner.disposable so the presenter can cancel it. Both
            // outcomes arrive on the main thread.
            owner.disposable = AppUtils.loadPosts(baPosts.getPosts()).observeOn(AndroidSchedulers.mainThread()).subscribe(newPosts -> {
                owner.onDataLoaded(baPosts);
            }, error -> {
                owner.onLoadFailed();
            });
        }
    }

    @Override
    public void onError(int errno, String errmsg) {
        // Only the pending request is cleared here. The wrapper and feedIds are left as they were.
        owner.request = null;
        owner.onLoadError(errno, errmsg);
    }
}
