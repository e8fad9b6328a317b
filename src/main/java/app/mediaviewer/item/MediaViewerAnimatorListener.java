/*
 * Finishes the viewer's entry transition. When the animation ends and the activity is not exiting,
 * it turns off child clipping on the coordinator and shows the app bar, bottom views and pager. It
 * then hides the transition view and sets up the pager adapter. Start, cancel and repeat events
 * are ignored.
 */
package app.mediaviewer.item;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.nineoldandroids.animation.Animator;

public class MediaViewerAnimatorListener
		implements Animator.AnimatorListener
{
	@NonNull
	public final MediasViewerActivity activity;

	public MediaViewerAnimatorListener(@NonNull MediasViewerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation)
	{
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		// restore the viewer unless it is exiting
		if (!MediasViewerActivity.isReadyForExit(activity))
		{
			((ViewGroup) MediasViewerActivity.getCoordinatorLayout(activity)).setClipChildren(false);
			MediasViewerActivity.getAppBar(activity).setVisibility(View.VISIBLE);
			MediasViewerActivity.getBottomViews(activity).setVisibility(View.VISIBLE);
			MediasViewerActivity.getViewPager(activity).setVisibility(View.VISIBLE);
			MediasViewerActivity.getTransitionView(activity).setVisibility(View.GONE);

			// The adapter is set up only here, once the real views are visible again; an exiting
			// activity skips this together with the view changes.
			MediasViewerActivity.callSetupAdapter(activity);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{
	}

}
