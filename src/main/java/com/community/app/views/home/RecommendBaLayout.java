/*
 * Builds a horizontal strip of recommended bas grouped by reason code. populate() rebuilds
 * everything on each call: it groups the input, orders the groups ascending with code 0 last, puts
 * a thin divider between groups and ends with a "more" arrow. Each item is tagged with its ba so
 * one shared click listener can tell which ba was tapped. When the input yields no items the whole
 * strip is hidden; hasItems reports whether anything was added.
 */
package com.community.app.views.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.community.app.net.bean.RecommendBa;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.discover.ba.RecommendBaClickListener;
import app.discover.ba.MoreBaClickListener;
import app.shared.common.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendBaLayout extends HorizontalScrollView {

	/**
	 * The single direct child that HorizontalScrollView allows; every item, divider and the more
	 * button goes inside it.
	 */
	public LinearLayout container;
	/**
	 * One listener serves every item, and the item's tag tells it which ba was tapped.
	 */
	public OnClickListener itemClickListener = new RecommendBaClickListener(this);

	public RecommendBaLayout(Context context) {
		super(context);
		initLayout();
	}

	public RecommendBaLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public RecommendBaLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayout();
	}

	public final void initLayout() {
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(getContext());
		LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(container, lp);

		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.TOP);
		// With clipToPadding off, children can draw into the 4dp side padding instead of being cut
		// at its edge.
		container.setClipToPadding(false);

		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		container.setPadding(padding, 0, padding, 0);
	}

	public void populate(RecommendBa[] recommendBas) {
		// Clears the previous contents, so calling populate again replaces the strip instead of
		// appending to it.
		container.removeAllViews();

		// Bas are keyed by reason code and keep their input order within a group; the order of the
		// groups themselves comes from the sort below.
		Map<Integer, List<RecommendBa>> group = new HashMap<>();
		for (RecommendBa ba : recommendBas) {
			int reason = ba.getReason();
			List<RecommendBa> bas = group.get(reason);
			if (null == bas) {
				bas = new ArrayList<>();
				group.put(reason, bas);
			}
			bas.add(ba);
		}


		List<Integer> reasons = new ArrayList<>(group.keySet());
		// Code 0 is placed after every positive code and the rest sort ascending, so [0, 3, 1]
		// becomes [1, 3, 0]. A negative code against 0 falls through to compareTo, so -1 comes
		// before 0.
		Collections.sort(reasons, (t1, t2) -> {
			if (t1 == 0 && t2 > 0) {
				return 1;
			}
			if (t2 == 0 && t1 > 0) {
				return -1;
			}
			return t1.compareTo(t2);
		});
		for (Integer id : reasons) {
			List<RecommendBa> bas = group.get(id);
			if (null == bas || bas.size() == 0) {
				continue;
			}

			// A divider is added only once something is already in the container, so it appears
			// between groups and never before the first one.
			if (container.getChildCount() > 0) {
				// add split line
				View splitLine = new View(getContext());
				int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
				splitLine.setBackgroundColor(Color.parseColor("#f3f3f3"));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31, getResources().getDisplayMetrics());
				lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31, getResources().getDisplayMetrics());
				lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
				lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
				container.addView(splitLine, lp);
			}

			LayoutInflater inflater = LayoutInflater.from(getContext());
			for (RecommendBa ba : bas) {
				// Inflating with attachToRoot false and then adding with new LinearLayout params
				// replaces the layout's own root params with these margins.
				View item = inflater.inflate(R.layout.item_recommend_ba, container, false);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
				lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
				container.addView(item, lp);

				SimpleDraweeView sdv_logo = item.findViewById(R.id.sdv_logo);
				TextView tv_name = item.findViewById(R.id.tv_name);
				TextView tv_badge = item.findViewById(R.id.tv_badge);
				ImageView iv_reason = item.findViewById(R.id.iv_reason);

				ImageUtils.loadImage(sdv_logo, ba.getLogo(), true, true, 0, 0);
				tv_name.setText(ba.getName());
				// The badge is hidden for every item.
				tv_badge.setVisibility(GONE);

				// Codes 1, 2 and 3 each set an icon. Any other code, including 0, leaves the
				// reason image as the layout inflated it.
				switch (ba.getReason()) {
					case 1:
						iv_reason.setImageResource(R.mipmap.ic_recommend_ba_joined);
						break;
					case 2:
						iv_reason.setImageResource(R.mipmap.ic_recommend_ba_recent);
						break;
					case 3:
						iv_reason.setImageResource(R.mipmap.ic_recommend_ba_system);
						break;
				}

				// The tag is how the shared itemClickListener recovers the ba.
				item.setTag(ba);
				item.setOnClickListener(itemClickListener);
			}
		}

		// The count is zero only when the array was empty, and then the strip hides and gets no
		// more button. The array must be non-null, since it is iterated directly.
		if (container.getChildCount() == 0) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			// add more button
			ImageView more = new ImageView(getContext());
			more.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
			lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
			lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
			lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
			more.setBackgroundColor(Color.parseColor("#f1f1f1"));
			more.setImageResource(R.mipmap.arrow_black);
			container.addView(more, lp);

			more.setOnClickListener(new MoreBaClickListener(this));
		}
	}

	/**
	 * The count includes dividers and the more button. It is false before the first populate and
	 * after populating an empty array.
	 */
	public boolean hasItems() {
		return container.getChildCount() > 0;
	}
}
