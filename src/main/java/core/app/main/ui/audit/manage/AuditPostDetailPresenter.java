package core.app.main.ui.audit.manage;

import com.community.app.net.bean.PostDetail;

import app.community.util.CommunityApi;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;

/**
 * Responsible for load post detail
 */
public class AuditPostDetailPresenter extends ListPresenter<AuditPostDetailPresenter.PostDetailView, PostDetail> {
    public long postId;

    public AuditPostDetailPresenter(long postId) {
        this.postId = postId;
    }

    @Override
    public void onSuccess(PostDetail data) {
        PostDetail postDetail = (PostDetail) data;
        if (postDetail.getPoster() != null) {
            // Copies the detail's follow state onto the poster before the data is passed on.
            postDetail.getPoster().setFollowState(postDetail.getFollowState());
        }
        super.onSuccess(postDetail);
    }

    @Override
    public boolean isEmpty(PostDetail data) {
        // Only a null detail counts as empty.
        return ((PostDetail) data) == null;
    }

    @Override
    public void load() {
        // Ignored while detached or while a load is running, so at most one request is in flight.
        if (!isViewAttached() || loading) {
            return;
        }
        this.loading = true;
        ((PostDetailView) this.getView()).showLoading();

        CommunityApi.getPostDetail(postId, this);
    }

    @Override
    public void onError(int errorCode, String error) {
        super.onError(errorCode, error);

        // After the parent's handling, 1000 maps to onPostUnavailable and 1001 to
        // onPostRestricted. Other codes get only the parent's handling.
        if (errorCode == 1000) {
            if (isViewAttached()) {
                ((PostDetailView) getView()).onPostUnavailable();
            }
        } else if (errorCode == 1001) {
            if (isViewAttached()) {
                ((PostDetailView) getView()).onPostRestricted();
            }
        }
    }

    public interface PostDetailView extends ListCallback<PostDetail> {

        void onPostUnavailable();

        void onPostRestricted();
    }
}
