/*
 * Applies each animation frame to the media viewer, using four named animated values. Scale
 * resizes the current page, alpha fades the gray backdrop and the black navigation bar, and
 * scrollX and scrollY move the pager.
 */
package app.mediaviewer.item;

import android.graphics.Color;

import androidx.fragment.app.Fragment;

import app.bootstrap.AppUtils;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.nineoldandroids.animation.ValueAnimator;

public class AlphaScaleAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final MediasViewerActivity activity;

    public AlphaScaleAnimListener(MediasViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must hold these names with Float and Integer values, or the unboxing casts
        // throw.
        float scale = (float) animation.getAnimatedValue("scale");
        float alpha = (float) animation.getAnimatedValue("alpha");
        int scrollX = (int) animation.getAnimatedValue("scrollX");
        int scrollY = (int) animation.getAnimatedValue("scrollY");

        // With no pager adapter, the page scale is skipped but the backdrop, navigation bar and
        // scroll still update.
        Fragment fragment = MediasViewerActivity.getPagerAdapter(activity) != null ?
                MediasViewerActivity.getPagerAdapter(activity).currentFragment : null;
        if (fragment instanceof MediaViewerItem) {
            MediaViewerItem page = (MediaViewerItem) fragment;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
        // Alpha in 0..1 maps to 0..255 and is truncated, so 0.5 gives (int) 127.5 = 127 over gray
        // 33,33,33.
        MediasViewerActivity.getCoordinatorLayout(activity)
                .setBackgroundColor(Color.argb((int) (255 * alpha), 33, 33, 33));
        AppUtils.setNavigationBarColor(activity, Color.argb((int) (255 * alpha), 0, 0, 0));

        MediasViewerActivity.getViewPager(activity).setScrollX(scrollX);
        MediasViewerActivity.getViewPager(activity).setScrollY(scrollY);
    }
}
