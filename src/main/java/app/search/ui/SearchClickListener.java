/*
 * Routes clicks from the combined search result list. A share button tagged with a post opens a
 * share flow, and a section header's more view switches the parent result pager to that section's
 * tab.
 */
package app.search.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.community.app.net.bean.FeedsPost;
import com.xb.community.R;

import app.share.LinkShareProvider;
import app.util2.AppUtils;

public class SearchClickListener implements View.OnClickListener {
	public final SearchFragment fragment;

	public SearchClickListener(SearchFragment searchFragment) {
		this.fragment = searchFragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share) {
			Object tag = v.getTag();
			if (tag instanceof FeedsPost) {
				// The share handler is created on the first share and kept on the fragment. The
				// fragment forwards activity results to it and releases it on destroy.
				if (SearchFragment.getResultDelegate(fragment) == null) {
					SearchFragment.setResultDelegate(fragment, new LinkShareProvider());
				}
				AppUtils.shareFromFragment(fragment, SearchFragment.getResultDelegate(fragment), (FeedsPost) tag, null);
			}
		} else if (v.getId() == R.id.tv_more) {
			if (v.getTag() instanceof SearchResultAdapter.SearchResultItem) {
				SearchResultAdapter.SearchResultItem item = (SearchResultAdapter.SearchResultItem) v.getTag();
				Fragment f = fragment.getParentFragment();
				// The extra holds the section's item type, set in SearchFragment.onDataLoaded. An
				// unknown type, or a parent that isn't a SearchResultFragment, leaves the click
				// without effect. Post maps to page 1, ba to 2, user to 3, ba_tag to 4 and
				// ba_album to 5.
				if (item.extra != null && f instanceof SearchResultFragment) {
					switch (item.extra) {
						case "post": {
							((SearchResultFragment) f).selectPage(1);
							break;
						}
						case "ba": {
							((SearchResultFragment) f).selectPage(2);
							break;
						}
						case "user": {
							((SearchResultFragment) f).selectPage(3);
							break;
						}
						case "ba_tag": {
							((SearchResultFragment) f).selectPage(4);
							break;
						}
						case "ba_album": {
							((SearchResultFragment) f).selectPage(5);
							break;
						}
					}
				}
			}
		}
	}
}
