/*
 * On each subscription, builds a JoinBaDialog for the identity and Ba config, links it to the
 * emitter through a SwitchResultListener, shows it, and then resizes its window. The dialog's
 * listeners later feed the emitter; for example, CancelListener turns a cancel into onError. Each
 * subscription opens its own dialog.
 */
package app.post.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.Identity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Shows a {@link JoinBaDialog} on subscribe and hands the emitter to it.
 */
public final class IdentitySwitchSubscriber implements ObservableOnSubscribe<Pair<Identity, Integer>> {
    /**
     * Activity the dialog is created with.
     */
    private final Activity activity;
    public final Identity identity;
    private final Ba config;

    public IdentitySwitchSubscriber(Activity activity, Identity identity, Ba bean) {
        this.activity = activity;
        this.identity = identity;
        this.config = bean;
    }

    @Override
    public void subscribe(ObservableEmitter<Pair<Identity, Integer>> emitter) throws Exception {
        JoinBaDialog dialog = new JoinBaDialog(activity, identity, config);
        // Set before show(), because CancelListener does nothing while listener is null.
        dialog.listener = new SwitchResultListener(this, emitter);
        dialog.dialog.show();

        /* 重新调整对话框大小 */
        Window window = dialog.dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the current attributes so that only width and height change when they are
        // applied.
        params.copyFrom(window.getAttributes());
        Context context = dialog.dialog.getContext();
        // Screen width minus a 40dp margin on each side, capped at 320dp. Example at density 2 on
        // a 720px-wide screen: 720 - 80*2 = 560px, against a cap of 640px, gives 560px.
        params.width = Math.min(dialog.dialog.getContext().getResources().getDisplayMetrics().widthPixels
                - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics()) * 2
                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, context.getResources().getDisplayMetrics()));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
