package app.discover.ba;

import android.view.View;
import android.widget.RadioGroup;

import com.xb.community.R;

/**
 * Switches my-ba between the card gallery and the grid of joined bas.
 */
public class DisplayModeChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final MyBaHomeFragment fragment;

    public DisplayModeChangeListener(MyBaHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean gallery = checkedId == R.id.rb_gallery;
        fragment.viewPager.setVisibility(gallery ? View.VISIBLE : View.GONE);
        fragment.gridView.setVisibility(gallery ? View.GONE : View.VISIBLE);
        // The empty hint belongs to the grid and shows only there, for an empty list.
        fragment.gridEmptyView.setVisibility(!gallery && fragment.cards.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
