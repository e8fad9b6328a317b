/*
 * Receives the result of a join request for one board row in the recommendation activity. On
 * success it sets the static forceRefresh and hasShownPrompt flags. Then, unless the activity
 * reports it is loading, it closes the dialog, shows a success toast, opens the board's homepage
 * and marks the board joined in the adapter. On failure it shows an error toast, except while the
 * activity is loading more.
 */
package app.discover.ba;

import android.content.Intent;
import android.widget.Toast;

import com.community.app.net.bean.Ba;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.home.RecBaV2Activity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

/**
 * Handles the join request for the board; on success the board's row is found again by its id.
 */
public class BaJoinCallback implements RequestCallback<EmptyResult> {
    private final RecBaV2Activity activity;
    private final Ba ba;
    private final int groupPosition;
    private final int childPosition;

    public BaJoinCallback(RecBaV2Activity activity, Ba ba, int groupPosition, int childPosition) {
        this.activity = activity;
        this.ba = ba;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onSuccess(EmptyResult data) {
        // Both flags are set before the loading check, so they change even when the UI steps below
        // are skipped.
        MyBaHomeFragment.forceRefresh = true;
        RecBaCardFragment.hasShownPrompt = true;
        if (!RecBaV2Activity.isLoading(activity)) {
            activity.dismissVersionDialog();
            activity.showToast(R.string.join_success, Toast.LENGTH_LONG);

            Intent intent = BaHomepageV2Activity.createIntent(activity.getContext(), ba.getBaId());
            activity.startActivity(intent);

            RecBaV2Activity.getAdapter(activity).setJoined(ba.getBaId());
        }
    }

    @Override
    public void onError(int code, String message) {
        // While the activity reports it is loading more, the callback returns without dismissing
        // the dialog or showing a toast.
        if (RecBaV2Activity.isLoadingMore(activity)) {
            return;
        }
        activity.dismissVersionDialog();
        activity.showToast(R.string.join_failed, Toast.LENGTH_LONG);
    }
}
