/*
 * Shows an SSP splash advert as a full-width image, a cached video or a VAST video above a bottom
 * logo, with a countdown that can skip it. onViewCreated inflates the layout and picks
 * playImageAd, playVideoAd or playVastAd from the advert's asset type. Image and video are shown
 * only if AssetFileCache holds their file; otherwise a placeholder fills container and loadAd
 * starts a download with the shared adLoadListener. VAST loads its tag first, and showCachedVast
 * then checks the cache for the picked media file. Ad height is the screen width times the asset's
 * height-to-width ratio clamped to 1.0–1.5, and updateBottomLogo picks the logo form from the
 * screen height left below it.
 */
package ad.splash;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashImgAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashVideoAdObject;
import com.xb.topnews.ad.ssp.view.SspAdView;
import com.xb.topnews.ads.R;
import com.xb.topnews.analytics.event.AnalyticsSspAd;
import com.xb.topnews.analytics.event.AnalyticsSspAdClick;
import com.xb.topnews.analytics.event.AnalyticsSspAdFill;
import com.xb.topnews.analytics.event.AnalyticsSspAdLoad;

import ad.nativeview.AdVideoView;
import app.report.tracker.ClickTrackReporter;
import app.ssp.asset.download.SspAssetDownloader;
import app.util2.AppUtils;
import ad.vast.AdSizeConfig;
import app.news.core.ad.vast.VastEventReporter;
import analytics.upload.AnalyticsManager;
import app.cache.AssetFileCache;
import app.util.Logger;
import com.facebook.drawee.drawable.ScalingUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 闪屏文件下载完毕后，才会显示广告图片或广告视频
 * 闪屏界面会显示两个控件：闪屏画面和底部的logo
 */
public class SspSplashAdFragment extends SplashAdFragment implements View.OnClickListener {
    /**
     * Last cached-video player created by playVideoAd; onDestroy releases it.
     */
    public SplashVideoView                     videoView;
    public SimpleDraweeView                    imageView;
    public RelativeLayout                      bottomLogoLayout;
    public ImageView                           bottomLogoImage;
    public String                              tag           = SspSplashAdFragment.class.getSimpleName();
    /**
     * Set in onDestroy and cleared in onCreate; isDestroyed exposes it to code holding only the
     * fragment.
     */
    public boolean                             destroyed     = false;
    //闪屏素材下载完毕之后需要播放这个SspAdvert
    public SspAdvert                           downloadingAdvert;
    /**
     * The same instance is registered in loadAd and removed in onDestroy, so removal matches the
     * registration.
     */
    public SspAssetDownloader.DownloadCallback adLoadListener = new SplashAssetLoadCallback(this);
    /**
     * LinearLayout inside the inflated splash layout that holds the ad or its placeholder;
     * distinct from the ad_container FrameLayout it is added to.
     */
    public LinearLayout                        container;

    @Override
    public void onClick(View view) {
        // Only the video and image views built here use this fragment as click listener, so the
        // type check limits handling to taps on the ad itself.
        if (view instanceof SplashVideoView || view instanceof SimpleDraweeView) {
            if (advert != null) {
                String[] clickTracks = advert.getClickTrackers();
                if (clickTracks != null) {
                    // Third-party click tracker URLs are reported before the analytics click event
                    // is logged.
                    ClickTrackReporter.getInstance(getContext()).report(clickTracks);
                }
                AnalyticsSspAd.AdInfo adInfo = buildAdInfo(advert);
                AnalyticsManager.submitLog(
                        new AnalyticsSspAdClick(adInfo, new AnalyticsSspAd.OrderInfo(advert),
                                new AnalyticsSspAd.ResultInfo(true, 0, null, 0L)));
                // A non-SSP advert is tracked but not handed on to the listener.
                if (advert instanceof SspAdvert && listener != null) {
                    SspAdvert sspAdvert = (SspAdvert) advert;
                    listener.onAdReady(sspAdvert);
                }
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // impressionReported is set only after onViewCreated dispatched a supported asset, so an
        // advert that never reached display is logged as a failed fill.
        if (!impressionReported && advert != null) {
            //上报填充失败
            AnalyticsSspAd.AdInfo adInfo = buildAdInfo(advert);
            AnalyticsManager.submitLog(new AnalyticsSspAdFill(adInfo,
                    new AnalyticsSspAd.OrderInfo(advert),
                    new AnalyticsSspAd.ResultInfo(false, 0, null, 0L)));
        }
        destroyed = true;
        if (videoView != null) {
            videoView.release();
        }
        // Unregisters adLoadListener for the advert last passed to loadAd; this is null if no
        // download was started.
        SspAssetDownloader.getInstance().removeCallback(downloadingAdvert, adLoadListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        FrameLayout container = view.findViewById(R.id.ad_container);

        countDownView = view.findViewById(R.id.count_down_view);
        // Countdown ticks and the skip tap are handled by separate helper objects that each
        // receive this fragment.
        countDownView.setCountDownTimerListener(new SplashCountDownCallback(this));
        countDownView.setOnClickListener(new SkipClickListener(this));
        View adView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.ads_layout_splash_ad_imgorvideo, container, false);
        this.container = adView.findViewById(R.id.container_view);
        bottomLogoLayout = adView.findViewById(R.id.splash_bottom_logo);
        bottomLogoImage = adView.findViewById(R.id.splash_bottom_logo_img);
        Logger
                .addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        container, adView);

        if (advert instanceof SspAdvert) {
            SspAdvert sspAdvert = (SspAdvert) advert;
            AdObject assetObject = sspAdvert.getAdObject();
            if (assetObject instanceof SplashImgAdObject) {
                SplashImgAdObject splashImgAdObject = (SplashImgAdObject) assetObject;
                // Only the first image of the image asset is shown.
                playImageAd(sspAdvert, splashImgAdObject.getImages().getImages()[0]);
            } else if (assetObject instanceof SplashVideoAdObject) {
                SplashVideoAdObject splashVideoAdObject = (SplashVideoAdObject) assetObject;
                playVideoAd(sspAdvert, splashVideoAdObject.getVideo());
            } else if (assetObject instanceof FlowVastVideoAdObject) {
                FlowVastVideoAdObject flowVastVideoAdObject = (FlowVastVideoAdObject) assetObject;
                playVastAd(sspAdvert, flowVastVideoAdObject.getVast());
            } else {
                // An unknown asset type leaves the screen empty and skips all reporting below, so
                // impressionReported stays false and onDestroy reports a failed fill.
                return;
            }
            // Marked as soon as dispatch succeeds, even when the file is still downloading and
            // only the placeholder is visible.
            impressionReported = true;
            startTime = System.currentTimeMillis();
            // The countdown starts one second after display, delivered on the main thread to
            // CountDownStartConsumer.
            Observable.timer(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CountDownStartConsumer(this));
            if (listener != null) {
                listener.onAdSkip();
            }
            if (advert != null) {
                AnalyticsSspAd.AdInfo adInfo = buildAdInfo(advert);
                //上报请求成功
                if (adInfo != null) {
                    // The load event is skipped when buildAdInfo returns null, while the fill
                    // event below builds its info again without that check.
                    AnalyticsManager.submitLog(new AnalyticsSspAdLoad(adInfo,
                            new AnalyticsSspAd.OrderInfo(advert),
                            new AnalyticsSspAd.ResultInfo(true, 0, null, 0L)));
                }
                //上报填充成功
                if (advert != null) {
                    AnalyticsManager.submitLog(new AnalyticsSspAdFill(buildAdInfo(advert),
                            new AnalyticsSspAd.OrderInfo(advert),
                            new AnalyticsSspAd.ResultInfo(true, 0, null, 0L)));
                }
            }
        }
    }

    //根据广告下方剩余的高度决定底部logo的显示方式
    public final void updateBottomLogo(int imageHeight) {
        // 120dp is the band kept for the logo; at density 3 it is 360 pixels.
        int bottomHeight = AppUtils.dpToPx(getContext(), 120.0F);
        // With a 2340-pixel screen and a 1620-pixel ad, 720 pixels remain, so the full logo layout
        // shows. Between 70 pixels and the band, only the logo image shows. At 70 pixels or less,
        // visibilities stay as they were.
        if (imageHeight >= bottomHeight) {
            bottomLogoLayout.setVisibility(View.VISIBLE);
        } else if (imageHeight > 70 && imageHeight < bottomHeight) {
            bottomLogoLayout.setVisibility(View.GONE);
            bottomLogoImage.setVisibility(View.VISIBLE);
        }
    }

    //先在广告父容器中添加一个View用于占位
    public final void playVastAd(SspAdvert sspAdvert, AdAsset.Vast vastAsset) {
        int DM_HEIGHT = getResources().getDisplayMetrics().heightPixels;
        // The placeholder fills the screen height minus the logo band, e.g. 2340 − 360 = 1980
        // pixels at density 3, so the logo sits at the bottom while the VAST tag loads.
        int container_height = DM_HEIGHT - AppUtils.dpToPx(getContext(), 120.0F);
        LinearLayout.LayoutParams containerParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        container_height);
        View containerView = new View(container.getContext());
        container.addView(containerView, containerParams);
        bottomLogoLayout.setVisibility(View.VISIBLE);
        // The tag loads asynchronously, so this method returns with only the placeholder shown;
        // VastLoadCallback gets this fragment, the advert and the asset.
        AdSizeConfig.getInstance().loadVast(vastAsset.getVasttag(),
                new VastLoadCallback(this, sspAdvert, vastAsset));
    }


    /**
     * 加载广告素材（Image, Video, Vast）
     */
    public final void loadAd(Context context, SspAdvert _advert) {
        // A null asset URL counts as not cached, so the download still starts.
        String url = SspAssetDownloader.getAssetUrl(_advert);
        //文件是否缓存
        File file = url == null ? null : AssetFileCache.getInstance(context).getFile(url);
        // A cached file means nothing to do here; otherwise the advert is remembered so onDestroy
        // can unregister the listener for it.
        if (file == null) {
            downloadingAdvert = _advert;
            SspAssetDownloader.getInstance()
                    .downloadSspAdvert(getContext(), downloadingAdvert, adLoadListener);
        }
    }

    public static void showCachedVast(SspSplashAdFragment fragment, SspAdvert sspAdvert,
            org.nexage.sourcekit.vast.model.VASTModel result, AdAsset.Vast vastAsset) {
        File file = AssetFileCache.getInstance(fragment.getContext())
                .getFile(result.getPickedMediaFileURL().replace("https:", "http:"));
        if (null == file) {
            fragment.loadAd(fragment.getContext(), sspAdvert);
        } else {
            // Clears the placeholder left by playVastAd before adding the player.
            fragment.container.removeAllViews();
            //宽度占满
            int width_ad_player = fragment.getResources().getDisplayMetrics().widthPixels;
            int height_ad_player = 0;
            // Height is computed only when both media dimensions exceed 1; otherwise it stays 0
            // and the bottom logo is left as set.
            if (result.getPickedMediaFileHeight() > 1 && result.getPickedMediaFileWidth() > 1) {
                //高占比h/w值进行限制
                float HW_VIDEO_MAX = 1.5f;
                float HW_VIDEO_MIN = 1.0f;
                float HW_ratio = (float) result.getPickedMediaFileHeight() / result.getPickedMediaFileWidth();
                // The ratio is clamped to 1.0–1.5 on a 1080-pixel-wide screen: a file 1920 wide
                // and 1080 high gives 1080, one 1080 wide and 1296 high (ratio 1.2) gives 1296,
                // and one 720 wide and 1440 high (ratio 2) gives 1620.
                if (HW_ratio < HW_VIDEO_MIN) {
                    height_ad_player = width_ad_player;
                } else if (HW_ratio > HW_VIDEO_MAX) {
                    height_ad_player = (int) (HW_VIDEO_MAX * width_ad_player);
                } else if (HW_VIDEO_MIN <= HW_ratio && HW_ratio <= HW_VIDEO_MAX) {
                    height_ad_player = (int) (HW_ratio * width_ad_player);
                }
            }
            // The timestamp key is shared by the event reporter and the click listener so both
            // refer to the same playback.
            String key = System.currentTimeMillis() + "";
            AdVideoView videoView =
                    new AdVideoView(fragment.container.getContext(), sspAdvert, result.getPickedMediaFileURL(), key,
                            AdVideoView.ViewMode.SPLASH, 0, 0);
            videoView.setmAdVastVideoEventReport(new VastEventReporter(key, result));
            videoView.setOnClickListener(new FlowVastClickListener(fragment, key, result));
            SspAdView adView = new SspAdView(fragment.container.getContext());
            adView.addView(videoView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setNativeAd(sspAdvert);
            LinearLayout.LayoutParams adViewParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            fragment.container.addView(adView, adViewParams);
            if (height_ad_player > 0) {
                int imageHeight =
                        fragment.getResources().getDisplayMetrics().heightPixels - height_ad_player;
                fragment.updateBottomLogo(imageHeight);
            }
        }
    }

    public final void playVideoAd(SspAdvert _advert, AdAsset.Video video) {
        int width_ad_player = 0;
        int height_ad_player = 0;
        // Removes any earlier content, including a placeholder added by an earlier call.
        container.removeAllViews();
        String videoUrl = video.getUrl();
        File file = AssetFileCache.getInstance(getContext()).getFile(videoUrl);
        if (file == null) {
            // Not cached yet: start the download and reserve the same placeholder as the VAST
            // path.
            loadAd(getContext(), _advert);
            int DM_HEIGHT = getResources().getDisplayMetrics().heightPixels;
            int container_height = DM_HEIGHT - AppUtils.dpToPx(getContext(), 120.0F);
            LinearLayout.LayoutParams containerParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            container_height);
            View containerView = new View(container.getContext());
            container.addView(containerView, containerParams);
            bottomLogoLayout.setVisibility(View.VISIBLE);
        } else {
            //宽度占满
            width_ad_player = getResources().getDisplayMetrics().widthPixels;
            // Unknown dimensions leave height 0, which SplashVideoView treats as no explicit size,
            // and the logo is then not updated.
            if (video.getH() > 0 && video.getW() > 0) {
                //高占比h/w值进行限制
                float HW_VIDEO_MAX = 1.5f;
                float HW_VIDEO_MIN = 1.0f;
                float HW_ratio = (float) video.getH() / video.getW();
                if (HW_ratio < HW_VIDEO_MIN) {
                    height_ad_player = width_ad_player;
                } else if (HW_ratio > HW_VIDEO_MAX) {
                    height_ad_player = (int) (HW_VIDEO_MAX * width_ad_player);
                } else if (HW_VIDEO_MIN <= HW_ratio && HW_ratio <= HW_VIDEO_MAX) {
                    height_ad_player = (int) (HW_ratio * width_ad_player);
                }
            }
            final String url = Uri.fromFile(file).toString();
            videoView =
                    new SplashVideoView(getContext(), url, width_ad_player, height_ad_player);
            SspAdView adView = new SspAdView(container.getContext());
            adView.addView(videoView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setNativeAd(_advert);
            LinearLayout.LayoutParams adViewParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(adView, adViewParams);
            // Taps on the video go to onClick, which reports the click.
            videoView.setOnClickListener(this);
            if (height_ad_player > 0) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int DM_HEIGHT = metrics.heightPixels;
                int imageHeight = DM_HEIGHT - height_ad_player;
                updateBottomLogo(imageHeight);
            }
        }
    }

    public final void playImageAd(SspAdvert _advert, AdAsset.Image image) {
        container.removeAllViews();
        String imageUrl = image.getUrl();
        File file = AssetFileCache.getInstance(getContext()).getFile(imageUrl);
        if (file == null) {
            loadAd(getContext(), _advert);
            int DM_HEIGHT = getResources().getDisplayMetrics().heightPixels;
            int container_height = DM_HEIGHT - AppUtils.dpToPx(getContext(), 120.0F);
            LinearLayout.LayoutParams containerParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            container_height);
            View containerView = new View(container.getContext());
            container.addView(containerView, containerParams);
            bottomLogoLayout.setVisibility(View.VISIBLE);
        } else {
            com.facebook.drawee.generic.GenericDraweeHierarchyBuilder hierarchyBuilder = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(getResources());
            // FIT_XY stretches the bitmap to exactly the computed box, so the clamped height can
            // change the image's proportions.
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = hierarchyBuilder.build();
            imageView = new SimpleDraweeView(getContext());
            imageView.setHierarchy(hierarchy);
            SspAdView adView = new SspAdView(container.getContext());
            adView.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setNativeAd(_advert);
            int width_ad_player = getResources().getDisplayMetrics().widthPixels;
            int DM_HEIGHT = getResources().getDisplayMetrics().heightPixels;
            FrameLayout.LayoutParams viewLayoutParams =
                    (FrameLayout.LayoutParams) imageView.getLayoutParams();
            viewLayoutParams.width = width_ad_player;
            // Same clamp as for video, but a missing width or height falls back to 1.5 times the
            // screen width, e.g. 1620 pixels on a 1080-wide screen.
            if (image.getH() > 0 && image.getW() > 0) {
                //高占比h/w值进行限制
                float HW_VIDEO_MAX = 1.5f;
                float HW_VIDEO_MIN = 1.0f;
                float HW_ratio = (float) image.getH() / image.getW();
                if (HW_ratio < HW_VIDEO_MIN) {
                    viewLayoutParams.height = viewLayoutParams.width;
                } else if (HW_ratio > HW_VIDEO_MAX) {
                    viewLayoutParams.height = (int) (1.5 * width_ad_player);
                } else if (HW_VIDEO_MIN <= HW_ratio && HW_ratio <= HW_VIDEO_MAX) {
                    viewLayoutParams.height = (int) (HW_ratio * width_ad_player);
                }
            } else {
                viewLayoutParams.height = (int) (1.5 * width_ad_player);
            }
            LinearLayout.LayoutParams adViewParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(adView, adViewParams);
            // The source is the local cached file, so the disk cache is bypassed and the
            // small-image cache is chosen; animated images play on their own.
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file));
            requestBuilder.setCacheChoice(com.facebook.imagepipeline.request.ImageRequest.CacheChoice.SMALL);
            requestBuilder.disableDiskCache();
            com.facebook.imagepipeline.request.ImageRequest request = requestBuilder.build();
            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
            controllerBuilder.setAutoPlayAnimations(true);
            controllerBuilder.setImageRequest(request);
            imageView.setController(controllerBuilder.build());
            imageView.setOnClickListener(this);
            // Always reached here because every branch above gives the image a height, unlike the
            // video path.
            int imageHeight = DM_HEIGHT - viewLayoutParams.height;
            updateBottomLogo(imageHeight);
        }
    }

    public static SspAdvert getAdvert(SspSplashAdFragment fragment) {
        // Returns the advert last passed to loadAd for download.
        return fragment.downloadingAdvert;
    }

    public static boolean isDestroyed(SspSplashAdFragment fragment) {
        return fragment.destroyed;
    }

    public static void onVastLoaded(SspSplashAdFragment fragment) {
        // Only logs the advert awaiting download.
        Logger.debug("onVastLoaded: ", fragment.downloadingAdvert);
    }

    public static void showImageAd(SspSplashAdFragment fragment, SspAdvert advert, AdAsset.Image image) {
        // Forwards to the instance method so code holding only a fragment reference can show an
        // asset.
        fragment.playImageAd(advert, image);
    }

    public static void showVideoAd(SspSplashAdFragment fragment, SspAdvert advert, AdAsset.Video video) {
        fragment.playVideoAd(advert, video);
    }

    public static void showVastAd(SspSplashAdFragment fragment, SspAdvert advert, AdAsset.Vast vast) {
        fragment.playVastAd(advert, vast);
    }
}
