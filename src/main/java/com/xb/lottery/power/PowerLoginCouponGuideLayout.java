/*
 * Guide mask layout that, while attached, moves its R.id.finger child down 10dp and back in 300ms
 * accelerating strokes that never stop on their own. Detaching cancels the animation and drops it,
 * and attaching again builds a new one.
 */
package com.xb.lottery.power;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xb.lottery.keno.R;

import app.util.Logger;
import app.ui.common.NoviceGuideMaskLayout;

/**
 * 新手引导图层
 */
public class PowerLoginCouponGuideLayout extends NoviceGuideMaskLayout {
   private ObjectAnimator animator;
   
   public PowerLoginCouponGuideLayout(Context context) {
      super(context);
   }
   
   @Override public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The distance is built from 10dp in whole pixels; for example at density 2.5 that is 25px.
      animator = ObjectAnimator.ofFloat(findViewById(R.id.finger), "translationY",
            0, (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 10));
      animator.setInterpolator(new AccelerateInterpolator());
      animator.setDuration(300);
      animator.setRepeatMode(ValueAnimator.REVERSE);
      // INFINITE with REVERSE makes each 300ms pass run in the opposite direction, so only a
      // detach ends the bounce.
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.start();
   }
   
   @Override public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // The null check covers a detach with no animator, and clearing the field lets a new attach
      // start fresh.
      if (animator != null) {
         animator.cancel();
         animator = null;
      }
   }
   
   public PowerLoginCouponGuideLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   
   public PowerLoginCouponGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
}
