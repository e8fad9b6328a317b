package f.e.a.permission;

import android.content.Context;

import j.b.e_2;

/**
 * Every method here is a no-op, and isGranted always reports false.
 */
public class PermissionRequester {
    public void init(Context context) {
    }

    public void reset() {
    }

    public boolean isGranted() {
        return false;
    }

    public e_2<String[]> requestPermissions(String[] array) {
        return e_2.b();
    }
}
