/*
 * Starts leaving the Ba through BaHomepageFragment.leaveBa, but only when the tapped view is the
 * sure_leave button; other views are ignored.
 */
package app.discover.ba;

import android.view.View;

import com.xb.community.R;

public class LeaveClickListener implements View.OnClickListener {

    public final BaHomepageFragment fragment;

    public LeaveClickListener(BaHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure_leave) {
            BaHomepageFragment.leaveBa(fragment);
        }
    }
}
