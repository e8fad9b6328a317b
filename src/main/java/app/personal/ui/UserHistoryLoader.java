/*
 * Paged loader of one user's match-vote analysis history that only loads while its page is visible
 * to the user.
 */
package app.personal.ui;

import com.community.app.net.bean.AnalysisPostWrapper;
import com.community.app.net.bean.MatchVoteAnalysisPost;

import app.bootstrap.AppUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.util.Logger;

public class UserHistoryLoader extends PagedListLoader<PagedListView<AnalysisPostWrapper>, AnalysisPostWrapper, MatchVoteAnalysisPost> {
	public long jacketId;

	public boolean visibleToUser = false;

	public UserHistoryLoader(long jacketId) {
		this.jacketId = jacketId;
	}

	/**
	 * Sends the target jacket id and the page number as JSON and queues the request, passing this
	 * loader along.
	 */
	@Override
	public void requestPage(int page) {
		CommonParams commonParams = new CommonParams("https://app.example/api/match_vote/get_user_history_analyses");
		commonParams.params.put("target_jacket_id", jacketId);
		commonParams.params.put("page", page);
		Logger.enqueueRequest(AnalysisPostWrapper.class, commonParams.headers, commonParams.toJson().toString(), this);
	}

	public void setVisibleToUser(boolean visibleToUser) {
		// Acts only on a change. Because canLoadMore also needs visibility, a refresh starts only
		// when the page becomes visible, with the view attached, resumed, online and not already
		// loading.
		if (this.visibleToUser != visibleToUser) {
			this.visibleToUser = visibleToUser;
			if (isViewAttached() && resumed && AppUtils.isNetworkAvailable(getView().getContext())) {
				if (!loading && canLoadMore()) {
					refresh();
				}
			}
		}
	}

	@Override
	public boolean canLoadMore() {
		// Always false while hidden, so no paging happens while the page is not shown.
		return super.canLoadMore() && visibleToUser;
	}
}
