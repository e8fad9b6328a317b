/*
 * Opens the level list for the BA shown in the about fragment when the view is tapped, but only
 * once the fragment's detail and its BA info are loaded.
 */
package app.ba.feed;

import android.view.View;

import com.community.app.net.bean.Ba;
import com.community.app.views.ba.BaDetailInfoActivity;
import com.community.app.views.ba.LevelListActivity;

public class BaDetailLevelClickListener implements View.OnClickListener {
    public final BaDetailInfoActivity.BaAboutFragment fragment;

    public BaDetailLevelClickListener(BaDetailInfoActivity.BaAboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Before loading ends, either the detail or its BA info can be null, and the click is
        // ignored.
        if (BaDetailInfoActivity.BaAboutFragment.getDetail(fragment) == null ||
                BaDetailInfoActivity.BaAboutFragment.getDetail(fragment).getBaInfo() == null) {
            return;
        }

        Ba ba = BaDetailInfoActivity.BaAboutFragment.getDetail(fragment).getBaInfo();
        // The clicked view's own context starts the activity, with the BA id as the only input.
        v.getContext().startActivity(LevelListActivity.newIntent(v.getContext(), ba.getBaId()));
    }
}
