/*
 * Skip button handler: it cancels the countdown and reports it as ended to the fragment's
 * listener, if one is set.
 */
package ad.splash;

import android.view.View;

public class SkipClickListener implements View.OnClickListener {

    public final BaseAdFragment fragment;

    public SkipClickListener(BaseAdFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        BaseAdFragment.getCountDownView(fragment).cancelCountDown();
        if (BaseAdFragment.getListener(fragment) != null) {
            BaseAdFragment.getListener(fragment).onCountDownEnd();
        }
    }
}
