/*
 * Supplies the carousel's pages and indicator tabs from the owner's carousel array. Each page
 * shows a post's cover image and title, and each tab is a plain indicator view.
 */
package app.post.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.community.app.net.bean.BaPage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util2.AppUtils;
import app.view.ViewInflater;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class CarouselPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter
{
	public final QualifiedPostCarousel owner;
	public CarouselPagerAdapter(QualifiedPostCarousel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public int getCount()
	{
		return QualifiedPostCarousel.getCarousels(owner).length;
	}
	
	@Override
	public int getItemPosition(Object object)
	{
		// -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager treats every
		// existing page as stale and rebuilds it from the current array.
		return -2;
	}
	
	@Override
	public View getViewForPage(int position, View convertView, ViewGroup parent)
	{
		// Inflates a new page only when there is no recycled view to reuse.
		if (convertView == null)
			convertView = ViewInflater.inflate(parent, R.layout.item_qualified_post, parent, false);
		
		SimpleDraweeView cover_image_view = convertView.findViewById(R.id.sdv_cover);
		TextView title_text_view = convertView.findViewById(R.id.tv_title);
		
		// The position must lie within the carousel array, and a recycled view has its image and
		// title overwritten here.
		BaPage.QualifiedPostCarousel post = QualifiedPostCarousel.getCarousels(owner)[position];
		AppUtils.loadImage(cover_image_view, post.getCover(), true, false, 0, 0);

		title_text_view.setText(post.getTitle());
		return convertView;
	}
	
	@Override
	public View getViewForTab(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = ViewInflater.inflate(parent, R.layout.pageitem_guide_indicator, parent, false);
		return convertView;
	}
}
