/*
 * Applies each frame of the viewer's transition animation. It reads five named animated values
 * from the animator and uses position and size to place and size the transition view through its
 * margin layout params. The alpha value fades the coordinator background and the navigation bar
 * together.
 */
package app.mediaviewer.item;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.bootstrap.AppUtils;

import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.nineoldandroids.animation.ValueAnimator;

public class MediaViewerAnimatorUpdater
		implements ValueAnimator.AnimatorUpdateListener
{
	@NonNull
	public final MediasViewerActivity activity;

	public MediaViewerAnimatorUpdater(@NonNull MediasViewerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		// The animator must carry value holders with exactly these names, ints for position and
		// size and a float for alpha, or these casts throw.
		int x = (int) animation.getAnimatedValue("x");
		int y = (int) animation.getAnimatedValue("y");
		int width = (int) animation.getAnimatedValue("width");
		int height = (int) animation.getAnimatedValue("height");
		float alpha = (float) animation.getAnimatedValue("alpha");

		// The transition view's params are cast to CoordinatorLayout params, so the view has to
		// sit directly inside a CoordinatorLayout.
		ViewGroup.MarginLayoutParams params = (CoordinatorLayout
				.LayoutParams) (MediasViewerActivity.getTransitionView(activity).getLayoutParams());
		params.leftMargin = x;
		params.topMargin = y;
		params.width = width;
		params.height = height;
		MediasViewerActivity.getTransitionView(activity).setLayoutParams(params);

		// Alpha runs from 0 to 1; 0.5 gives 127, so the background is a half-transparent dark grey
		// and the navigation bar a half-transparent black.
		int intAlpha = (int) (255 * alpha);
		int td = Color.argb(intAlpha, 33, 33, 33);
		MediasViewerActivity.getCoordinatorLayout(activity).setBackgroundColor(td);
		int cl = Color.argb(intAlpha, 0, 0, 0);
		AppUtils.setNavigationBarColor(activity, cl);
	}
}
