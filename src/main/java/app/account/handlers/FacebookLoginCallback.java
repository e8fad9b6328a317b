package app.account.handlers;

import android.app.AlertDialog;
import android.widget.Toast;

import com.community.app.statsevent.ClickEvent;
import com.community.app.views.account.FirstLoginPhoneActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.D;
import com.xb.community.R;

import app.stats.Stats;
import app.stats.StatsEvent;
import util.toast.Logger;
import f.f.l_2;

/**
 * Receives the Facebook SDK login outcome for FirstLoginPhoneActivity. Each failure reports
 * fb_login_result with login_result 0.
 */
public class FacebookLoginCallback implements l_2 {
    public final FirstLoginPhoneActivity activity;

    public FacebookLoginCallback(FirstLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(FacebookException exception) {
        // Time elapsed since the login started. For example, a start of 10000 and a current time
        // of 12500 give used_ms 2500.
        long usedMs = System.currentTimeMillis() - FirstLoginPhoneActivity.getFacebookStartTime(activity);
        Stats.report(new StatsEvent[]{new ClickEvent("fb_login_result", 0, new Object[]{"login_result", 0,"msg",exception.getMessage(),"used_ms",usedMs})});
        exception.printStackTrace();
        if(!FirstLoginPhoneActivity.isFacebookErrorShown(activity)){
            Logger.showToast(
                    activity, R.string.login_failed, Toast.LENGTH_SHORT
            );
        }
    }

    @Override
    public void onCancel() {
        long usedMs = System.currentTimeMillis() - FirstLoginPhoneActivity.getFacebookStartTime(activity);
        Stats.report(new StatsEvent[]{new ClickEvent("fb_login_result", 0, new Object[]{"login_result", 0,"msg","cancel","used_ms",usedMs})});
        // Counted even when retry is blocked, so a blocked first cancel still uses up the single
        // retry offer.
        FirstLoginPhoneActivity.setFacebookCancelCount(activity, FirstLoginPhoneActivity.getFacebookCancelCount(activity)+1);
        if (!FirstLoginPhoneActivity.isFacebookRetryBlocked(activity)){
            // Only the first cancel offers a retry. The second and later cancels only report.
            if (FirstLoginPhoneActivity.getFacebookCancelCount(activity)==1){
                new AlertDialog.Builder(activity)
                        .setCancelable(true)
                        .setTitle(R.string.first_login_facebook_fail_retry_title)

                        .setPositiveButton(R.string.first_login_facebook_fail_retry, new FacebookRetryClickListener(this))

                        .setOnCancelListener(new FacebookRetryCancelListener(this))
                        .show();
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        D result = (D)object;
        AccessToken token = result.a;
        // A present token moves on to the profile request; only a missing token ends here as a
        // failure.
        if (token != null) {
            FirstLoginPhoneActivity.requestFacebookProfile(activity, token);
        } else {
            long usedMs = System.currentTimeMillis() - FirstLoginPhoneActivity.getFacebookStartTime(activity);
            Stats.report(new StatsEvent[]{new ClickEvent("fb_login_result", 0, new Object[]{"login_result", 0,"msg","accesstoken null","used_ms",usedMs})});
            if(!FirstLoginPhoneActivity.isAccessTokenErrorShown(activity)){
                Logger.showToast(
                        activity, R.string.login_failed, Toast.LENGTH_SHORT
                );
            }
        }
    }
}
