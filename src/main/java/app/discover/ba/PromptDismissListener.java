/*
 * When the prompt popup closes, hides the prompt background inside the first list item of the
 * HomeFeedsFragment.
 */
package app.discover.ba;

import android.view.View;
import android.widget.PopupWindow;

import com.xb.community.R;

//弹窗关闭监听
public class PromptDismissListener implements PopupWindow.OnDismissListener {
    public final HomeFeedsFragment owner;

    public PromptDismissListener(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // findViewByPosition returns null when item 0 is not laid out, and the item may lack the
        // background view, so both are checked.
        View child = HomeFeedsFragment.getLayoutManager(owner).findViewByPosition(0);
        if (child != null) {
            View backgroundView = child.findViewById(R.id.prompt_background);
            if (backgroundView != null) {
                backgroundView.setVisibility(View.GONE);
            }
        }
    }
}
