/*
 * Shows onboarding overlay layouts full screen, one page at a time. createIntent packs an array of
 * layout resource ids into the intent. onCreate reads the array back, or finishes at once when it
 * is missing, then colors the status bar and inflates the page at currentIndex into the guide
 * container. Touches go to a gesture detector built around GuideGestureListener. The static
 * accessors let code outside the class read and advance currentIndex and redisplay the page. The
 * two finder methods search an inflated view tree for the mask or guide view.
 */
package com.xb.topnews.views;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;

import com.xb.topnews.framework.R;
import com.xb.topnews.widget.NoviceGuideLayout;

import app.ui.GuideGestureListener;
import app.ui.NoviceGuideListener;
import app.ui.common.NoviceGuideMaskLayout;

public class NoviceGuideActivity extends AppCompatActivity {

    private static final String BUNDLE_EXTRA_LAYOUTS = "extra.guide_layouts";

    /**
     * Replaced by the intent extra in onCreate. It must hold more than currentIndex entries
     * whenever showCurrentLayout runs, or the array access throws.
     */
    public int[] guideLayouts = new int[0];
    /**
     * Index into guideLayouts of the page currently shown. It starts at the first page.
     */
    public int currentIndex = 0;

    public GestureDetectorCompat gestureDetector;
    public FrameLayout guideContainer;

    public static int getCurrentIndex(NoviceGuideActivity activity) {
        return activity.currentIndex;
    }

    // returns the index before incrementing
    public static int incrementCurrentIndex(NoviceGuideActivity activity) {
        // Post-increment: if currentIndex is 1, this returns 1 and leaves it at 2. The new page
        // appears only when showLayout is called.
        return activity.currentIndex++;
    }

    public static int[] getGuideLayouts(NoviceGuideActivity activity) {
        return activity.guideLayouts;
    }

    public static void showLayout(NoviceGuideActivity activity) {
        activity.showCurrentLayout();
    }

    public static FrameLayout getGuideContainer(NoviceGuideActivity activity) {
        return activity.guideContainer;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the overlay disappear without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without the extra there is nothing to show, so the activity finishes and returns before
        // any layout or gesture detector is set up.
        if (intent.hasExtra(BUNDLE_EXTRA_LAYOUTS)) {
            guideLayouts = intent.getIntArrayExtra(BUNDLE_EXTRA_LAYOUTS);
        } else {
            finish();
            return;
        }

        setContentView(R.layout.activity_novice_guide);
        // setStatusBarColor exists only from Lollipop on, so it is guarded. The translucent flag
        // is cleared so that the color takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            //状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(NoviceGuideLayout.STATUS_BAR_COLOR);
        }
        showCurrentLayout();

        // Created after the first page is shown. onTouchEvent hands every touch to it.
        gestureDetector = new GestureDetectorCompat(getApplicationContext(), new GuideGestureListener(this), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public final void showCurrentLayout() {
        guideContainer = findViewById(R.id.guide_container);
        // Clearing the container first keeps exactly one guide page on screen.
        guideContainer.removeAllViews();
        // Passing the container as parent with attachToRoot false gives the page its layout
        // params, and addView attaches it explicitly.
        guideContainer.addView(getLayoutInflater().inflate(guideLayouts[currentIndex], guideContainer, false));

        // onGlobalLayoutListener 是一个在页面布局变化时会触发的 Listener。
        guideContainer.getViewTreeObserver().addOnGlobalLayoutListener(new NoviceGuideListener(this));
    }

    public static Intent createIntent(Context context, int[] guideLayoutIds) {
        Intent intent = new Intent(context, NoviceGuideActivity.class);
        intent.putExtra(BUNDLE_EXTRA_LAYOUTS, guideLayoutIds);
        return intent;
    }

    @Nullable
    public static NoviceGuideMaskLayout findGuideView(View container) {
        // Depth-first, pre-order search that returns the first match. A leaf view that doesn't
        // match, or a null argument, yields null.
        if (container instanceof NoviceGuideMaskLayout) {
            return (NoviceGuideMaskLayout) container;
        } else if (container instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) container;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View child = vp.getChildAt(i);
                NoviceGuideMaskLayout view = findGuideView(child);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    @Nullable
    public static NoviceGuideLayout findNoviceGuideLayout(View container) {
        // Same depth-first search as findGuideView, but for NoviceGuideLayout.
        if (container instanceof NoviceGuideLayout) {
            return (NoviceGuideLayout) container;
        } else if (container instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) container;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View child = vp.getChildAt(i);
                NoviceGuideLayout view = findNoviceGuideLayout(child);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }
}
