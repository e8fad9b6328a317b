/*
 * Accepts one rating on the attached rating view. Fractional picks of up to half a star are
 * rounded down first; the rating is then applied and the stored no-rating counter is reset to 0.
 */
package app.post.ui;

import android.widget.RatingBar;

import com.community.app.ui.PostRatingView;

import app.prefs2.PrefsManager;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener
{
	public final PostRatingView ratingView;
	public RatingChangeListener(PostRatingView ratingView)
	{
		this.ratingView = ratingView;
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
	{
		if (PostRatingView.getAttached(ratingView))
		{
			if (PostRatingView.isRated(ratingView))
				return;
			if (rating == 0)
				return;
			
			float rating_remainder = rating - (int)rating;
			// E.g. a touch at 3.4 is set back to 3, and the listener then runs again with the
			// whole rating and applies it there.
			if (fromUser && rating_remainder > 0 && rating_remainder <= 0.5f)
			{
				// 用户选到半颗星以内时舍去小数部分
				ratingBar.setRating((int)rating);
				return;
			}
			
			PostRatingView.applyRating(ratingView, rating);

			PrefsManager.putInt("post_no_rating_count", 0);
		}
	}
}
