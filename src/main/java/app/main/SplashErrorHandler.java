/*
 * Handles a failed config fetch on the splash screen. Unless the activity is destroyed, the app
 * session is started for every error except an ObservableAdapter.RequestException with code 1,
 * which ends here with no action.
 */
package app.main;

import com.community.app.views.SplashActivity;
import com.xb.topnews.net.core.ObservableAdapter;

import io.reactivex.functions.Consumer;

public class SplashErrorHandler implements Consumer<Throwable> {

    public final SplashActivity activity;

    public SplashErrorHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        new StringBuilder("subscribe accept error: ").append(throwable.getMessage()).toString();
        if (!SplashActivity.isDestroyed(this.activity)) {
            if ((throwable instanceof ObservableAdapter.RequestException)) {
                if (((ObservableAdapter.RequestException) throwable).code == 1) {
                    return;
                }
                SplashActivity.callInitAppSession(this.activity);
            } else {
                SplashActivity.callInitAppSession(this.activity);
            }
        }
    }
}
