/*
 * Completes the request to join a board from FirstJoinBaActivity. On success it marks the prompt
 * as shown, stores the joined board id as the one to enter and clears the first-join flag. If the
 * activity is still alive, it then opens the intent passed in extra.dest_intent, or
 * MainTabActivity when none was given, and finishes. On error it dismisses loading and shows a
 * join failed toast.
 */
package app.account.handlers;

import android.widget.Toast;
import android.content.Intent;

import com.community.app.views.MainTabActivity;
import com.community.app.views.account.FirstJoinBaActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.bootstrap.AppConstants;
import app.discover.ba.RecBaCardFragment;
import app.net.http.RequestCallback;
import app.prefs.AppPrefs;

public class JoinBaCallback implements RequestCallback {

    public final FirstJoinBaActivity activity;
    public final com.community.app.net.bean.Ba ba;

    public JoinBaCallback(FirstJoinBaActivity activity, com.community.app.net.bean.Ba ba) {
        this.activity = activity;
        this.ba = ba;
    }

    @Override
    public void onSuccess(Object result) {
        // Nothing in the result is read; only reaching onSuccess matters.
        EmptyResult emptyResult = (EmptyResult) result;
        // This state is set before the isActivityDestroyed check, so the join is recorded even when
        // navigation is skipped.
        RecBaCardFragment.hasShownPrompt = true;
        AppConstants.enterBaId = ba.getBaId();
        AppPrefs.setFirstJoinBa(false);

        if (FirstJoinBaActivity.isActivityDestroyed(activity)) {
            return;
        }
        activity.dismissLoading();

        // The destination intent comes from the extras of the intent that started the activity.
        Intent destIntent = activity.getIntent().getParcelableExtra("extra.dest_intent");
        if (destIntent == null) {
            destIntent = new Intent(activity, MainTabActivity.class);
        }
        activity.startActivity(destIntent);
        activity.finish();
        // Zero resource ids turn off the enter and exit animations for this switch.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onError(int code, String message) {
        // While isActivityDestroyed is true, errors are dropped with no toast and the loading state left
        // as is.
        if (FirstJoinBaActivity.isActivityDestroyed(activity)) {
            return;
        }
        activity.dismissLoading();
        activity.showToast(R.string.join_failed, Toast.LENGTH_LONG);
    }
}
