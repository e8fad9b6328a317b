/*
 * A paged loader for one hashtag's posts. Each requestPage sends the page number, the hashtag id
 * and a flag d, with a new UserPostsCallback that writes its feed subscription back into
 * feedsSubscription. cancel disposes that subscription after the base cancel has run.
 */
package app.community.hashtag;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.UserPostWrapper;

import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.util.Helpers;

import io.reactivex.disposables.Disposable;

public class HashtagPostsLoader extends PagedListLoader<PagedListView<UserPostWrapper>, UserPostWrapper, FeedsPost> {
    public int hashtagId;
    /**
     * Set by UserPostsCallback when a page arrives, and null before the first response.
     */
    public Disposable feedsSubscription;

    public HashtagPostsLoader(int hashtagId) {
        this.hashtagId = hashtagId;
    }

    @Override
    public void cancel(boolean interrupt) {
        super.cancel(interrupt);
        if (feedsSubscription != null) {
            feedsSubscription.dispose();
        }
    }

    @Override
    public void requestPage(int page) {
        UserPostsCallback callback = new UserPostsCallback(this);
        CommonParams params = new CommonParams("https://api.forum.example/api/hashtag/homepage/posts");
        params.params.put("page", page);
        params.params.put("hashtag_id", hashtagId);
        // d is 0 for page 1 and 1 for every later page.
        params.params.put("d", (page == 1 ? 0 : 1));
        Helpers.request(UserPostWrapper.class, params.url, params.toJson().toString(), callback);
    }
}
