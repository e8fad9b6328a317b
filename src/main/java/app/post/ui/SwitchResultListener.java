/*
 * Holds the subscriber and emitter behind a JoinBaDialog; CancelListener casts the dialog's
 * listener to this type to reach the emitter.
 */
package app.post.ui;

import io.reactivex.ObservableEmitter;

public class SwitchResultListener implements JoinBaDialog.JoinBaListener {
    public final IdentitySwitchSubscriber subscriber;
    public final ObservableEmitter emitter;

    public SwitchResultListener(IdentitySwitchSubscriber subscriber, ObservableEmitter emitter) {
        this.subscriber = subscriber;
        this.emitter = emitter;
    }
}
