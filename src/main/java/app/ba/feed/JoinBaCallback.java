/*
 * Handles the reply to a join request made from BaHomepageActivity. Success sets two static flags,
 * then hides loading, shows a success toast and applies the joined state, but only if the activity
 * is not destroyed. Errors hide loading and show a failure toast, again only while the activity is
 * alive.
 */
package app.ba.feed;

import android.widget.Toast;

import app.discover.ba.MyBaHomeFragment;
import app.discover.ba.RecBaCardFragment;
import app.net.http.RequestCallback;

import com.community.app.views.ba.BaHomepageActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

public class JoinBaCallback implements RequestCallback{
    public final BaHomepageActivity activity;

    public JoinBaCallback(BaHomepageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        EmptyResult entity = (EmptyResult) result;
        // These static flags are set even when the activity is already destroyed, because they are
        // not tied to it.
        MyBaHomeFragment.forceRefresh = true;
        RecBaCardFragment.hasShownPrompt = true;
        if (!BaHomepageActivity.isDestroyed(activity)) {
            activity.dismissLoading();
            activity.showToast(R.string.join_success, Toast.LENGTH_LONG);
            BaHomepageActivity.applyJoinedState(activity);
        }
    }

    @Override
    public void onError(int errno, String errmsg) {
        if (BaHomepageActivity.isDestroyed(activity)) {
            return;
        }
        activity.dismissLoading();
        activity.showToast(R.string.join_failed, Toast.LENGTH_LONG);
    }
}
