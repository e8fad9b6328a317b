/*
 * Pages through the posts waiting for manual audit in one ba, ten at a time, and keeps them in the
 * inherited data array. refresh restarts at offset 0, loadNextPage continues at page * 10, and
 * onSuccess counts page up after the base class has handled the result. Either load is skipped
 * while one is in progress or while canLoad is false. removePost drops an audited post locally, so
 * the list updates without another request.
 */
package app.ba.manage.callbacks;

import com.community.app.net.bean.FeedsPost;

import app.bootstrap.AppUtils;
import app.mvp.ListPresenter;
import app.mvp.PagedListView;
import app.community.util.CommunityApi;
import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;

public class AuditPostsLoader extends ListPresenter<PagedListView<FeedsPost[]>, FeedsPost[]> {
    public long baId;
    public int page = 0;

    public AuditPostsLoader(long baId) {
        this.baId = baId;
    }

    @Override
    public FeedsPost[] merge(FeedsPost[] data, FeedsPost[] newData) {
        // A null array on either side yields the other one; otherwise newData is appended after
        // data.
        return data == null ? newData : newData != null ? AppUtils.concat(data, newData) : data;
    }

    @Override
    public boolean isEmpty() {
        return isEmptyData(this.data);
    }

    @Override
    public final void refresh() {
        // refreshing is set before the guard, so it changes even when this request is skipped.
        this.refreshing = true;
        if (!this.canLoad() || this.loading) {
            return;
        }

        this.loading = true;
        this.getListCallback().showLoading();
        // With page reset to 0 the offset is 0; after this load succeeds page is 1, and the next
        // loadNextPage asks for offset 10.
        this.page = 0;
        CommunityApi.getManualAuditPosts(this.baId, this.page * 10, 10, this);
    }

    public final void loadNextPage() {
        this.refreshing = false;
        if (!this.canLoad() || this.loading) {
            return;
        }

        this.loading = true;
        this.getListCallback().showLoading();
        // The offset is page * 10: page counts the pages loaded so far (onSuccess counts it up).
        CommunityApi.getManualAuditPosts(this.baId, this.page * 10, 10, this);
    }

    @Override
    public void onSuccess(FeedsPost[] data) {
        super.onSuccess(data);
        // Each success moves page on by one, whether it came from refresh or loadNextPage; nothing
        // in this class changes page on error.
        ++this.page;
    }

    @Override
    public boolean isEmptyData(FeedsPost[] data) {
        return data == null || data.length == 0;
    }

    /**
     * True for every post whose id differs from postId; removePost applies the same test inline.
     */
    public static boolean isOtherPost(long postId, FeedsPost feedsPost) {
        return feedsPost.getPostId() != postId;
    }

    public void removePost(final long postId) {
        if (this.data == null || this.data.length == 0) {
            return;
        }

        FeedsPost[] posts = Stream.of(this.data).filter((Predicate<FeedsPost>) feedsPost -> feedsPost.getPostId() != postId).toList().toArray(new FeedsPost[0]);
        // Equal length means no post had that id, so data and the view stay as they are.
        if (posts.length == this.data.length) {
            return;
        }

        this.data = posts;
        // Removing the last post shows the empty view instead of an empty list.
        if (this.canLoad() && this.isEmptyData(this.data)) {
            this.getListCallback().showEmpty();
        }
    }

    // The filters under the names the screens call them by.
    public static boolean shouldKeep(long postId, FeedsPost feedsPost) { return isOtherPost(postId, feedsPost); }
}
