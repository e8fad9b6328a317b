/*
 * Every check change, in either direction, calls NoInterestDialog.submitReasons on the target; the
 * new checked state is never read.
 */
package app.post.ui;

import android.widget.CompoundButton;

public class UseDefaultCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final NoInterestDialog target;

    public UseDefaultCheckListener(NoInterestDialog target) {
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NoInterestDialog.submitReasons(target);
    }
}
