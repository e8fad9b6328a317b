/*
 * Abstract base fragment for one splash ad. It reads the advert and a display time in seconds from
 * its arguments, takes its listener from the host context, and pauses and resumes a countdown view
 * with the fragment lifecycle. When stopped after a recorded start, it reports impression trackers
 * and an analytics log for adverts other than SspAdvert. The static create factory builds an
 * SspSplashAdFragment and writes the argument keys that onCreate reads. The static getters give
 * the helper listener, consumer and timer classes access to these fields.
 */
package ad.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xb.topnews.ad.splash.CountDownView;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.ads.R;
import com.xb.topnews.analytics.event.AnalyticsSspAd;
import com.xb.topnews.analytics.event.AnalyticsSspAdImp;

import app.report.tracker.ClickTrackReporter;
import analytics.upload.AnalyticsManager;

public abstract class BaseAdFragment extends Fragment {

    /**
     * Assigned only in onAttach when the host context implements SplashAdListener; otherwise it
     * stays null, so every caller checks it before use.
     */
    public SplashAdListener listener;
    public AdvertData advert;
    /**
     * Seconds the countdown starts from; onCreate falls back to 5 when the argument is absent.
     */
    public int showTime;
    public CountDownView countDownView;
    /**
     * Gates the impression report in onStop; this class never sets it to true, so a subclass has
     * to set it once the ad is actually shown.
     */
    public boolean impressionReported = false;

    /**
     * 开始运行时间（单位：毫秒）
     */
    public long startTime;
    /**
     * 剩余的秒数（<b>暂停</b>时缓存）
     */
    public int remainSeconds;

    /**
     * These static accessors let the helper classes in this package read the fragment's fields.
     */
    public static SplashAdListener getListener(BaseAdFragment fragment) {
        return fragment.listener;
    }

    public static CountDownView getCountDownView(BaseAdFragment fragment) {
        return fragment.countDownView;
    }

    public static int getShowTime(BaseAdFragment fragment) {
        return fragment.showTime;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SplashAdListener) {
            listener = (SplashAdListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // These keys must match the ones create writes into the argument bundle.
        advert = bundle.getParcelable("extra.advert");
        showTime = bundle.getInt("extra.show_time", 5);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ads_fragment_splash_ad, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The remaining seconds are cached before cancelling so onResume can restart the countdown
        // from the same number rather than from showTime.
        remainSeconds = countDownView.getRemain();
        countDownView.cancelCountDown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume remainSeconds is still 0, so no countdown starts here; it only
        // restarts after a pause that left seconds on the clock.
        if (remainSeconds > 0) {
            countDownView.startCountDown(remainSeconds);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // report viewing log
        if (startTime > 0) {
            // Elapsed time is truncated to whole seconds: 4,700 ms gives 4.
            int showTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
            // SspAdvert instances are excluded, so SSP ads get no impression trackers or
            // impression log from this method.
            if (impressionReported && advert != null && !(advert instanceof SspAdvert)) {
                AdvertData.AdImpTracker[] trackers = advert.getImptrackers();
                if (trackers != null) {
                    for (AdvertData.AdImpTracker tracker : trackers) {
                        String[] urls = tracker.getUrls();
                        if (urls != null) {
                            ClickTrackReporter.from(getContext()).report(urls);
                        }
                    }
                }
                AnalyticsSspAd.AdInfo adInfo = buildAdInfo(advert);
                AnalyticsSspAd.OrderInfo orderInfo = new AnalyticsSspAd.OrderInfo(advert);
                // The elapsed seconds computed above go in as the last argument.
                AnalyticsSspAd.ResultInfo resultInfo = new AnalyticsSspAd.ResultInfo(true, 0, null, showTime);
                AnalyticsManager.submitLog(new AnalyticsSspAdImp(adInfo, orderInfo, resultInfo));
            }
        }
    }

    public static BaseAdFragment create(AdvertData advert, int showTime) {
        BaseAdFragment fragment = null;
        // The style id decides which fragment is built; a null advert passes a null id through.
        AdObjectStyle objectStyle = AdObjectStyle.fromStyleId(advert != null ? advert.getStyleId() : null);
        if (advert instanceof SspAdvert) {
            if (AdObjectStyle.SPLASH_IMG == objectStyle || AdObjectStyle.SPLASH_VIDEO == objectStyle
                    || AdObjectStyle.FLOW_VAST_VIDEO == objectStyle) {
                fragment = new SspSplashAdFragment();
            }
        }
        // Arguments are attached only when a fragment was chosen; otherwise null is returned, as
        // for any advert that is not an SspAdvert or whose style is not one of the three splash
        // styles.
        if (fragment != null) {
            Bundle args = new Bundle();
            args.putParcelable("extra.advert", advert);
            args.putInt("extra.show_time", showTime);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * 构建广告位信息
     *
     * @param advert 广告数据
     * @return 广告位信息
     */
    public final AnalyticsSspAd.AdInfo buildAdInfo(AdvertData advert) {
        AnalyticsSspAd.AdInfo adInfo = null;
        // Only AllianceAdvert yields ad info, built from its alliance source and placement; any
        // other advert type gets null.
        if (advert instanceof AllianceAdvert) {
            AllianceAdvert.Alliance alliance = ((AllianceAdvert) advert).getAlliance();
            adInfo = new AnalyticsSspAd.AdInfo(null, alliance.getSource(), alliance.getPlacement(), null, null);
        }
        return adInfo;
    }

    /**
     * 广告页交互事件
     */
    public interface SplashAdListener {
        /**
         * 倒计时结束或者点击结束
         */
        void onCountDownEnd();

        void onAdReady(SspAdvert advert);

        void onAdClick(boolean success, String assetTag, org.nexage.sourcekit.vast.model.VASTModel result, AdObject.AdLink adLinkData);

        void onAdSkip();
    }
}
