/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2:rxpermissions 0.9.4/0.9.5 and
 * com.github.tbruyelle:rxpermissions are not on Maven Central): runtime permission requests as an
 * RxJava Observable of Permission results. Written from the app's calls (new RxPermissions(activity),
 * requestEach(...), Permission.granted / shouldShowRequestPermissionRationale).
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits one Permission per name, in order: granted ones at once, the others after the system
     * dialog answers.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> results = new ArrayList<>();
            List<String> toRequest = new ArrayList<>();
            RxPermissionsFragment fragment = null;
            for (String permission : permissions) {
                // Unlike RxPermissions, a permission revoked by policy is not answered at once as
                // denied (granted and rationale both false); it goes into the system request like
                // any other ungranted permission.
                if (isGranted(permission)) {
                    results.add(Observable.just(new Permission(permission, true, false)));
                    continue;
                }
                if (fragment == null) {
                    fragment = getFragment();
                }
                ReplaySubject<Permission> subject = fragment.subjects.get(permission);
                if (subject == null) {
                    subject = ReplaySubject.create();
                    fragment.subjects.put(permission, subject);
                    toRequest.add(permission);
                }
                results.add(subject);
            }
            if (!toRequest.isEmpty()) {
                fragment.request(toRequest.toArray(new String[0]));
            }
            return Observable.concat(results);
        });
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager manager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }
}
