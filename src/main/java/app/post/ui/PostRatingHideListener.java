/*
 * Sets the rating view to GONE once its animation ends, so after the hide animation it no longer
 * takes up layout space.
 */
package app.post.ui;

import android.view.View;

import com.community.app.ui.PostRatingView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public class PostRatingHideListener extends AnimatorListenerAdapter
{
	public final PostRatingView ratingView;
	public PostRatingHideListener(PostRatingView ratingView)
	{
		this.ratingView = ratingView;
	}
	
	@Override
	public void onAnimationEnd(Animator animation)
	{
		ratingView.setVisibility(View.GONE);
	}
}
