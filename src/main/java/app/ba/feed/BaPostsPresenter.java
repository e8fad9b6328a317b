/*
 * Loads a BA's bulletin posts one page at a time. Each page request sends the page number and BA
 * id to the bulletin posts path with a new callback. Any change of visibility disposes the pending
 * post subscription that the callback stored.
 */
package app.ba.feed;

import com.community.app.net.bean.BaPostWrapper;

import app.util.Logger;
import app.net.http.CommonParams;

import io.reactivex.disposables.Disposable;

public class BaPostsPresenter extends BaFeedPresenter {

    /**
     * Written by the callback on each successful response, so it holds only the latest page's
     * work.
     */
    public Disposable subscription;

    public BaPostsPresenter(long baId) {
        super(baId);
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // Read once into a local so the null check and dispose use the same reference; the field
        // keeps the disposed value afterwards.
        Disposable subscription = this.subscription;
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void requestPage(int page) {
        long baId = this.baId;
        // A new callback for each page, so responses do not share state apart from the presenter's
        // subscription field.
        BaPostsCallback callback = new BaPostsCallback(this);
        CommonParams params = new CommonParams("https://api.example/api/ba/bulletin_posts");
        params.paramMap.put("page", page);
        params.paramMap.put("ba_id", baId);
        Logger.request(BaPostWrapper.class, params.path, params.toJson().toString(), callback);
    }
}
