/*
 * Declares a permission API whose methods do nothing: isGranted always returns false, and
 * requestPermissions returns an Observable that completes without emitting.
 */
package f.e.a.permission;

import android.content.Context;

import io.reactivex.Observable;

public class PermissionRequester {
    public void init(Context context) {
    }

    public void reset() {
    }

    public boolean isGranted() {
        return false;
    }

    public Observable<String[]> requestPermissions(String[] array) {
        return Observable.empty();
    }
}
