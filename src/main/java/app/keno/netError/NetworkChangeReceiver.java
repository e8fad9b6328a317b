/*
 * Reacts to connectivity broadcasts for one presenter: on reconnect it starts a load if nothing is
 * cached, and on loss with no data it shows the error view.
 */
package app.keno.netError;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util2.AppUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public final NetworkAwarePresenter presenter;

    public NetworkChangeReceiver(NetworkAwarePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Ignored unless the view is attached and the screen is in the foreground, a flag that
        // onResume sets and onPause clears.
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE") && this.presenter.isViewAttached() && this.presenter.foreground) {
            boolean isConnected = AppUtils.isNetworkConnected(this.presenter.getView().getContext());
            if (isConnected) {
                if (this.presenter.isEmptyData() && !this.presenter.loadingRequested) {
                    this.presenter.loadingRequested = true;
                    this.presenter.loadData();
                }
            } else if (!this.presenter.hasData()) {
                // Clearing the flag lets the next reconnect load again; showError with null puts
                // up the error view, since there is no data to keep.
                this.presenter.loadingRequested = false;
                ((ContentView) this.presenter.getView()).showError((Throwable) null);
            }
        }

    }
}
