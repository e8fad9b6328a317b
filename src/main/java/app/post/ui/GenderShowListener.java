package app.post.ui;

import com.nineoldandroids.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;

/**
 * On show the dialog window takes the full width and its content slides up from the bottom edge,
 * the reverse of the slide-out in dismiss().
 */
public class GenderShowListener implements DialogInterface.OnShowListener {

    public final GenderDialogFragment owner;

    public GenderShowListener(GenderDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Window window = owner.getDialog() != null ? owner.getDialog().getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        owner.rootView.post(() -> {
            ObjectAnimator animator = ObjectAnimator.ofFloat(owner.rootView, "translationY", owner.rootView.getHeight(), 0);
            animator.setDuration(70L);
            animator.start();
        });
    }
}
