/*
 * Dispatches clicks inside search post rows by view id, reading the feed or post from the clicked
 * view's tag. Dismiss starts the dislike flow. Share creates the fragment's share handler on first
 * use and then reuses it. Content or reply clicks log a search-result event with the post's page
 * and its position within that page.
 */
package app.search.ui;

import android.view.View;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.SearchPostWrapper;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.SearchResultEvent;
import com.xb.community.R;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.share.LinkShareProvider;
import app.util2.AppUtils;

public class PostClickListener implements View.OnClickListener {
	public final SearchPostFragment owner;

	public PostClickListener(SearchPostFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dismiss) {
			Object tag = v.getTag();
			if (tag instanceof Feed) {
				Stats.saveEvents(new StatsEvent[]{new ClickEvent("dislike_btn", 0)});
				SearchPostFragment.onDislikeClicked(owner, v, (Feed) tag);
			}
			return;
		}
		if (v.getId() == R.id.share) {
			Object tag = v.getTag();
			if (tag instanceof FeedsPost) {
				// The handler is stored on the fragment, so it is created once and reused by later
				// shares.
				if (SearchPostFragment.getResultHandler(owner) == null) {
					SearchPostFragment.setResultHandler(owner, new LinkShareProvider());
				}
				AppUtils.shareFromFragment(owner, SearchPostFragment.getResultHandler(owner)
						, (FeedsPost) tag, null);
			}
			return;
		}

		if (v.getId() == R.id.content || v.getId() == R.id.reply) {
			Object tag = v.getTag();
			if (tag instanceof FeedsPost) {
				SearchPostWrapper wrapper = ((SearchPostLoader) SearchPostFragment.getPresenter(owner)).wrapper;
				// Without a loaded result wrapper there is no total or page size, so nothing is
				// logged.
				if (wrapper == null) {
					return;
				}
				FeedsPost post = (FeedsPost) tag;
				int position = SearchPostFragment.indexOfPost(owner, post);
				int total = wrapper.getTotal();
				int pageSize = wrapper.getSize();
				// The list index is split into page and in-page position; index 45 with page size
				// 20 gives page 2 and position 5.
				int page = position / pageSize;
				position = position % pageSize;
				// When getBaId is positive the read source is 0; otherwise it is the search
				// source's param value.
				int readSource = SearchPostFragment.getBaId(owner) > 0 ?
						0 : StatisticsAPI.ReadSource.SEARCH.paramValue;
				SearchResultEvent resultEvent = new SearchResultEvent(SearchPostFragment.getKeyword(owner),
						position, page, pageSize, total, readSource, post);
				resultEvent.setUuid(post.getUuid());
				Stats.saveEvents(new StatsEvent[]{
						resultEvent
				});
				return;
			}
		}
	}
}
