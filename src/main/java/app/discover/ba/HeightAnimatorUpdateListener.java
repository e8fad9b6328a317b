/*
 * Drives the height of a HomeFeedsFragment's recommend layout from a value animator, one frame at
 * a time.
 */
package app.discover.ba;

import com.nineoldandroids.animation.ValueAnimator;

public class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HomeFeedsFragment owner;

    public HeightAnimatorUpdateListener(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must be built with int values, because the animated value is cast to
        // Integer. requestLayout applies the new height.
        Integer height = (Integer) animation.getAnimatedValue();
        HomeFeedsFragment.getRecommendBaLayout(owner).getLayoutParams().height = height;
        HomeFeedsFragment.getRecommendBaLayout(owner).requestLayout();
    }
}
