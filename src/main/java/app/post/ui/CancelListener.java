/*
 * When a JoinBaDialog is cancelled, reports the cancel as an error to the Observable emitter held
 * by its listener, unless that emitter is already disposed.
 */
package app.post.ui;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {
    private final JoinBaDialog owner;

    public CancelListener(JoinBaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (null != owner.listener) {
            // The cast expects the SwitchResultListener that IdentitySwitchSubscriber installs;
            // any other listener type throws ClassCastException.
            SwitchResultListener resultListener = (SwitchResultListener) owner.listener;
            if (!resultListener.emitter.isDisposed()) {
                resultListener.emitter.onError(new Throwable("User cancel switch."));
            }
        }
    }
}
