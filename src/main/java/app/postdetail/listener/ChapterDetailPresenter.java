/*
 * Loads one post's detail for a chapter view, and lets the same presenter step to a neighbouring
 * chapter of an album. load picks one of three requests: the previous chapter when a current
 * chapter is known and prevAvailable is set, else the next chapter when nextAvailable is set, else
 * the post by postId. Every request reports to a PostDetailLoadCallback, which writes back into
 * this presenter's public fields. Successful data goes through applyDetail before the base
 * ListPresenter sees it, and error codes 1000 and 1001 become view calls.
 */
package app.postdetail.listener;

import com.community.app.net.bean.Chapter;
import com.community.app.net.bean.PostDetail;

import app.community.util.CommunityApi;
import app.util.Logger;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;
import app.net.http.CommonParams;

import io.reactivex.disposables.Disposable;

public class ChapterDetailPresenter extends ListPresenter<ChapterDetailPresenter.ChapterView, PostDetail> {

    public long postId;
    /**
     * Subscription that PostDetailLoadCallback sets on success; it is disposed in detachView.
     */
    public Disposable disposable;
    /**
     * Anchor for previous and next requests; while it is null, load fetches by postId even if a
     * direction flag is set.
     */
    public Chapter currentChapter;
    public boolean prevAvailable;
    public boolean nextAvailable;

    public ChapterDetailPresenter(long postId) {
        this.postId = postId;
    }

    /**
     * Sets the flag and returns the value it was given, so a caller can use the assignment inline.
     */
    public static boolean setPrevAvailable(ChapterDetailPresenter presenter, boolean prevAvailable) {
        presenter.prevAvailable = prevAvailable;
        return prevAvailable;
    }

    public static boolean setNextAvailable(ChapterDetailPresenter presenter, boolean nextAvailable) {
        presenter.nextAvailable = nextAvailable;
        return nextAvailable;
    }

    @Override
    public void load() {
        // A second call while loading is true, or with no view attached, does nothing.
        if (isViewAttached() && !loading) {
            loading = true;
            ((ChapterView) getView()).showLoading();

            PostDetailLoadCallback callback = new PostDetailLoadCallback(this);
            // prevAvailable is checked first. With chapter index 5 and both flags true, only the
            // previous-chapter request is sent, carrying the album id and index 5.
            if (currentChapter != null && prevAvailable) {
                CommonParams params = new CommonParams("https://api.board.example/api/album/get_pre_chapter");
                params.params.put("album_id", currentChapter.getAlbumId());
                params.params.put("chapter_index", currentChapter.getChapterIndex());
                Logger.request(PostDetail.class, params.url, params.toJson().toString(), callback);
            } else if (currentChapter != null && nextAvailable) {
                CommonParams params = new CommonParams("https://api.board.example/api/album/get_next_chapter");
                params.params.put("album_id", currentChapter.getAlbumId());
                params.params.put("chapter_index", currentChapter.getChapterIndex());
                Logger.request(PostDetail.class, params.url, params.toJson().toString(), callback);
            } else {
                CommunityApi.getPostDetail(postId, callback);
            }
        }
    }

    @Override
    public void onLoadSuccess(PostDetail data) {
        // Goes through applyDetail rather than straight to the base class, so the follow state is
        // copied onto the poster first.
        applyDetail((PostDetail) data);
    }

    @Override
    public boolean isEmpty(PostDetail data) {
        // Only a null response counts as empty.
        return ((PostDetail) data) == null;
    }

    @Override
    public void detachView(boolean alive) {
        super.detachView(alive);
        // The null check covers a detach before any successful load has created a subscription.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void applyDetail(PostDetail pd) {
        // Copies the post's follow state onto its poster object (skipped when there is no poster),
        // then hands the detail to the base onLoadSuccess.
        if (pd.getPoster() != null) {
            pd.getPoster().setFollowState(pd.getFollowState());
        }
        super.onLoadSuccess(pd);
    }

    @Override
    public void onLoadError(int code, String message) {
        super.onLoadError(code, message);
        // Base error handling runs first. Then code 1000 tells the view the post was deleted and
        // 1001 that it is waiting for audit.
        if (code == 1000) {
            if (isViewAttached()) {
                ((ChapterView) getView()).onPostDeleted();
            }
        } else if (code == 1001) {
            if (isViewAttached()) {
                ((ChapterView) getView()).onPostInAudit();
            }
        }
    }

    /**
     * View contract: the list callbacks plus one call for a deleted post and one for a post under
     * audit.
     */
    public interface ChapterView extends ListCallback<PostDetail> {

        void onPostDeleted();

        void onPostInAudit();
    }

    // Accessors used by the listener and callback classes of this screen.
    public void loadDetail() { load(); }
}
