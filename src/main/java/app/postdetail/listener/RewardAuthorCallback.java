/*
 * Reports the result of a reward request to RewardAuthorActivity with a short toast, and does
 * nothing once the activity is destroyed.
 */
package app.postdetail.listener;

import android.widget.Toast;

import com.community.app.views.postdetail.RewardAuthorActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class RewardAuthorCallback implements RequestCallback<EmptyResult> {
    public final RewardAuthorActivity activity;

    public RewardAuthorCallback(RewardAuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyResult result) {
        if (RewardAuthorActivity.isDestroyed(activity)) return;
        activity.showToast(R.string.reward_tips2, Toast.LENGTH_SHORT);
        // After a successful reward, the balance is fetched again so the screen shows the new
        // amount.
        RewardAuthorActivity.reloadBalance(activity);
    }

    @Override
    public void onError(int code, String message) {
        if (RewardAuthorActivity.isDestroyed(activity)) return;
        // The code and message are ignored, so every failure shows the same text.
        activity.showToast(R.string.reward_tips3, Toast.LENGTH_SHORT);
    }
}
