/*
 * Fetches one page of a trend topic's posts by sending the topic id, main query id and page number
 * as JSON. Each parsed page is passed on to the base paged loader. Before that, every post on the
 * page is stamped with the page's uuid.
 */
package app.search.ui;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.SearchPostWrapper;
import com.community.app.net.bean.TrendTopic;

import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.util.Logger;

public class TrendTopicPostsSource extends PagedListLoader<PagedListView<SearchPostWrapper>, SearchPostWrapper, FeedsPost> {
	public TrendTopic topic;

	public TrendTopicPostsSource(TrendTopic topic) {
		this.topic = topic;
	}

	@Override
	public void requestPage(int page) {
		long topicId = topic.getTopicId();
		long mainQueryId = topic.getMainQueryId();
		CommonParams params = new CommonParams("https://api.example/api/vn_trend/topic_posts");
		params.body.put("topic_id", topicId);
		params.body.put("main_query_id", mainQueryId);
		params.body.put("page", page);
		Logger.requestJson(SearchPostWrapper.class, params.url, params.toJson().toString(), this);
	}

	@Override
	public void onPageLoaded(SearchPostWrapper data) {
		if (data != null && data.getList() != null) {
			for (FeedsPost p : data.getList()) {
				// Each post gets the response's uuid before the base loader handles the page.
				p.setUuid(data.getUuid());
			}
		}
		super.onPageLoaded(data);
	}
}
