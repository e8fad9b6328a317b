package com.xb.topnews.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.common.ImpViewLayoutListener;
import app.ui.common.ImpViewScrollListener;

/**
 * A container that measures how it is seen: a visible period starts when any part of it shows on
 * screen and ends when it leaves (or is detached). While visible it ticks every second with the
 * largest share of it seen so far (0..1) and the time since the period began. Subclasses hear
 * this through the hooks (onImpStart, onViewImpChanged, onViewImpEnd, onImpEnd), others through an
 * OnViewImpListener or ImpListener.
 */
public class ImpView extends FrameLayout {
    public static final String TAG = ImpView.class.getSimpleName();
    public static final long TICK_MS = 1000L;

    public long showStartTime;
    public boolean hidden = true;
    public float visibleRate;
    public float maxImpRate;
    public OnViewImpListener onViewImpListener;
    public ImpListener impListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Rect visibleRect = new Rect();
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ImpViewLayoutListener(this);
    public final ViewTreeObserver.OnScrollChangedListener scrollListener = new ImpViewScrollListener(this);
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            checkVisibility();
        }
    };

    /**
     * Told when the view shows (onViewShown / onImpression), while it stays visible
     * (onViewExposed / onVisibilityEnded) and when it leaves the screen (onViewHidden /
     * onVisibilityChanged). An implementor overrides one name of each pair.
     */
    public interface OnViewImpListener {
        default void onViewShown() {
            onImpression();
        }

        default void onImpression() {
            onViewShown();
        }

        default void onViewHidden(float ratio, long duration) {
            onVisibilityChanged(ratio, duration);
        }

        default void onVisibilityChanged(float ratio, long duration) {
            onViewHidden(ratio, duration);
        }

        default void onViewExposed(float ratio, long duration) {
            onVisibilityEnded(ratio, duration);
        }

        default void onVisibilityEnded(float ratio, long duration) {
            onViewExposed(ratio, duration);
        }
    }

    /**
     * Told when a visible period starts, while it lasts, and when it ends (onImpression with the
     * largest share seen and the time visible).
     */
    public interface ImpListener {
        void onImpressionStart();

        void onImpressionProgress(float impressionRate, long duration);

        void onImpression(float impressionRate, long duration);
    }

    public ImpView(@NonNull Context context) {
        super(context);
    }

    public ImpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnViewImpListener(OnViewImpListener listener) {
        this.onViewImpListener = listener;
    }

    public void setOnViewImpListener(ImpListener listener) {
        this.impListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(layoutListener);
        observer.addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(layoutListener);
        observer.removeOnScrollChangedListener(scrollListener);
        setHidden(this, true);
        stopShowTiming(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        checkVisibility();
    }

    /**
     * Starts or ends the visible period from what is on screen now.
     */
    public void checkVisibility() {
        layoutListener.onGlobalLayout();
    }

    // Hooks of subclasses.

    public void onImpStart() {
    }

    public void onImpEnd(float visibleRate, long duration) {
    }

    public void onViewImpChanged(float maxImpRate, long impMs) {
    }

    public void onViewImpEnd(float maxImpRate, long impMs) {
    }

    /**
     * Forgets the current visible period without reporting it.
     */
    public void resetImpState() {
        showStartTime = 0;
        maxImpRate = 0;
    }

    /**
     * Whether some part of the view is on screen; keeps the share seen (0..1) in visibleRate.
     */
    public static boolean isVisibleOnScreen(ImpView view) {
        view.visibleRate = 0;
        if (!view.isShown() || view.getWindowVisibility() != View.VISIBLE
                || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        if (!view.getGlobalVisibleRect(view.visibleRect)) {
            return false;
        }
        float area = (float) view.getWidth() * view.getHeight();
        view.visibleRate = Math.min(1f, (float) view.visibleRect.width() * view.visibleRect.height() / area);
        return view.visibleRate > 0;
    }

    public static long getShowStartTime(ImpView view) {
        return view.showStartTime;
    }

    public static void setHidden(ImpView view, boolean hidden) {
        view.hidden = hidden;
    }

    /**
     * Starts a visible period unless one is running.
     */
    public static void startShowTiming(ImpView view) {
        if (view.showStartTime > 0) {
            return;
        }
        view.showStartTime = System.currentTimeMillis();
        view.maxImpRate = view.visibleRate;
        view.onImpStart();
        if (view.onViewImpListener != null) {
            view.onViewImpListener.onViewShown();
        }
        if (view.impListener != null) {
            view.impListener.onImpressionStart();
        }
    }

    /**
     * Reports the running period's progress and checks again after TICK_MS.
     */
    public static void scheduleImpression(ImpView view) {
        if (view.showStartTime <= 0) {
            return;
        }
        view.maxImpRate = Math.max(view.maxImpRate, view.visibleRate);
        long duration = System.currentTimeMillis() - view.showStartTime;
        view.onViewImpChanged(view.maxImpRate, duration);
        if (view.onViewImpListener != null) {
            view.onViewImpListener.onViewExposed(view.maxImpRate, duration);
        }
        if (view.impListener != null) {
            view.impListener.onImpressionProgress(view.maxImpRate, duration);
        }
        view.handler.removeCallbacks(view.tick);
        view.handler.postDelayed(view.tick, TICK_MS);
    }

    /**
     * Ends the running period and reports it.
     */
    public static void stopShowTiming(ImpView view) {
        view.handler.removeCallbacks(view.tick);
        if (view.showStartTime <= 0) {
            return;
        }
        long duration = System.currentTimeMillis() - view.showStartTime;
        float rate = view.maxImpRate;
        view.showStartTime = 0;
        view.maxImpRate = 0;
        view.onViewImpEnd(rate, duration);
        view.onImpEnd(rate, duration);
        if (view.onViewImpListener != null) {
            view.onViewImpListener.onViewHidden(rate, duration);
        }
        if (view.impListener != null) {
            view.impListener.onImpression(rate, duration);
        }
    }
}
