/*
 * Updates each frame of a vertical-only pager animation. It scrolls the pager to the animated
 * scrollY and fades the gray backdrop and the black navigation bar by alpha, leaving page scale
 * untouched.
 */
package app.mediaviewer.item;

import android.graphics.Color;

import app.bootstrap.AppUtils;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.nineoldandroids.animation.ValueAnimator;

public class ScrollYAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final MediasViewerActivity activity;

    public ScrollYAnimListener(MediasViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must hold scrollY as an Integer and alpha as a Float, or these casts throw.
        int scrollY = (int) animation.getAnimatedValue("scrollY");
        float alpha = (float) animation.getAnimatedValue("alpha");

        MediasViewerActivity.getViewPager(activity).setScrollY(scrollY);
        MediasViewerActivity.getCoordinatorLayout(activity)
                .setBackgroundColor(Color.argb((int) (255 * alpha), 33, 33, 33));
        AppUtils.setNavigationBarColor(activity, Color.argb((int) (255 * alpha), 0, 0, 0));
    }
}
