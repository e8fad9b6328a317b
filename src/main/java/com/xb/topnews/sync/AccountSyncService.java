/*
 * Registers the app's sync account and configures how the system syncs it, and hosts the sync
 * adapter the system binds to. configureSync finds the account named by the app_name string under
 * the account_auth_type type, or adds it, and applies the remote config to the sync authority only
 * when that account is present. A positive poll frequency turns on automatic and periodic sync,
 * and any other value turns automatic sync off. onCreate builds one process-wide
 * AccountSyncAdapter under LOCK, and onBind returns its binder. createAccount only adds the
 * account.
 */
package com.xb.topnews.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.community.app.net.bean.RemoteConfig;
import com.xb.community.R;

import app.main.core.sync.AccountSyncAdapter;

public class AccountSyncService extends Service {
    public static final String TAG = AccountSyncService.class.getSimpleName();
    /**
     * Guards the lazy creation of the static syncAdapter, so service instances created at the same
     * time share one adapter.
     */
    public static final Object LOCK = new Object();
    /**
     * Static, so the adapter outlives a single service instance and is reused for the rest of the
     * process.
     */
    public static AccountSyncAdapter syncAdapter = null;

    public AccountSyncService() {
        super();
    }

    public static void configureSync(Context context, RemoteConfig.AccountSync config) {
        Resources res = context.getResources();
        String accountName = res.getString(R.string.app_name);
        String accountType = res.getString(R.string.account_auth_type);

        Account account = new Account(accountName, accountType);
        AccountManager manager = (AccountManager) context.getSystemService(ACCOUNT_SERVICE);

        // Stays false if the lookup or the add throws, and the method then returns without
        // touching any sync settings.
        boolean added = false;
        try {
            Account[] accounts = manager.getAccountsByType(accountType);
            boolean exist = false;
            // An account of this type matches only by name, so accounts of the same type with
            // other names are ignored.
            for (Account a : accounts) {
                if (TextUtils.equals(a.name, accountName)) {
                    exist = true;
                    break;
                }
            }

            if (exist) {
                added = true;
            } else {
                //noinspection ConstantConditions
                added = manager.addAccountExplicitly(account, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!added) {
            return;
        }

        // The syncable flag is applied in both branches below, so the authority can be marked
        // syncable even when automatic sync is turned off.
        int syncable = config.getSyncable();//syncable: 1 -- 打开同步，0 -- 关闭同步：
        long wifiPollFrequencySec = config.getPollFrequency();
        String message = "configAccountSync, syncable: " + syncable + " pollFrequency: " + wifiPollFrequencySec;

        String authority = context.getString(R.string.account_sync_authority);

        // For example, pollFrequency 3600 enables automatic sync plus a periodic sync every 3600
        // seconds, while 0 or a negative value only sets syncable and turns automatic sync off.
        if (wifiPollFrequencySec > 0) {
            //设置一个auth的同步服务:内容发生变化在指定的时间间隔内产生同步事件
            ContentResolver.setIsSyncable(account, authority, syncable);
            ContentResolver.setSyncAutomatically(account, authority, true);
            //account 将在$wifiPollFrequencySec 秒后执行同步操作
            ContentResolver.addPeriodicSync(
                    account,
                    authority,
                    new Bundle(),
                    wifiPollFrequencySec
            );
        } else {
            //设置一个auth的不同步服务
            ContentResolver.setIsSyncable(account, authority, syncable);
            ContentResolver.setSyncAutomatically(account, authority, false);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Double-checked under LOCK, so only the first onCreate in the process builds the adapter.
        synchronized (LOCK) {
            if (syncAdapter == null) {
                syncAdapter = new AccountSyncAdapter(
                        getApplicationContext(),
                        true
                );
            }
        }
    }

    /**
     * Unlike configureSync, this does not look for an existing account. addAccountExplicitly
     * returns false when the account already exists, so a repeat call returns null, as does an
     * exception.
     */
    public static Account createAccount(Context context) {
        Resources res = context.getResources();
        String accountName = res.getString(R.string.app_name);
        String accountType = res.getString(R.string.account_auth_type);


        Account account = new Account(accountName, accountType);
        AccountManager manager = (AccountManager) context.getSystemService(ACCOUNT_SERVICE);

        try {
            //noinspection ConstantConditions
            boolean added = manager.addAccountExplicitly(account, null, null);
            if (added) {
                return account;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
