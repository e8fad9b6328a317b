/*
 * Switches the plaza feed between a one-column list and a two-column staggered grid when a radio
 * button is picked, saving the choice and rebuilding the RecyclerView's layout manager, decoration
 * and padding. Flow mode is set before the view pool is cleared and the manager replaced, because
 * FeedListAdapter reads it to choose view types.
 */
package app.discover.ba;

import android.util.TypedValue;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.common.DividerItemDecoration;
import app.community.util.CommunityApi;

import com.xb.community.R;

import app.common.util.view.ViewUtils;

public class ViewModeListener implements RadioGroup.OnCheckedChangeListener {

    public final PlazaFragment fragment;

    public ViewModeListener(PlazaFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_list) {
            // Style 0 saves list mode and 1 flow mode; a checked id matching neither keeps the
            // current mode, but the layout below is still rebuilt.
            CommunityApi.saveFeedsShowStyle(fragment.getContext(), -1L, 0);
            PlazaFragment.setFlowModeFor(fragment, false);
        } else if (checkedId == R.id.rb_flow) {
            CommunityApi.saveFeedsShowStyle(fragment.getContext(), -1L, 1);
            PlazaFragment.setFlowModeFor(fragment, true);
        }
        // Recycled holders were made for the old view type, so they are dropped rather than reused
        // in the new mode.
        PlazaFragment.getRecyclerViewFor(fragment).getRecycledViewPool().clear();

        // Only the first decoration is removed, which is the divider added in list mode; the grid
        // gets none.
        if (PlazaFragment.getRecyclerViewFor(fragment).getItemDecorationCount() > 0) {
            PlazaFragment.getRecyclerViewFor(fragment).removeItemDecoration(PlazaFragment.getRecyclerViewFor(fragment).getItemDecorationAt(0));
        }
        if (PlazaFragment.isFlowModeFor(fragment)) {
            PlazaFragment.setLayoutManagerField(fragment, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            final DividerItemDecoration cardDecoration = fragment.createItemDecoration();
            cardDecoration.setDrawable(fragment.getResources().getDrawable(R.drawable.card_divider_line));
            PlazaFragment.getRecyclerViewFor(fragment).addItemDecoration(cardDecoration);
            PlazaFragment.setLayoutManagerField(fragment, new LinearLayoutManager(fragment.getContext()));
        }

        PlazaFragment.getRecyclerViewFor(fragment).setLayoutManager(PlazaFragment.getLayoutManagerFor(fragment));

        if (PlazaFragment.isFlowModeFor(fragment)) {
            // The grid gets a small padding on each side; list mode clears it to zero.
            int p = (int) ViewUtils.toPixels(fragment, TypedValue.COMPLEX_UNIT_DIP, 2.5f);
            PlazaFragment.getRecyclerViewFor(fragment).setPadding(p, 0, p, 0);
        } else {
            PlazaFragment.getRecyclerViewFor(fragment).setPadding(0, 0, 0, 0);
        }

        // Checks the button for the mode now in use, so the group matches the layout even when the
        // checked id matched neither option.
        if (PlazaFragment.isFlowModeFor(fragment)) {
            PlazaFragment.getFlowRadioFor(fragment).setChecked(true);
        } else {
            PlazaFragment.getListRadioFor(fragment).setChecked(true);
        }
    }
}
