package app.keno.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xb.lottery.keno.PaymentActivity;

import j.b.d.e.c.a_2;
import j.b.m_2;
import j.b.o_2;

public class MomoInstalledChecker implements o_2<Boolean> {

    public final PaymentActivity activity;

    public MomoInstalledChecker(PaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits true when the named package is installed. NameNotFoundException leaves packageInfo
     * null, so a missing app emits false rather than an error.
     */
    @Override
    public void a(m_2<Boolean> emitter) throws Exception {
        Context context = activity.getApplicationContext();
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.mservice.momotransfer", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((a_2.a_3) emitter).a(packageInfo != null);
    }

}
