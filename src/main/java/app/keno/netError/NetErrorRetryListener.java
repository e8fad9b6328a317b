/*
 * Receives the error view's retry callback for the activity kept in host.
 */
package app.keno.netError;

public class NetErrorRetryListener implements NetErrorView.OnNetErrorListener {
    public final BaseMvpActivity host;

    public NetErrorRetryListener(BaseMvpActivity host) {
        this.host = host;
    }

}
