/*
 * Shows an AdChoices badge: the icon is always visible, and the text label stays hidden until the
 * icon is tapped. A tap on the icon runs showAnimator through values from 0 to iconHeight over 500
 * ms, driven by AdChoicesAnimationUpdater. When that animation ends, AdChoicesShowRunnable is
 * posted 1500 ms later. The animating flag blocks further taps and is cleared only when the
 * animator stored in hideAnimator ends. A tap on the label opens the bound adChoices URL through
 * the navigation service. bindAdChoices supplies the color, text and icon image.
 */
package com.xb.topnews.ad.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ads.R;

import ad.nativeview.AdChoicesAnimationUpdater;
import ad.nativeview.AdChoicesShowRunnable;
import ad.nativeview.AdChoicesWidthRunnable;
import app.component.ComponentRegistry;
import app.bootstrap.NavigationService;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * ad choices view.
 */
public class AdChoicesView extends LinearLayout implements Animator.AnimatorListener, View.OnClickListener {

    /**
     * Kept so bindAdChoices can build a resource Uri from the package name.
     */
    public Context context;

    public SimpleDraweeView iconView;
    public TextView textView;
    public ValueAnimator showAnimator, hideAnimator;
    /**
     * True from the moment the show animation starts until hideAnimator ends; taps on the icon in
     * between are ignored.
     */
    public boolean animating;
    /**
     * End value of the show animation. It stays 0 until set, and then the animator runs from 0 to
     * 0. A height of 90 gives keyframes 0, 30, 60 and 90.
     */
    public int iconHeight;

    public AdAsset.AdChoices adChoices;

    public AdChoicesView(Context context) {
        super(context);
        initViews(context);
    }

    public AdChoicesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdChoicesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Static accessors for the view's state; the setters return the value they assign, so they can
     * be used inside expressions.
     */
    public static TextView getTextView(AdChoicesView view) {
        return view.textView;
    }

    public static ValueAnimator getHideAnimator(AdChoicesView view) {
        return view.hideAnimator;
    }

    public static ValueAnimator setHideAnimator(AdChoicesView view, ValueAnimator animator) {
        view.hideAnimator = animator;
        return animator;
    }

    public static int setIconHeight(AdChoicesView view, int height) {
        view.iconHeight = height;
        return height;
    }

    /**
     * Inflates the layout into this view and routes clicks on both children to onClick; every
     * constructor calls it.
     */
    public final void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.ads_adchoices_layout, this);
        iconView = findViewById(R.id.adchoices_icon);
        textView = findViewById(R.id.adchoices_text);
        iconView.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animators are compared by identity. Any animator other than hideAnimator, in practice
        // showAnimator, schedules the follow-up after a 1500 ms pause.
        if (animation == hideAnimator) {
            animating = false;
        } else {
            final int beforeDim = 1500;
            // new Handler() uses the calling thread's looper, here the UI thread that delivers
            // animator callbacks.
            new Handler().postDelayed(new AdChoicesShowRunnable(this), beforeDim);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.adchoices_icon) {
            if (animating) {
                return;
            }
            // Created once, on the first tap, because it depends on iconHeight at that moment.
            // Later changes to iconHeight do not alter it.
            if (showAnimator == null) {
                showAnimator = ValueAnimator.ofInt(0, iconHeight / 3, iconHeight * 2 / 3, iconHeight).setDuration(500);
                showAnimator.addUpdateListener(new AdChoicesAnimationUpdater(this));
                showAnimator.addListener(this);
            }
            animating = true;

            showAnimator.start();
            // The label becomes visible as the animation starts, not when it ends.
            textView.setVisibility(VISIBLE);
        } else if (v.getId() == R.id.adchoices_text) {
            // With no URL bound, a tap on the label does nothing.
            if (adChoices != null && !TextUtils.isEmpty(adChoices.getUrl())) {
                NavigationService navigationService = ComponentRegistry.Holder.instance.navigation();
                navigationService.openLink(null, null, "", adChoices.getUrl(), true);
            }
        }
    }

    /**
     * bind adchoices datas.
     */
    public void bindAdChoices(AdAsset.AdChoices adChoices) {
        this.adChoices = adChoices;

        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on text it cannot parse.
        if (!TextUtils.isEmpty(adChoices.getColor())) {
            int color = Color.parseColor(adChoices.getColor());
            textView.setTextColor(color);
        }

        // INVISIBLE, unlike GONE, still takes part in layout. The label keeps its size while
        // hidden and appears only on an icon tap.
        textView.setVisibility(INVISIBLE);
        textView.setText(adChoices.getText());
        // Queues AdChoicesWidthRunnable to run later on the UI thread, after the new text has been
        // set.
        textView.post(new AdChoicesWidthRunnable(this));
        Uri img = null;
        if (adChoices.getImg() != null) {
            img = Uri.parse(adChoices.getImg());
        }
        if (img == null) {
            img = Uri.parse(
                    "res://" + context.getPackageName()
                            + "/" + R.mipmap.ads_adchoices_icon);
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(img);
        builder.setResizeOptions(null);
        builder.setRequestListener(null);
        ImageRequest request = builder.build();

        PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        // Animated images are not started automatically.
        controllerBuilder.setAutoPlayAnimations(false);
        controllerBuilder.setImageRequest(request);
        iconView.setController(controllerBuilder.build());
    }
}
