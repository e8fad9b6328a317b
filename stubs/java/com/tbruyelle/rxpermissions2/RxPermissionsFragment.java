/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2:rxpermissions 0.9.4/0.9.5 and
 * com.github.tbruyelle:rxpermissions are not on Maven Central): runtime permission requests as an
 * RxJava Observable of Permission results. Written from the app's calls (new RxPermissions(activity),
 * requestEach(...), Permission.granted / shouldShowRequestPermissionRationale).
 */
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.ReplaySubject;

/** A view-less fragment that asks the system for permissions and hands back the answers. */
public class RxPermissionsFragment extends Fragment {
    static final int REQUEST_CODE = 42;

    final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();

    void request(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            ReplaySubject<Permission> subject = subjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted,
                    !granted && getActivity() != null && getActivity().shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
