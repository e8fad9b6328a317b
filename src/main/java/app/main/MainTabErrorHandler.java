/*
 * Decides whether a failed config fetch on the main tab screen is reported. Nothing happens when
 * the activity says to ignore fetch errors. Otherwise onFetchConfigFailed runs for every error
 * except an ObservableAdapter.RequestException whose code is 1.
 */
package app.main;

import com.community.app.views.MainTabActivity;
import com.xb.topnews.net.core.ObservableAdapter;

import io.reactivex.functions.Consumer;

public class MainTabErrorHandler implements Consumer<Throwable> {

    public final MainTabActivity activity;

    public MainTabErrorHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        new StringBuilder("subscribe accept error: ").append(throwable.getMessage()).toString();
        if (!MainTabActivity.shouldIgnoreFetchError(this.activity)) {
            // A RequestException with code 1 returns here silently; any other code, e.g. 500,
            // reaches onFetchConfigFailed, as do errors of other types below.
            if (throwable instanceof ObservableAdapter.RequestException) {
                if (((ObservableAdapter.RequestException) throwable).code != 1) {
                    MainTabActivity.onFetchConfigFailed(this.activity);
                }
                return;
            }
            MainTabActivity.onFetchConfigFailed(this.activity);
        }
    }
}
