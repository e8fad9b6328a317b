/*
 * Binds a self-served advert into a RecyclerView row. The constructor looks up optional child
 * views and attaches click listeners. bindAsset fills the description block from asset parts and
 * then passes visibility upward to the containers. Static helpers build rounded borders and load
 * images through Fresco. Each image request carries an AssetLoadTracker, which times assets
 * fetched outside Fresco's caches and submits the result with the advert's order info to
 * analytics. advertDescView gates every description field: when it is absent those fields stay
 * null and bindAsset returns at once.
 */
package ad.ssp.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.view.SspAdView;
import com.xb.topnews.ad.ui.AdChoicesView;
import com.xb.topnews.ads.R;
import com.xb.topnews.analytics.event.AnalyticsSspAd;
import com.xb.topnews.analytics.event.AnalyticsSspAssetLoad;

import app.util.Logger;
import app.util2.AppUtils;
import analytics.upload.AnalyticsManager;
import app.news.core.image.ImageSizeCache;
import app.ui.common.BorderDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Any view field may be null when the inflated row lacks that id, so methods here check the views
 * they depend on before touching them.
 */
public class SspAdHolder extends RecyclerView.ViewHolder {

    public SspAdView adView;
    public View contentView;
    public AdChoicesView adChoicesView;
    public View advertDescView;

    public TextView socialView;
    public View baseInfoContainer;
    public LinearLayout tagsContainer;
    public TextView sponsorView;
    public TextView descView;
    public Button linkButton;

    public SspAdvert advert;

    /**
     * Description children are searched only inside advertDescView. Listeners are bound last
     * because bindClickListeners tests contentView and linkButton, which must already be looked
     * up.
     */
    public SspAdHolder(View itemView) {
        super(itemView);
        adView = itemView.findViewById(R.id.ad_view);
        contentView = itemView.findViewById(R.id.content);
        adChoicesView = itemView.findViewById(R.id.adchoices_view);
        advertDescView = itemView.findViewById(R.id.advert_desc);
        if (advertDescView != null) {
            socialView = advertDescView.findViewById(R.id.advert_social);
            baseInfoContainer = advertDescView.findViewById(R.id.advert_base_info_container);
            tagsContainer = advertDescView.findViewById(R.id.advert_tags);
            sponsorView = advertDescView.findViewById(R.id.tv_sponsor);
            descView = advertDescView.findViewById(R.id.tv_desc);
            linkButton = advertDescView.findViewById(R.id.btn_link);
        }
        bindClickListeners();
    }

    /**
     * Returns null in this class; being public and non-final, a subclass can supply a label.
     */
    public String getAdLabel() {
        return null;
    }

    /**
     * Differs from createContentClickListener only in the third AdClickListener flag, which is
     * false here and true there.
     */
    public View.OnClickListener createAdClickListener() {
        return new AdClickListener(this, false, false);
    }

    public View.OnClickListener createContentClickListener() {
        return new AdClickListener(this, false, true);
    }

    /**
     * Each target is optional, so a row without a content view or link button simply gets fewer
     * listeners.
     */
    public void bindClickListeners() {
        if (contentView != null) {
            contentView.setOnClickListener(this.createContentClickListener());
        }
        if (linkButton != null) {
            linkButton.setOnClickListener(this.createAdClickListener());
        }
    }

    /**
     * Returns early when the view's tag already equals url, so rebinding the same image in a
     * recycled row does not restart the request. A null url leaves uri null, which clears the tag
     * and controller. Positive width and height are stored per url in ImageSizeCache and used as
     * resize options; a zero or negative size in either dimension requests the image at full size.
     */
    public static void loadImage(SimpleDraweeView draweeView, AdvertData orderInfo, String url, boolean reuseTag, boolean fade, int width, int height) {
        String tag = (String) draweeView.getTag();
        if (tag != null && TextUtils.equals(tag, url)) {
            return;
        }

        Uri uri = null;
        if (url != null) {
            uri = Uri.parse(url);
        }
        if (uri == null) {
            draweeView.setTag(null);
            draweeView.setController(null);
            return;
        }

        if (width > 0 && height > 0) {
            ImageSizeCache.put(url, width, height);
        }
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            imageRequestBuilder.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height));
        } else {
            imageRequestBuilder.setResizeOptions(null);
        }
        // Each request gets a fresh tracker built with the application context, so the tracker
        // does not hold on to the view's activity.
        imageRequestBuilder.setRequestListener(new AssetLoadTracker(draweeView.getContext().getApplicationContext(), new AnalyticsSspAd.OrderInfo(orderInfo)));
        com.facebook.imagepipeline.request.ImageRequest request = imageRequestBuilder.build();
        // With reuseTag false, only images already decoded in the bitmap memory cache are shown;
        // anything else clears the view and returns without submitting the request.
        if (!reuseTag && !com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInBitmapMemoryCache(request)) {
            draweeView.setTag(null);
            draweeView.setController(null);
            return;
        }

        // The tag is set before the controller so the check at the top of this method recognises
        // this url on the next call.
        draweeView.setTag(url);
        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        builder.setAutoPlayAnimations(fade);
        builder.setImageRequest(request);
        // Passing the previous controller lets Fresco reuse it instead of allocating a new one.
        builder.setOldController(draweeView.getController());
        draweeView.setController(builder.build());
    }

    /**
     * Every asset argument may be null. A null or empty text hides its view, and a colour that
     * Color.parseColor rejects (including null) keeps the view's current colour because the
     * exception is swallowed.
     */
    public void bindAsset(AdAsset.Tag adTag, AdAsset.Text adTitle, AdAsset.Button adLink, AdAsset.Text adSocial, AdAsset.AdChoices adChoices, AdAsset.Sponsor adSponsor) {
        if (advertDescView == null) {
            return;
        }

        if (adTag != null && !TextUtils.isEmpty(adTag.getText())) {
            // Clearing first stops a recycled row from collecting tags from earlier binds; at most
            // one tag view exists after each call.
            tagsContainer.removeAllViews();
            tagsContainer.setVisibility(View.VISIBLE);

            Context context = tagsContainer.getContext();
            String text = adTag.getText();
            int textColor;

            // A missing or unparseable tag colour falls back to the view's default text colour.
            TextView tagView = new TextView(context);
            try {
                textColor = Color.parseColor(adTag.getColor());
            } catch (Exception e) {
                textColor = tagView.getCurrentTextColor();
            }
            tagView.setTextSize(12.5f);
            tagView.setTextColor(textColor);
            tagView.setText(text);

            // The border takes the tag's text colour with a 0.5 dp stroke and 3 dp corners.
            // Padding set on the background drawable becomes the tag view's own padding.
            ShapeDrawable drawable = createRoundedBackground(context, 0.5f, 3, textColor);
            int paddingHorizontal = (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 3);
            int paddingVertical = (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 2.5f);
            drawable.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            tagView.setBackgroundDrawable(drawable);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (tagsContainer.getChildCount() > 0) {
                params.leftMargin = (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 8);
            }
            tagsContainer.addView(tagView, params);
        } else {
            tagsContainer.setVisibility(View.GONE);
        }

        String socialText = null;
        String sponsorText = null;
        String descText = null;
        String buttonText = null;
        if (adSocial != null) {
            socialText = adSocial.getText();
        }
        if (adSponsor != null) {
            sponsorText = adSponsor.getText();
        }
        if (adTitle != null) {
            descText = adTitle.getText();
        }
        if (adLink != null) {
            buttonText = adLink.getText();
        }
        if (!TextUtils.isEmpty(socialText)) {
            socialView.setText(socialText);
            // adSocial is non-null here because socialText could only be non-empty if it came from
            // adSocial; the same holds for adSponsor and adTitle below.
            if (!TextUtils.isEmpty(adSocial.getColor())) {
                try {
                    int color = Color.parseColor(adSocial.getColor());
                    socialView.setTextColor(color);
                } catch (Exception e) {
                }
            }
            socialView.setVisibility(View.VISIBLE);
        } else {
            socialView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sponsorText)) {
            sponsorView.setText(sponsorText);
            if (!TextUtils.isEmpty(adSponsor.getColor())) {
                try {
                    int color = Color.parseColor(adSponsor.getColor());
                    sponsorView.setTextColor(color);
                } catch (Exception e) {
                }
            }
            sponsorView.setVisibility(View.VISIBLE);
        } else {
            sponsorView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(descText)) {
            descView.setText(descText);
            if (!TextUtils.isEmpty(adTitle.getColor())) {
                try {
                    int color = Color.parseColor(adTitle.getColor());
                    descView.setTextColor(color);
                } catch (Exception e) {
                }
            }
            descView.setVisibility(View.VISIBLE);
        } else {
            // Unlike the other fields, an empty description leaves descView INVISIBLE, so it still
            // takes its space in the layout.
            descView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            linkButton.setText(buttonText);
            // Both colours are parsed inside one try. If the text colour fails, the background is
            // left unchanged as well; if only the stroke fails, the text colour has already been
            // applied.
            try {
                linkButton.setTextColor(Color.parseColor(adLink.getColor()));
                ShapeDrawable drawable = createRoundedBackground(linkButton.getContext(), 0.5f, 3, Color.parseColor(adLink.getStroke()));
                linkButton.setBackgroundDrawable(drawable);
            } catch (Exception e) {
            }
            linkButton.setVisibility(View.VISIBLE);
        } else {
            linkButton.setVisibility(View.GONE);
        }

        // The base block shows if any of its three parts shows. Its state then feeds the outer
        // check below, so this step must come first.
        if (tagsContainer.getVisibility() == View.VISIBLE
                || descView.getVisibility() == View.VISIBLE
                || linkButton.getVisibility() == View.VISIBLE) {
            baseInfoContainer.setVisibility(View.VISIBLE);
        } else {
            baseInfoContainer.setVisibility(View.GONE);
        }

        // For example, with only social text present, baseInfoContainer is GONE but advertDescView
        // stays VISIBLE. With nothing present, advertDescView becomes INVISIBLE rather than GONE.
        if (socialView.getVisibility() == View.VISIBLE
                || baseInfoContainer.getVisibility() == View.VISIBLE) {
            advertDescView.setVisibility(View.VISIBLE);
        } else {
            advertDescView.setVisibility(View.INVISIBLE);
        }

        // When either the asset or the view is missing, the AdChoices view keeps whatever it
        // showed before.
        if (adChoices != null && adChoicesView != null) {
            adChoicesView.bindAdChoices(adChoices);
        }
    }

    /**
     * Converts stroke and radius from dp with Logger.applyDimension, then rounds all four corners
     * equally. RoundRectShape takes eight radii, an x and a y for each corner, and the null inner
     * arrays give a shape with no inner cut-out. The shape, 0, color and the pixel stroke width
     * are handed to BorderDrawable.
     */
    public static ShapeDrawable createRoundedBackground(Context context, float strokeSizeDp, float cornerRadiusDp, int color) {
        float strokeSizePx = Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, strokeSizeDp);
        float cornerRadiusPx = Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, cornerRadiusDp);
        float[] outerR = new float[]{cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx};
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new BorderDrawable(roundRectShape, 0, color, strokeSizePx);
        return drawable;
    }

    /**
     * Tracks image load times of not yet cached assets and reports them.
     */
    public static class AssetLoadTracker extends com.facebook.imagepipeline.listener.BaseRequestListener {

        public AnalyticsSspAd.OrderInfo orderInfo;
        public Context context;
        /**
         * Holds start times keyed by Fresco request id. An entry exists only for requests that
         * missed both caches, and it is removed on cancel, success or failure.
         */
        public Map<String, Long> requestStartTimes = new HashMap<>();

        public AssetLoadTracker(Context context, AnalyticsSspAd.OrderInfo orderInfo) {
            this.context = context;
            this.orderInfo = orderInfo;
        }

        // request started
        @Override
        public void onRequestStart(com.facebook.imagepipeline.request.ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
            Uri uri = request.getSourceUri();
            // A request whose source is already in the bitmap memory cache or the disk cache is
            // not timed, so only fetches from elsewhere get reported.
            boolean usingMemoryCache = uri != null && (com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInBitmapMemoryCache(uri) || com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInDiskCacheSync(uri));
            if (!usingMemoryCache) {
                Logger.newBuilder("onRequestStart: ").append(uri.toString()).toString();
                requestStartTimes.put(requestId, System.currentTimeMillis());
            }
        }

        // request no longer tracked
        @Override
        public void onRequestCancellation(String requestId) {
            // Removing the entry means a cancelled request is never reported, and any later
            // callback for the same id is ignored.
            requestStartTimes.remove(requestId);
        }

        // request succeeded
        @Override
        public void onRequestSuccess(com.facebook.imagepipeline.request.ImageRequest request, String requestId, boolean isPrefetch) {
            // Only requests timed in onRequestStart are reported. For example, a start recorded at
            // 1000 ms and a success at 1350 ms gives usedMs 350.
            if (requestStartTimes.containsKey(requestId)) {
                Logger.newBuilder("onRequestSuccess: ").append(request.getSourceUri().toString()).toString();
                // remove both reads and clears the entry, so each request is reported at most
                // once. The containsKey check above keeps the unboxing from meeting null.
                long startTime = requestStartTimes.remove(requestId);
                long usedTime = System.currentTimeMillis() - startTime;
                AnalyticsSspAssetLoad.ResultInfo resultInfo = new AnalyticsSspAssetLoad.ResultInfo();
                resultInfo.url = request.getSourceUri().toString();
                resultInfo.success = true;
                resultInfo.usedMs = usedTime;
                resultInfo.network = AppUtils.getNetworkType(context);
                AnalyticsManager.submitLog(new AnalyticsSspAssetLoad(orderInfo, resultInfo));
            }
        }

        // request failed
        @Override
        public void onRequestFailure(com.facebook.imagepipeline.request.ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
            // Mirrors onRequestSuccess but reports success as false.
            if (requestStartTimes.containsKey(requestId)) {
                Logger.newBuilder("onRequestFailure: ").append(request.getSourceUri().toString()).toString();
                long startTime = requestStartTimes.remove(requestId);
                long usedTime = System.currentTimeMillis() - startTime;
                AnalyticsSspAssetLoad.ResultInfo resultInfo = new AnalyticsSspAssetLoad.ResultInfo();
                resultInfo.url = request.getSourceUri().toString();
                resultInfo.success = false;
                resultInfo.usedMs = usedTime;
                resultInfo.network = AppUtils.getNetworkType(context);
                AnalyticsManager.submitLog(new AnalyticsSspAssetLoad(orderInfo, resultInfo));
            }
        }
    }
}
