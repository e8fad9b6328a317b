/*
 * Exposes an AccountAuthenticator to the account framework: onCreate builds it with this service
 * as context, and onBind returns its binder.
 */
package com.xb.topnews.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.main.core.sync.AccountAuthenticator;

public class AuthenticatorService extends Service {

    public AccountAuthenticator authenticator;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        authenticator = new AccountAuthenticator(this);
    }
}
