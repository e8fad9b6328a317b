/*
 * Handles a page of tag posts for the feed presenter. If the presenter is not ready, the raw
 * wrapper is delivered at once. Otherwise the list is filtered and alliance ads are prepared. A
 * fill event is logged for each SSP ad, and its http or https links are collected for custom tabs
 * to pre-launch. Posts are then wrapped asynchronously, and the wrapper is delivered on the main
 * thread. Errors clear the current request and are forwarded to the presenter.
 */
package app.tag;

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

import app.FeedObservables;
import analytics.upload.AnalyticsManager;
import f.m.c.customtabs.CustomTabsManager;
import app.net.http.RequestCallback;
import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TagHomepagePostsCallback implements RequestCallback {

    public final TagFeedAdsPresenter presenter;

    public TagHomepagePostsCallback(TagFeedAdsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data) {
        BaPostWrapper wrapper = (BaPostWrapper) data;
        // The request is cleared first so both branches leave the presenter with no request in
        // flight.
        TagFeedAdsPresenter.setCurrentRequest(presenter, null);
        if (!presenter.isReady()) {
            presenter.onDataLoaded(wrapper);
            return;
        }

        Feed[] feeds = wrapper.getList();
        if (feeds != null) {
            // Three filters run in order. First, feeds must be non-null and pass isStructAvalid.
            // Second, while presenter.isLoading is set, only FeedsPost items pass. Third, SSP ads
            // must have one of six flow styles. Non-SSP ads and non-ad feeds pass the third filter
            // unchanged.
            wrapper.setList(Stream.of(feeds)
                    .filter((Predicate<Feed>) value -> value != null && value.isStructAvalid())
                    .filter((Predicate<Feed>) value -> !presenter.isLoading || value instanceof FeedsPost)
                    .filter((Predicate<Feed>) value -> {
                        if (value instanceof FeedsAdvert) {
                            FeedsAdvert advert = ((FeedsAdvert) value);
                            if (advert.getAdvert() instanceof SspAdvert) {
                                AdObjectStyle adStyle = AdObjectStyle.fromStyleId(((SspAdvert) advert.getAdvert()).getStyleId());
                                return adStyle == AdObjectStyle.FLOW_IMG_S_ONE
                                        || adStyle == AdObjectStyle.FLOW_IMG_S_THREE
                                        || adStyle == AdObjectStyle.FLOW_IMG_B
                                        || adStyle == AdObjectStyle.FLOW_GIF
                                        || adStyle == AdObjectStyle.FLOW_VIDEO
                                        || adStyle == AdObjectStyle.FLOW_VAST_VIDEO;
                            }
                        }
                        return true;
                    })
                    .toList().toArray(new Feed[]{}));
        }

        presenter.prepareAllianceAds(wrapper);

        List<String> urls = null;
        // A null list is walked as an empty array, so no ads are logged and no URLs are collected.
        for (Feed item : wrapper.getList() != null ? wrapper.getList() : new Feed[0]) {
            if (item instanceof FeedsAdvert) {
                AdvertData advert = ((FeedsAdvert) item).getAdvert();
                if (advert instanceof SspAdvert) {
                    //上报广告填充事件
                    AnalyticsSspAd.OrderInfo orderInfo = new AnalyticsSspAd.OrderInfo(advert);
                    AnalyticsSspAd.ResultInfo resultInfo = new AnalyticsSspAd.ResultInfo(true, 0, null, 0L);
                    AnalyticsManager.submitLog(new AnalyticsSspAdFill(null, orderInfo, resultInfo));
                    // Only ads with a link object and a non-empty URL are considered for
                    // pre-launch.
                    if (advert.getAdObject() != null
                            && advert.getAdObject().getLink() != null
                            && !TextUtils.isEmpty(advert.getAdObject().getLink().getUrl())) {
                        String url = advert.getAdObject().getLink().getUrl();
                        // A link is collected only when its open type is 0 and its scheme is http
                        // or https. The list is created lazily, so it is still null when no ad
                        // qualifies, and that null is what gets passed on.
                        if (advert.getAdObject().getLink().getOpenType() == 0
                                && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
                            if (null == urls) {
                                urls = new ArrayList<>();
                            }
                            urls.add(advert.getAdObject().getLink().getUrl());
                        }
                    }
                }
            }
        }
        CustomTabsManager.getInstance(presenter.getView().getContext()).mayLaunchUrls(presenter.getView().getContext(), urls);

        // The subscription is stored on the presenter. On success the original wrapper is
        // delivered, not the emitted array. A failure calls onLoadError.
        presenter.subscription = FeedObservables.wrapFeeds(wrapper.getPosts())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Feed[]>) value -> presenter.onDataLoaded(wrapper),
                        (Consumer<Throwable>) e -> presenter.onLoadError());
    }

    @Override
    public void onError(int error, String message) {
        // The request is cleared before forwarding so the presenter can start a new one.
        presenter.currentRequest = null;
        presenter.onError(error, message);
    }
}
