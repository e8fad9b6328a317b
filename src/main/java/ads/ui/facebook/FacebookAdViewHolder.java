/*
 * Shows a Facebook native ad in a list row. The constructor finds the child views and sizes the
 * media container from the screen width. bindData then unregisters any earlier ad, swaps in a new
 * cover MediaView and resizes the container to the cover's aspect ratio. After that it fills the
 * texts and the AdOptionsView and registers the clickable views with the ad. releaseMediaView
 * destroys the previous MediaView so a recycled row holds only one.
 */
package ads.ui.facebook;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.xb.topnews.ads.R;

import app.util.Logger;
import app.ads.core.AdView;
import app.news.core.ads.model.facebook.FacebookAdWrapper;
import ad.nativeview.AdViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : Facebook广告UI
 * </pre>
 */
public class FacebookAdViewHolder extends AdViewBinder {

    public TextView titleView;
    public LinearLayout adChoicesContainer;
    public FrameLayout mediaContainer;
    public TextView socialContextView;
    public TextView bodyView;
    public Button callToActionButton;
    /**
     * Holds the layout's icon view (id native_ad_icon), which is separate from the cover MediaView
     * created in each bind.
     */
    public MediaView mediaView;
    public TextView sponsoredLabel;

    public NativeAd nativeAd;

    // 是否处于初始化布局中
    public boolean initialLayout = true;
    // 尺寸是否待定
    public boolean dimensionsPending = true;

    // 内容（封面图）的宽和高
    public int contentWidth;
    public int contentHeight;

    public FacebookAdViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.native_ad_title);
        adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        mediaContainer = view.findViewById(R.id.media_view_container);
        socialContextView = view.findViewById(R.id.native_ad_social_context);
        bodyView = view.findViewById(R.id.native_ad_body);
        callToActionButton = view.findViewById(R.id.native_ad_call_to_action);
        mediaView = view.findViewById(R.id.native_ad_icon);
        sponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
        initialLayout = false;

        Resources res = this.view.getResources();
        float horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, res.getDisplayMetrics());
        // The padding is cast to int before doubling. For example, a 1080 px wide screen at
        // density 3 gives 39 px, so contentWidth is 1080 - 78 = 1002.
        contentWidth = res.getDisplayMetrics().widthPixels - ((int)horizontalPadding * 2);
        dimensionsPending = false;
        // Continuing the example, 1002 / 1.79 is about 559.8, which truncates to a default height
        // of 559 px.
        contentHeight = (int) (contentWidth / 1.79F);
        ViewGroup.LayoutParams lp = mediaContainer.getLayoutParams();
        lp.width = contentWidth;
        lp.height = contentHeight;
    }

    @Override
    public void bindData(AdView adView) {
        // Unregistering the previous ad before rebinding keeps a recycled row from staying tied to
        // the old ad's click handling.
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        // The cast requires adView to be a FacebookAdWrapper; any other AdView throws
        // ClassCastException here.
        nativeAd = (FacebookAdWrapper) adView;

        // The old cover is destroyed before a fresh MediaView is passed to Logger.addView with
        // mediaContainer and match-parent sizes, so the container never holds two covers.
        releaseMediaView();
        MediaView mediaView = new MediaView(view.getContext());
        Logger.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, mediaContainer, mediaView);

        int adResWidth = nativeAd.getAdCoverImage().getWidth();
        int adResHeight = nativeAd.getAdCoverImage().getHeight();
        // The constructor clears both flags, so after construction this block runs whenever the
        // cover has a positive width and height.
        if (!initialLayout && !dimensionsPending && adResWidth > 0 && adResHeight > 0) {
            double aspectRatio;
            // Landscape or square covers keep their ratio, while portrait covers are clamped to a
            // square. For example, a 1200x628 cover at width 1002 gives 1002 * 0.5233, which
            // truncates to 524; a 600x900 cover gives 1002x1002.
            if (adResWidth >= adResHeight) {
                aspectRatio = Double.valueOf(adResHeight) / Double.valueOf(adResWidth);
                contentHeight = (int) (contentWidth * aspectRatio);
            } else {
                contentHeight = contentWidth;
            }

            ViewGroup.LayoutParams lp = mediaContainer.getLayoutParams();
            // The layout params are written only when a size actually changes.
            if (lp.width != contentWidth || lp.height != contentHeight) {
                lp.height = contentHeight;
                lp.width = contentWidth;
            }
        }

        callToActionButton.setVisibility(View.VISIBLE);

        socialContextView.setText(nativeAd.getAdSocialContext());
        String title = nativeAd.getAdHeadline();
        String body = nativeAd.getAdBodyText();
        // When the body is null or blank, the headline moves into the body view and the title view
        // is hidden.
        if (body == null || TextUtils.isEmpty(body.trim())) {
            body = title;
            title = "";
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(body)) {
            bodyView.setText(body);
            bodyView.setVisibility(View.VISIBLE);
        } else {
            bodyView.setVisibility(View.GONE);
        }
        if (sponsoredLabel != null) {
            // An empty translation leaves the label with whatever text it already had.
            if (!TextUtils.isEmpty(nativeAd.getSponsoredTranslation())) {
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            }
        }
        callToActionButton.setText(nativeAd.getAdCallToAction());
        // The container is cleared before the new AdOptionsView is added, so repeated binds leave
        // exactly one options view.
        AdOptionsView adOptionsView = new AdOptionsView(view.getContext(), nativeAd, null);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(callToActionButton);
        if (titleView != null) {
            clickableViews.add(titleView);
        }
        // This adds the local cover MediaView, which shadows the icon field; the icon is added
        // separately when the layout has one.
        clickableViews.add(mediaView);
        if (this.mediaView != null) {
            clickableViews.add(this.mediaView);
        }
        if (bodyView != null) {
            clickableViews.add(bodyView);
        }
        if (socialContextView != null) {
            clickableViews.add(socialContextView);
        }
        if (sponsoredLabel != null) {
            clickableViews.add(sponsoredLabel);
        }

        //注册view,用于点击时候的事件处理
        if (this.mediaView != null) {
            nativeAd.registerViewForInteraction(view, mediaView, this.mediaView, clickableViews);
        } else {
            nativeAd.registerViewForInteraction(view, mediaView, clickableViews);
        }
    }

    /**
     * Destroys each MediaView child of mediaContainer and empties the container. A missing
     * container is skipped.
     */
    public final void releaseMediaView() {
        if (mediaContainer != null) {
            int count = mediaContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = mediaContainer.getChildAt(i);
                if (v instanceof MediaView) {
                    ((MediaView) v).destroy();
                    mediaContainer.removeAllViews();
                }
            }
        }
    }
}
