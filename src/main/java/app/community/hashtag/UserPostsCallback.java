/*
 * Sends the result of a hashtag posts request back to HashtagPostsLoader. On success it wraps the
 * posts with FeedsHelper.wrapFeeds and observes on the main thread. It stores the subscription in
 * the loader's feedsSubscription so the loader's cancel can dispose it. A failed wrap calls
 * onLoadFailed, and a request error passes its code and message to onError.
 */
package app.community.hashtag;

import com.community.app.net.bean.UserPostWrapper;

import app.FeedsHelper;
import app.net.http.RequestCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserPostsCallback implements RequestCallback {
    public final HashtagPostsLoader owner;

    public UserPostsCallback(HashtagPostsLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data) {
        UserPostWrapper wrapper = (UserPostWrapper) data;
        owner.feedsSubscription = FeedsHelper.wrapFeeds(wrapper.getPosts())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedsPosts -> owner.onDataLoaded(wrapper),
                        throwable -> owner.onLoadFailed());
    }

    @Override
    public void onError(int statusCode, String errorMsg) {
        owner.onError(statusCode, errorMsg);
    }
}
