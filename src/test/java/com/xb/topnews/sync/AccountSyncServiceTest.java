/*
 * Drives one run from login to a sync. A seeded user and a remote config edited in the test
 * server's store come first. The main screen starts next, then the checks on the account manager
 * and ContentResolver's sync settings, then a direct call into the service's static sync adapter.
 * Requests the test server recorded are compared before and after the sync, so only a
 * notifications request made by that run counts.
 */
package com.xb.topnews.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.os.Bundle;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.MainTabActivity;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.Json;

/**
 * The app's account and its sync: the app's start adds the account, the remote config
 * (account_sync) makes it syncable with its poll period, and a sync run of the adapter
 * AccountSyncService hands out pulls the notifications waiting on the server.
 */
@RunWith(AppTestRunner.class)
public class AccountSyncServiceTest {

    @Test
    public void theAccountIsSyncedAsTheRemoteConfigSaysAndASyncPullsNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SeedLogin.asMinh();
        JsonObject remote = TestServer.server.store().config().getAsJsonObject("remote_config");
        // Set before MainTabActivity is built; syncable 1 and poll_frequency 3600 come back below
        // as getIsSyncable 1 and one periodic sync of period 3600.
        remote.add("account_sync", Json.o("syncable", 1, "poll_frequency", 3600));
        // The account name, type and sync authority come from the app's string resources, so the
        // checks look up the account the app adds.
        Account account = new Account(app.getString(R.string.app_name), app.getString(R.string.account_auth_type));
        String authority = app.getString(R.string.account_sync_authority);

        Robolectric.buildActivity(MainTabActivity.class).setup();
        // The account is set up after start-up, not during setup, so the test waits for the
        // syncable flag before asserting.
        SeedLogin.waitFor(() -> ContentResolver.getIsSyncable(account, authority) == 1);

        assertEquals(1, AccountManager.get(app).getAccountsByType(account.type).length);
        assertEquals(1, ContentResolver.getIsSyncable(account, authority));
        assertTrue(ContentResolver.getSyncAutomatically(account, authority));
        List<PeriodicSync> periodic = ContentResolver.getPeriodicSyncs(account, authority);
        assertEquals(1, periodic.size());
        assertEquals(3600, periodic.get(0).period);

        // the system binds the sync adapter and runs a sync
        AccountSyncService service = Robolectric.setupService(AccountSyncService.class);
        // This action is the one the system binds sync adapters with; a non-null binder shows the
        // service answers it.
        assertNotNull(service.onBind(new Intent("android.content.SyncAdapter")));
        // Marks where to start looking, so requests made during start-up can't satisfy the check.
        int before = TestServer.server.requests().size();
        // Called directly, with empty extras and a null provider client; the notifications request
        // is only waited for afterwards.
        AccountSyncService.syncAdapter.onPerformSync(account, new Bundle(), authority, null, new SyncResult());
        SeedLogin.waitFor(() -> TestServer.server.requests().subList(before, TestServer.server.requests().size())
                .contains("POST /v1/notifications"));
        assertTrue(TestServer.server.requests().subList(before, TestServer.server.requests().size())
                .contains("POST /v1/notifications"));
    }
}
