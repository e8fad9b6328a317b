/*
 * Listens to layout passes and hides the given TextView once the activity's amount text wraps past
 * one line. It then unregisters itself, so the check stops after that first wrap.
 */
package app.keno.ui2;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class HideOnWrapListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CreateOrderActivity owner;
    public final TextView textView;

    public HideOnWrapListener(CreateOrderActivity owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        if (CreateOrderActivity.getAmountText(owner).getLineCount() > 1) {
            textView.setVisibility(View.GONE);
            CreateOrderActivity.getAmountText(owner).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
