/*
 * Displays a paged carousel of qualified posts with an indicator, and fills the avatar, nickname
 * and relative publish time of the post at a given index. setCarousels replaces the data,
 * refreshes both adapters, shows or hides the view and the indicator, and resets to the first
 * page. Auto-scroll runs through an AutoScrollTimer that starts when the view becomes visible and
 * stops when it is hidden or detached. The timer checks the attached and visible flags before each
 * page move. The pager, gesture and touch listeners reach this view through the static accessors.
 */
package app.post.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.util2.AppUtils;
import app.util2.ImageLoader;
import com.community.app.net.bean.BaPage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.xb.community.R;

import app.util.Logger;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class QualifiedPostCarousel extends FrameLayout {
    public ViewPager viewPager;
    public FixedIndicatorView indicator;
    public TextView moreView;
    public SimpleDraweeView avatarView;
    public TextView nameView;
    public TextView dateView;
    public IndicatorViewPager indicatorHelper;
    /**
     * Holds the width from the last onLayout, so a layout pass at an unchanged width skips the
     * check there.
     */
    public int lastHeight;

    /**
     * attached follows window attachment and visible is true only for VISIBLE; AutoScrollTimer
     * moves pages only when both are true.
     */
    public boolean attached = false;
    public boolean visible = false;

    /**
     * Null while no auto-scroll runs. startAutoScroll relies on that to avoid a second timer, and
     * stopAutoScroll and AutoScrollTimer.onFinish both reset it.
     */
    public CountDownTimer autoScrollTimer;

    /**
     * setCarousels casts this to IndicatorViewPagerAdapter, so the adapter assigned here must be
     * one.
     */
    public IndicatorViewPager.IndicatorPagerAdapter carouselListener = new CarouselPagerAdapter(this);

    /**
     * The constructor and setCarousels store an empty array in place of null.
     */
    public BaPage.QualifiedPostCarousel[] carousels;

    public GestureDetector gestureDetector;

    public QualifiedPostCarousel(@NonNull Context context) {
        super(context);
        this.carousels = new BaPage.QualifiedPostCarousel[0];
        this.gestureDetector = new GestureDetector(new CarouselGestureListener(this));

        inflate(context, R.layout.layout_qualified_post_sliders, this);
        this.viewPager = this.findViewById(R.id.viewpager);
        this.viewPager.setPageMargin((int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 10.0F));

        this.indicator = this.findViewById(R.id.indicator);
        // Shown only once setCarousels receives more than one item.
        this.indicator.setVisibility(GONE);
        this.moreView = this.findViewById(R.id.tv_more);
        this.avatarView = this.findViewById(R.id.sdv_avatar);
        this.nameView = this.findViewById(R.id.tv_name);
        this.dateView = this.findViewById(R.id.tv_date);

        this.indicatorHelper = new IndicatorViewPager(this.indicator, this.viewPager);
        this.indicatorHelper.setAdapter(this.carouselListener);
        this.viewPager.addOnPageChangeListener(new CarouselPageListener(this));

        this.viewPager.setOnTouchListener(new ForwardingTouchListener(this));
    }

    public static BaPage.QualifiedPostCarousel[] getCarousels(QualifiedPostCarousel carousel) {
        return carousel.carousels;
    }

    public static ViewPager getViewPager(QualifiedPostCarousel carousel) {
        return carousel.viewPager;
    }

    public static void stopAutoScrollOf(QualifiedPostCarousel carousel) {
        carousel.stopAutoScroll();
    }

    public static void startAutoScrollOf(QualifiedPostCarousel carousel) {
        carousel.startAutoScroll();
    }

    public static GestureDetector getGestureDetector(QualifiedPostCarousel carousel) {
        return carousel.gestureDetector;
    }

    public static boolean isAttached(QualifiedPostCarousel carousel) {
        return carousel.attached;
    }

    public static boolean isCarouselVisible(QualifiedPostCarousel carousel) {
        return carousel.visible;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        // Detaching stops the timer so it does not keep paging a view that has left the window.
        this.stopAutoScroll();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = right - left;
        if (width != this.lastHeight) {
            this.lastHeight = width;
            if (this.carousels != null && this.carousels.length > 1) {

            }
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // visibility belongs to changedView, which can be an ancestor, so hiding a parent also
        // stops scrolling. INVISIBLE and GONE both count as hidden.
        this.visible = visibility == VISIBLE;

        if (this.visible) {
            this.startAutoScroll();
        } else {
            this.stopAutoScroll();
        }
    }

    public void setMoreClickListener(OnClickListener moreClickListener) {
        this.moreView.setOnClickListener(moreClickListener);
    }

    public static void showItemOf(QualifiedPostCarousel carousel, int index) {
        carousel.showItem(index);
    }

    /**
     * AutoScrollTimer passes null here when its countdown ends, so the next startAutoScroll can
     * create a timer.
     */
    public static CountDownTimer setAutoScrollTimer(QualifiedPostCarousel carousel, CountDownTimer timer) {
        carousel.autoScrollTimer = timer;
        return timer;
    }

    public final void startAutoScroll() {
        if (this.autoScrollTimer != null) {
            return;
        }

        // 1,000,000 ms at 3,000 ms per tick gives about 333 ticks, roughly one page move every 3 s
        // for about 16.7 minutes. AutoScrollTimer skips the first tick.
        this.autoScrollTimer = new AutoScrollTimer(this, 1000000L, 3000L);
        this.autoScrollTimer.start();
    }

    public final void stopAutoScroll() {
        if (this.autoScrollTimer != null) {
            // Cancelling and then nulling lets a later startAutoScroll build a new timer.
            this.autoScrollTimer.cancel();
            this.autoScrollTimer = null;
        }
    }

    public final void showItem(int index) {
        // An index out of range, including any index into an empty array, leaves the header views
        // unchanged.
        if (index >= 0 && index < this.carousels.length) {
            BaPage.QualifiedPostCarousel carousel = this.carousels[index];
            ImageLoader.loadImage(this.avatarView, carousel.getPosterAvatar(), true, true, 0, 0);
            this.nameView.setText(carousel.getPosterNickname());
            if (carousel.getPostMeta() != null) {
                // Without post metadata the date is blanked so that a previous item's date does
                // not remain.
                this.dateView.setText(AppUtils.formatRelativeTime(this.getContext(), carousel.getPostMeta().getPubUtc()));
            } else {
                this.dateView.setText("");
            }
        }
    }

    public void setCarousels(BaPage.QualifiedPostCarousel[] carousels) {
        this.carousels = carousels == null ? new BaPage.QualifiedPostCarousel[0] : carousels;
        IndicatorViewPager.IndicatorViewPagerAdapter adapter = (IndicatorViewPager.IndicatorViewPagerAdapter) this.carouselListener;
        // Both adapters are notified after the array is swapped, so they read the new items.
        adapter.getIndicatorAdapter().notifyDataSetChanged();
        adapter.getPagerAdapter().notifyDataSetChanged();
        if (this.carousels.length == 0) {
            // Changing this view's visibility also runs onVisibilityChanged, which starts or stops
            // the timer.
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            if (this.carousels.length > 1) {
                this.indicator.setVisibility(VISIBLE);
            } else {
                this.indicator.setVisibility(GONE);
            }

            if (this.carousels != null && this.carousels.length > 1) {

            }
        }

        // Always resets to the first page and its header. With an empty array, showItem(0) does
        // nothing.
        this.viewPager.setCurrentItem(0);
        this.showItem(0);
    }

    // Accessors used by the listener and callback classes of this screen.
    public static void pauseAutoScroll(QualifiedPostCarousel owner) { stopAutoScrollOf(owner); }
    public static void resumeAutoScroll(QualifiedPostCarousel owner) { startAutoScrollOf(owner); }
    public static void showCarouselAt(QualifiedPostCarousel owner, int index) { showItemOf(owner, index); }
}
