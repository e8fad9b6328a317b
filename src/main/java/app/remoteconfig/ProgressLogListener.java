/*
 * Implements the NetworkRequest progress callback. Each update builds a text label from the
 * reported value and does nothing else.
 */
package app.remoteconfig;

import app.net.http.NetworkRequest;

public final class ProgressLogListener implements NetworkRequest.ProgressListener {
    public ProgressLogListener() {
    }

    @Override
    public void onProcessUpdate(final float p) {
        final String s = "onProcessUpdate: " + p;
    }
}
