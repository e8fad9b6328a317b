/*
 * Forwards each page selection of the carousel's ViewPager to the owner's showCarouselAt with the
 * new position, and ignores scroll progress and scroll state changes.
 */
package app.post.ui;

import androidx.viewpager.widget.ViewPager;

public class CarouselPageListener implements ViewPager.OnPageChangeListener
{
	public final QualifiedPostCarousel owner;
	public CarouselPageListener(QualifiedPostCarousel owner)
	{
		this.owner = owner;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	public void onPageSelected(int position)
	{
		QualifiedPostCarousel.showCarouselAt(owner, position);
	}

	public void onPageScrollStateChanged(int state)
	{
	}

}
