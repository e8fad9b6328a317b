/*
 * Pairs a request code with one result callback, registered alone or while starting an activity;
 * startForResult only delegates, and getPageName reports a page name.
 */
package app.ui;

import android.content.Intent;

public interface ActivityResultHost {
    
    String getPageName();
    
    void expectActivityResult(int requestCode, ActivityResultCallback callback);

    void startActivityForResultWithCallback(Intent intent, int requestCode, ActivityResultCallback callback);

    /** = startActivityForResultWithCallback */
    default void startForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        startActivityForResultWithCallback(intent, requestCode, callback);
    }

}
