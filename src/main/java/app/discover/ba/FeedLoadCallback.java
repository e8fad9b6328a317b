/*
 * Processes a plaza feed response for BaFeedPresenter before it reaches the list. onSuccess clears
 * the pending call, then drops invalid feeds, feeds seen on earlier pages and SSP adverts of
 * unsupported styles. It lets the presenter attach native ad holders, logs a fill event for each
 * remaining SSP advert and prefetches eligible click URLs. It then waits on an observable built
 * from the posts before calling onDataLoaded on the main thread, and request errors and observable
 * failures go to separate presenter paths.
 */
package app.discover.ba;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsAdvert;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.analytics.event.AnalyticsSspAd;
import com.xb.topnews.analytics.event.AnalyticsSspAdFill;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;
import app.bootstrap.AppUtils;
import app.net.http.RequestCallback;
import analytics.upload.AnalyticsManager;
import sdk.web.UrlPrefetcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FeedLoadCallback implements RequestCallback {

    public final BaFeedPresenter presenter;

    public FeedLoadCallback(BaFeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void onSuccess(Object result) {
        BaPostWrapper feedsWrapper = (BaPostWrapper) result;

        // Cleared first so onDestroy does not cancel a call that has already finished.
        presenter.pendingCall = null;

        // With no view attached, the raw, unfiltered wrapper is handed over and nothing further
        // runs.
        if(!presenter.isViewAttached()) {
            presenter.onDataLoaded(feedsWrapper);
            return;
        }

        // A first page resets the seen ids, so a fresh refresh is not filtered against the
        // previous list.
        if(presenter.pageIndex == 0) {
            presenter.postedFeedIds.clear();
        }

        Feed[] feeds = feedsWrapper.getList();

        if(feeds != null) {
            // Three filters run in order: drop null or structurally invalid feeds, drop feeds
            // whose id an earlier page delivered, and keep an SSP advert only for the six listed
            // flow styles; posts and non-SSP adverts pass the last filter. Ids are added only in
            // onDataLoaded, so this check compares against earlier pages, not against this
            // response.
            Stream<Feed> feedCollection = Stream.of(feeds)
                                        .filter((Predicate<Feed>) item -> item != null && item.isStructAvalid())
                                        .filter((Predicate<Feed>) item -> !presenter.postedFeedIds.contains(item.getFeedId()))
                                        .filter((Predicate<Feed>) item -> {
                                            if(item instanceof FeedsAdvert) {
                                                FeedsAdvert advertFeed = (FeedsAdvert) item;
                                                if(advertFeed.getAdvert() instanceof SspAdvert) {
                                                    SspAdvert sspAdvert = (SspAdvert) advertFeed.getAdvert();
                                                    AdObjectStyle adStyle = AdObjectStyle.fromStyleId(sspAdvert.getStyleId());
                                                    // An SSP advert of any other style, including a
                                                    // style id that maps to none of these, is dropped.
                                                    if(adStyle == AdObjectStyle.FLOW_IMG_S_ONE ||
                                                            adStyle == AdObjectStyle.FLOW_IMG_S_THREE ||
                                                                    adStyle == AdObjectStyle.FLOW_IMG_B ||
                                                                            adStyle == AdObjectStyle.FLOW_GIF ||
                                                                                    adStyle == AdObjectStyle.FLOW_VIDEO ||
                                                                                            adStyle == AdObjectStyle.FLOW_VAST_VIDEO) {
                                                        return true;
                                                    } else {
                                                        return false;
                                                    }
                                                }
                                            }
                                            return true;
                                        });

            // The wrapper's list is replaced with the filtered array even when nothing was
            // dropped.
            feedsWrapper.setList(feedCollection.toList().toArray(new Feed[0]));
        }

        // Runs after filtering so holders are made only for feeds that will be shown; it can
        // remove further advert feeds.
        presenter.prepareNativeAds(feedsWrapper);

        List<String> urls = null;
        // prefetch advert webview click
        feeds = feedsWrapper.getList();
        if(feeds != null) {
            // Iterates the filtered list, so items removed above are neither logged nor prefetched.
            for (Feed feed: feeds) {
                if(feed instanceof FeedsAdvert) {
                    AdvertData advertData = ((FeedsAdvert) feed).getAdvert();
                    if(advertData instanceof SspAdvert) {
                        FeedsAdvert feedsAdData = (FeedsAdvert) feed;
                        AnalyticsSspAd.OrderInfo orderInfo = new AnalyticsSspAd.OrderInfo(feedsAdData.getAdvert());
                        // Each SSP advert left in the list is logged as a successful fill.
                        AnalyticsSspAd.ResultInfo resultInfo = new AnalyticsSspAd.ResultInfo(true, 0, null, 0L);
                        AnalyticsManager.submitLog(new AnalyticsSspAdFill(null, orderInfo, resultInfo));

                        if(feedsAdData.getAdvert().getAdObject() != null &&
                                feedsAdData.getAdvert().getAdObject().getLink() != null &&
                                !TextUtils.isEmpty(feedsAdData.getAdvert().getAdObject().getLink().getUrl())) {
                            String url = feedsAdData.getAdvert().getAdObject().getLink().getUrl();
                            // Only links with open type 0 and an http or https URL are collected
                            // for prefetching.
                            if(feedsAdData.getAdvert().getAdObject().getLink().getOpenType() ==
                                    0 && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
                                if(urls == null) {
                                    urls = new ArrayList<>();
                                }
                                urls.add(feedsAdData.getAdvert().getAdObject().getLink().getUrl());
                            }
                        }
                    }
                }
            }
        }
        // urls is still null when no advert qualified, and is passed as it is.
        UrlPrefetcher.getInstance(presenter.getView().getContext()).mayLaunchUrls(presenter.getView().getContext(), urls);


        // The page reaches onDataLoaded only after this observable emits; the disposable is stored
        // so onDestroy can cancel the wait.
        presenter.feedRequest = AppUtils.assembleObservable(feedsWrapper.getPosts())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe((Consumer<Feed[]>) objects -> {
                                            presenter.onDataLoaded(feedsWrapper);
                                        }, (Consumer<Throwable>) error -> {
                                            // A failure here is reported as a load failure rather
                                            // than as a request error.
                                            presenter.onLoadFailed();
                                        });

    }

    @Override public void onError(int errorCode, String message) {
        // Clearing the call keeps onDestroy from cancelling a finished request.
        presenter.pendingCall = null;
        presenter.onError(errorCode, message);
    }

}
