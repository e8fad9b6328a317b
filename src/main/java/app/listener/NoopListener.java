/*
 * Implements Listener with onEvent and onAttach callbacks whose bodies do nothing.
 */
package app.listener;

import android.content.Context;

import okhttp3.OkHttpClient;

public class NoopListener implements Listener {

    public void onEvent(OkHttpClient.Builder event) {
    }

    public void onAttach(Context activity) {
    }

}
