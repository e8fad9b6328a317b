package app.post.ui;

import j.b.f_2;

/**
 * Gives CancelListener the emitter to fail on cancel. subscriber is held but never read here.
 */
public class SwitchResultListener implements JoinBaDialog.JoinBaListener {
    public final IdentitySwitchSubscriber subscriber;
    public final f_2 emitter;

    public SwitchResultListener(IdentitySwitchSubscriber subscriber, f_2 emitter) {
        this.subscriber = subscriber;
        this.emitter = emitter;
    }
}
