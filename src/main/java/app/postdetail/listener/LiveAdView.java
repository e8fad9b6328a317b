/*
 * Banner ad overlay with a close button in its top right corner. bind stores the ad, loads its
 * image, makes the view invisible and registers AdLayoutListener, which after layout calls
 * showWithAnimation to slide it up and log a show event. Tapping the banner opens the ad link and
 * logs a click; the close button or the countdown's finish slides it back down. The attached flag,
 * set on window attach and detach, gates the delayed callbacks, and detaching also cancels any
 * running countdown.
 */
package app.postdetail.listener;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.community.app.net.bean.LiveAdInfo;
import com.community.app.statsevent.ClickEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ObjectAnimator;

import app.util2.AppUtils;
import app.shared.ui.image.util.UiUtils;
import app.stats.Stats;
import app.util.DisplayUtils;
import com.facebook.drawee.drawable.ScalingUtils;

public class LiveAdView extends FrameLayout {
    public SimpleDraweeView image;
    public TextView closeButton;
    public LiveAdInfo.LiveAd ad;
    public CountDownTimer countDownTimer;
    /**
     * Read by the layout listener and the countdown timer before they touch the view.
     */
    public boolean attached;

    public LiveAdView(@NonNull Context context) {
        super(context);
        attached = false;
        image = new SimpleDraweeView(context);
        // Fits the whole banner inside the view without cropping.
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(image, lp);

        closeButton = new TextView(context);
        closeButton.setTextSize(11);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.parseColor("#9c000000"));
        closeButton.setGravity(Gravity.CENTER);
        // 25dp scaled by the display density; at density 2 this is 50 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        int padding = (int) DisplayUtils.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 10);
        LayoutParams lp2 = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.height = height;
        lp2.gravity = Gravity.TOP | Gravity.RIGHT;
        closeButton.setPadding(padding, 0, padding, 0);
        addView(closeButton, lp2);

        // Taps do nothing until an ad is bound; otherwise the link opens in the host activity and
        // a click_ad event records the ad id and show position.
        setOnClickListener(v -> {
            if (ad == null) {
                return;
            }
            AppUtils.openLink(UiUtils.findHostActivity(getContext()), (String) null, ad.getLink(), false);
            Stats.saveEvents(new ClickEvent("click_ad", null, "id", ad.getId(), "show_pos", ad.getShowPos()));
        });

        closeButton.setOnClickListener(v -> hideWithAnimation());
    }

    public static boolean isAttached(LiveAdView view) {
        return view.attached;
    }

    /**
     * Cancels any earlier timer first, so only one countdown updates the button; the new one runs
     * 5000 ms with a tick every 500 ms.
     */
    public static void startCountDown(LiveAdView view) {
        CountDownTimer timer = view.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        view.countDownTimer = new LiveAdCountDownTimer(view, 5000L, 500L);
        view.countDownTimer.start();
    }

    public static TextView getCloseButton(LiveAdView view) {
        return view.closeButton;
    }

    public static void hideAfterCountDown(LiveAdView view) {
        view.hideWithAnimation();
    }

    public static void showWithAnimation(LiveAdView view) {
        view.setVisibility(View.VISIBLE);
        // Starts one view height below its place and moves up to 0, so the view must already have
        // been laid out for the slide to have a distance.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        animator.setDuration(250);
        animator.addListener(new ShowAnimatorListener(view));
        animator.start();
        // Needs a bound ad, since its id and show position go into the event.
        Stats.saveEvents(new ClickEvent("show_ad", null, "id", view.ad.getId(), "show_pos", view.ad.getShowPos()));
    }

    public void bind(LiveAdInfo.LiveAd ad) {
        this.ad = ad;
        UiUtils.loadImage(image, ad.getBanner(), true, true, 0, 0);
        // Aspect ratio comes from the origin size, e.g. 720 by 180 gives 4.0; missing or
        // non-positive sizes keep the current ratio.
        if (ad.getBannerImage() != null && ad.getBannerImage().getOrigin() != null) {
            int w = ad.getBannerImage().getOrigin().getW();
            int h = ad.getBannerImage().getOrigin().getH();
            if (w > 0 && h > 0) {
                image.setAspectRatio(w * 1f / h);
            }
        }
        // INVISIBLE keeps the view in layout so it has a height before the show slide, and
        // AdLayoutListener only animates views not yet VISIBLE.
        setVisibility(INVISIBLE);
        getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(this));
    }

    public final void hideWithAnimation() {
        // Reverse of the show slide: moves from 0 down by one view height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(LiveAdView.this, "translationY", 0, getHeight());
        animator.setDuration(250);
        animator.addListener(new HideAnimatorListener(this));
        animator.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Stops the countdown once the view leaves the window; nulling it lets startCountDown skip
        // the cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public void setLiveAd(LiveAdInfo.LiveAd ad) { bind(ad); }
}
