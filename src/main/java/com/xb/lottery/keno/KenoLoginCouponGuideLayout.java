/*
 * Shows a guide mask with a finger that bounces up and down without end, and pushes the crop1 view
 * down by a margin worked out from the screen width. The finger animator is rebuilt on each attach
 * and cancelled on detach, so every attach/detach pair starts and stops its own animator.
 */
package com.xb.lottery.keno;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;

import app.util.Logger;
import app.ui.common.NoviceGuideMaskLayout;

public class KenoLoginCouponGuideLayout extends NoviceGuideMaskLayout {

   public View cropView;

   public ObjectAnimator fingerAnimator;

   public KenoLoginCouponGuideLayout(Context context) {
      super(context);
   }

   public KenoLoginCouponGuideLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public KenoLoginCouponGuideLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();

      cropView = findViewById(R.id.crop1);

      // finger
      fingerAnimator = ObjectAnimator.ofFloat(findViewById(R.id.finger), "translationY", 0.0F, (int)
            Logger.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 10.0F));
      fingerAnimator.setInterpolator(new AccelerateInterpolator());
      fingerAnimator.setDuration(300L);
      fingerAnimator.setRepeatMode(ObjectAnimator.REVERSE);
      fingerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
      fingerAnimator.start();

      // The cast needs crop1 to sit in a RelativeLayout. The existing params object is changed in
      // place rather than replaced.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
      // The margin is 55 dip + 56% of the screen width + 63 dip. For example, at 1080 px wide and
      // 3 px per dip: 165 + 604 (1080 × 0.56 = 604.8, truncated) + 189 = 958 px.
      layoutParams.topMargin = (int) Logger.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 55.0F)
            + (int) (getResources().getDisplayMetrics().widthPixels * 0.56F)
            + (int) Logger.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 63.0F);
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // The null check covers a detach that comes with no earlier attach, where no animator was
      // ever built.
      if (fingerAnimator != null) {
         fingerAnimator.cancel();
      }
   }

}
