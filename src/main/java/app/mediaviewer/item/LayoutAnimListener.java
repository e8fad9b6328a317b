/*
 * Moves and resizes the transition view on each animation frame. The animated x, y, width and
 * height are written as its left and top margins and size. The same frame's alpha fades the gray
 * backdrop and the black navigation bar.
 */
package app.mediaviewer.item;

import android.graphics.Color;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.bootstrap.AppUtils;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.nineoldandroids.animation.ValueAnimator;

public class LayoutAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final MediasViewerActivity activity;

    public LayoutAnimListener(MediasViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //for update position
        int x = (int) animation.getAnimatedValue("x");
        int y = (int) animation.getAnimatedValue("y");
        //for update scale
        int w = (int) animation.getAnimatedValue("width");
        int h = (int) animation.getAnimatedValue("height");
        //for alpha
        float alpha = (float) animation.getAnimatedValue("alpha");
        //update mTransitionView params
        CoordinatorLayout.LayoutParams lParams = (CoordinatorLayout.LayoutParams)
                MediasViewerActivity.getTransitionView(activity).getLayoutParams();
        // The cast above requires the transition view's parent to be a CoordinatorLayout, and the
        // margins position it inside that parent.
        lParams.leftMargin = x;
        lParams.topMargin = y;
        lParams.width = w;
        lParams.height = h;
        // Setting the params again requests a new layout; changing the fields of lParams alone
        // would not move the view on screen.
        MediasViewerActivity.getTransitionView(activity).setLayoutParams(lParams);
        //update background alpha
        MediasViewerActivity.getCoordinatorLayout(activity)
                .setBackgroundColor(Color.argb((int) (255 * alpha), 33, 33, 33));
        // Alpha is scaled to 0..255 and truncated, so 1.0 gives a fully opaque bar and 0.2 gives
        // 51.
        AppUtils.setNavigationBarColor(activity, Color.argb((int) (255 * alpha), 0, 0, 0));
    }
}
