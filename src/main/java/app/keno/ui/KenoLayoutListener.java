/*
 * Resizes a panel to fill the vertical space left in the root view after the content, the bottom
 * bar and, when visible, the confirm bottom view.
 */
package app.keno.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.xb.lottery.keno.KenoActivity;

public class KenoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KenoActivity activity;
    public final View contentView;
    public final View panelView;
    public final View rootView;
    public final View bottomBar;
    public int lastHeight;

    public KenoLayoutListener(KenoActivity activity, View contentView, View rootView, View bottomBar, View panelView) {
        this.activity = activity;
        this.contentView = contentView;
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.panelView = panelView;
        lastHeight = 0;
    }

    @Override
    public void onGlobalLayout() {
        int currentHeight = contentView.getHeight();
        // Recomputes only when the content height differs from the last pass; size changes in the
        // other views alone do not trigger it.
        if (lastHeight != currentHeight) {
            // Example: root 1800, content 1200 and bar 150 leave 450; a visible 120 px confirm
            // view cuts it to 330, and a negative result is clamped to 0.
            int emptyHeight = rootView.getHeight() - contentView.getHeight() - bottomBar.getHeight();
            if (KenoActivity.getConfirmBottomView(activity).getVisibility() == View.VISIBLE) {
                emptyHeight -= KenoActivity.getConfirmBottomView(activity).getHeight();
            }
            panelView.getLayoutParams().height = Math.max(emptyHeight, 0);
            panelView.requestLayout();
            lastHeight = currentHeight;
        }
    }
}
