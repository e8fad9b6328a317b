/*
 * Emits, as a single Boolean, whether the package com.mservice.momotransfer is installed, looked
 * up through the activity's application context.
 */
package app.keno.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xb.lottery.keno.PaymentActivity;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class MomoInstalledChecker implements SingleOnSubscribe<Boolean> {

    public final PaymentActivity activity;

    public MomoInstalledChecker(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
        Context context = activity.getApplicationContext();
        PackageInfo packageInfo = null;
        try {
            // A NameNotFoundException leaves packageInfo null, so an absent package emits false
            // instead of an error; flag 0 asks for no extra package details.
            packageInfo = context.getPackageManager().getPackageInfo("com.mservice.momotransfer", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((SingleEmitter) emitter).onSuccess(packageInfo != null);
    }

}
