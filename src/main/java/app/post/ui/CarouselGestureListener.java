/*
 * Turns a single tap on the carousel into opening the detail screen of the post on the current
 * page, and ignores every other gesture. The owner's ViewPager gives the page index, which selects
 * an entry from the owner's carousel array. Reply posts open the reply detail activity and all
 * others open the normal post detail activity, both tagged with the homepage feeds read source.
 */
package app.post.ui;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.BaPage;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;

public class CarouselGestureListener implements GestureDetector.OnGestureListener
{
	public final QualifiedPostCarousel owner;
	public CarouselGestureListener(QualifiedPostCarousel owner)
	{
		this.owner = owner;
	}

	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	public void onShowPress(MotionEvent e)
	{
	}

	public boolean onSingleTapUp(MotionEvent e)
	{
		ViewPager viewPager = QualifiedPostCarousel.getViewPager(owner);
		int current_item = viewPager.getCurrentItem();
		// Guards against a page index outside the carousel array, e.g. index 0 while the array is
		// empty.
		if (current_item >= 0 && current_item < QualifiedPostCarousel.getCarousels(owner).length)
		{
			BaPage.QualifiedPostCarousel current_carousel = QualifiedPostCarousel.getCarousels(owner)[current_item];
			if (current_carousel.getPostMeta() != null && current_carousel.getPostMeta().isReply())
			{
				Intent intent = ReplyPostDetailActivity.createIntent(
						owner.getContext(),
						current_carousel.getPostId(),
						StatisticsAPI.ReadSource.BA_HOMEPAGE_FEEDS);
				owner.getContext().startActivity(intent);
			}
			else
			{
				Intent intent = PostDetailActivity.createIntent(
						owner.getContext(),
						current_carousel.getPostId(),
						StatisticsAPI.ReadSource.BA_HOMEPAGE_FEEDS);
				owner.getContext().startActivity(intent);
			}
		}
		// The tap counts as handled even when nothing was opened.
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	public void onLongPress(MotionEvent e)
	{
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

}
