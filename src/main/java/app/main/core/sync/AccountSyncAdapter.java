package app.main.core.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import app.keeplive.KeepAliveManager;
import app.keeplive.Logger;
import app.notify2.NotifyFetcher;

/**
 * Sync adapter of the app's account (AccountSyncService). The system runs it at the period the
 * remote config gives (AccountSyncService.configureSync); a run wakes the app: pending
 * notifications are pulled and the keep-alive service is started again when it is on.
 */
public class AccountSyncAdapter extends AbstractThreadedSyncAdapter {

    public AccountSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        Logger.log("KeepLive Sync", "onPerformSync: " + authority);
        NotifyFetcher.getInstance().pullIfNeeded(getContext(), null);
        if (KeepAliveManager.getInstance().isKeepAliveEnabled() && !KeepAliveManager.isRunning()) {
            KeepAliveManager.start();
        }
    }
}
