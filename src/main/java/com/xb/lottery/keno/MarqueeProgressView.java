/*
 * Shows a horizontal progress bar drawn by a MarqueeDrawable, whose progress is pushed forward by
 * an RxJava interval that runs while the view is attached and shown. The attach, detach,
 * visibility and window-visibility callbacks all lead into startProgress and stopProgress. Those
 * two use progressDisposable as the one running/stopped flag, so calling start twice is harmless.
 * MarqueeProgressConsumer reaches the attached flag and the bar through the static accessors at
 * the end of the file.
 */
package com.xb.lottery.keno;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import app.keno.ui.ErrorLogConsumer;
import app.keno.ui.MarqueeDrawable;
import app.keno.ui.MarqueeProgressConsumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MarqueeProgressView extends FrameLayout {

   /**
    * The flag is set true on attach and false on detach. onVisibilityChanged checks it so that no
    * timer starts for a view that is not in a window.
    */
   public boolean attached;

   public ProgressBar progressBar;

   public Disposable progressDisposable;

   // Constructors
   // -------------------------------------------------------------------------------------------------------------

   public MarqueeProgressView(Context context) {
      super(context);
      initView();
   }

   public MarqueeProgressView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initView();
   }

   public MarqueeProgressView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initView();
   }

   // Lifecycle
   // -------------------------------------------------------------------------------------------------------------

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      attached = true;
      // Only this view's own visibility flag is checked here, not its ancestors'.
      if (getVisibility() == VISIBLE) {
         startProgress();
      }
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      attached = false;
      // Disposing here ends the interval, so no more ticks reach the consumer after the view
      // leaves its window.
      stopProgress();
   }

   // Methods
   // -------------------------------------------------------------------------------------------------------------

   @Override
   public void onVisibilityChanged(@NonNull View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      // This also fires for ancestors, and visibility belongs to changedView, not necessarily to
      // this view, so the view itself, its ancestors and its window are checked.
      if (attached && isShown() && getWindowVisibility() == VISIBLE) {
         startProgress();
      } else {
         stopProgress();
      }
   }

   @Override
   public void onWindowVisibilityChanged(int visibility) {
      super.onWindowVisibilityChanged(visibility);
      // Unlike onVisibilityChanged, this path does not check attached. It checks only the window's
      // visibility and the view's own flag.
      if (visibility == VISIBLE && getVisibility() == VISIBLE) {
         startProgress();
      } else {
         stopProgress();
      }
   }

   // Progress
   // -------------------------------------------------------------------------------------------------------------

   public final void initView() {
      // Turning clipping off lets the child progress bar draw outside its own bounds.
      setClipChildren(false);
      // Passing progressBarStyleHorizontal as the default style attribute gives a determinate bar.
      // Its progress drawable is replaced just below.
      progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
      addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

      Drawable progressDrawable = new MarqueeDrawable(getContext());
      progressBar.setProgressDrawable(progressDrawable);
   }

   public final void startProgress() {
      // A non-null disposable means a timer is already running, so returning here stops a second
      // subscription from being stacked on the first.
      if (progressDisposable != null) {
         return;
      }
      // The max of 2000 matches the first number handed to MarqueeProgressConsumer. Interval ticks
      // come every 2 ms on RxJava's computation scheduler and are moved to the main thread before
      // the consumer touches the bar. Errors go to ErrorLogConsumer.
      progressBar.setMax(2000);
      // 2 ms timer stream scheduled with the main-thread scheduler
      progressDisposable = Observable.interval(2L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MarqueeProgressConsumer(this, 2000, 4000), new ErrorLogConsumer(this));
   }

   public final void stopProgress() {
      if (progressDisposable != null) {
         progressDisposable.dispose();
         // Clearing the field after dispose is what lets startProgress subscribe again later.
         progressDisposable = null;
      }
   }

   // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
   public static boolean isAttached(MarqueeProgressView a) {
      return a.attached;
   }

   public static ProgressBar getProgressBar(MarqueeProgressView a) {
      return a.progressBar;
   }
}
