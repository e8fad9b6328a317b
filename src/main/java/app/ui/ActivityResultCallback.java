/*
 * Receives a forwarded activity result, matched by its request code.
 */
package app.ui;

import android.content.Intent;

public interface ActivityResultCallback {
    
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
