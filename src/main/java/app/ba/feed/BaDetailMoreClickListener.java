/*
 * When tapped in the about fragment, switches the BA detail screen to its members tab.
 */
package app.ba.feed;

import android.view.View;

import com.community.app.views.ba.BaDetailInfoActivity;

public class BaDetailMoreClickListener implements View.OnClickListener {
    public final BaDetailInfoActivity.BaAboutFragment fragment;

    public BaDetailMoreClickListener(BaDetailInfoActivity.BaAboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The instanceof test is false for a null activity, so a click on a detached fragment does
        // nothing.
        if (fragment.getActivity() instanceof BaDetailInfoActivity) {
            ((BaDetailInfoActivity)fragment.getActivity()).selectMembersTab();
        }
    }
}
