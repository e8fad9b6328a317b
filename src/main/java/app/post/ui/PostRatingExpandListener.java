/*
 * Animates the rating view's height frame by frame, writing each animated value into its layout
 * params and setting them back so the layout updates.
 */
package app.post.ui;

import android.view.ViewGroup;

import com.community.app.ui.PostRatingView;
import com.nineoldandroids.animation.ValueAnimator;

public class PostRatingExpandListener implements ValueAnimator.AnimatorUpdateListener
{
	public final PostRatingView ratingView;
	public PostRatingExpandListener(PostRatingView ratingView)
	{
		this.ratingView = ratingView;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		// The animator must produce Integer values, e.g. one built with ofInt, or this cast fails.
		int height = (Integer)animation.getAnimatedValue();
		ViewGroup.LayoutParams params = ratingView.getLayoutParams();
		params.height = height;
		ratingView.setLayoutParams(params);
	}
}
