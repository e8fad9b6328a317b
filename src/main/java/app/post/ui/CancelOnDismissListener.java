package app.post.ui;

import android.content.DialogInterface;

public class CancelOnDismissListener implements DialogInterface.OnDismissListener {
    private final SelectJacketDialog owner;

    public CancelOnDismissListener(SelectJacketDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // If the call is non-null, cancel() is called once and the field cleared, so a repeat
        // dismiss does nothing to it.
        owner.dismissed = true;
        if (null != owner.pendingCall) {
            /* 取消请求 */
            owner.pendingCall.cancel();
            owner.pendingCall = null;
        }

        /* 未选择就被关闭时，以错误通知订阅者 */
        if (!owner.selected && null != owner.listener) {
            // listener must be a ResultEmitter or this cast throws. The isDisposed check keeps the
            // error from following a result already sent.
            ResultEmitter resultEmitter = (ResultEmitter) owner.listener;
            if (!resultEmitter.emitter.isDisposed()) {
                resultEmitter.emitter.onError(new Throwable("User cancel switch."));
            }
        }
    }
}
