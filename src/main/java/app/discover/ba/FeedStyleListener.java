/*
 * Switches a BaHomepageFragment feed between a list layout and a two-column flow layout when the
 * style radio group changes. It saves the chosen style for the current id and logs a click event.
 * It then rebuilds the RecyclerView: it clears recycled views, drops the old divider, installs a
 * new layout manager, and sets matching padding, header divider visibility and radio state. The
 * fragment's fullscreen flag, set first, decides every later step.
 */
package app.discover.ba;

import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.community.app.statsevent.ClickEvent;
import com.xb.community.R;

import app.community.util.CommunityApi;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util.Logger;
import app.ui.common.DividerItemDecoration;

public class FeedStyleListener implements RadioGroup.OnCheckedChangeListener {
    public final BaHomepageFragment fragment;

    public FeedStyleListener(BaHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Style code that is both saved and logged: 0 means list and 1 means flow.
        int feedStyle = 0;
        if (checkedId == R.id.rb_list) {
            BaHomepageFragment.setFullscreen(fragment, false);
        } else if (checkedId == R.id.rb_flow) {
            BaHomepageFragment.setFullscreen(fragment, true);
            feedStyle = 1;
        }

        CommunityApi.saveFeedsShowStyle(fragment.getContext(), BaHomepageFragment.baIdOf(fragment), feedStyle);
        Stats.saveEvents(new StatsEvent[]{new ClickEvent("click_feed_style_btn", BaHomepageFragment.adapterOf(fragment).readSource,
                new Object[]{"read_src", (BaHomepageFragment.adapterOf(fragment) != null) ? BaHomepageFragment.adapterOf(fragment).readSource.paramValue : 0, "feed_style",
                        feedStyle
                })});
        // View holders built for the old layout must not be reused by the new one, so the pool is
        // emptied before the switch.
        BaHomepageFragment.recyclerViewOf(fragment).getRecycledViewPool().clear();
        // Removes the divider added by an earlier list layout. The list branch below adds a fresh
        // one, so switching from list to list does not stack two dividers.
        if (BaHomepageFragment.recyclerViewOf(fragment).getItemDecorationCount() > 0) {
            BaHomepageFragment.recyclerViewOf(fragment).removeItemDecoration(BaHomepageFragment.recyclerViewOf(fragment).getItemDecorationAt(0));
        }

        if (BaHomepageFragment.isFullscreenOf(fragment)) {
            // Flow shows two vertical columns with no divider.
            BaHomepageFragment.setLayoutManager(fragment, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            DividerItemDecoration divider = fragment.createLoader();
            divider.setDrawable(fragment.getResources().getDrawable(R.drawable.card_divider_line));
            BaHomepageFragment.recyclerViewOf(fragment).addItemDecoration(divider);
            BaHomepageFragment.setLayoutManager(fragment, new LinearLayoutManager(fragment.getContext()));
        }

        BaHomepageFragment.recyclerViewOf(fragment).setLayoutManager(BaHomepageFragment.layoutManagerOf(fragment));
        BaHomepageFragment.headerDividerOf(fragment).setVisibility(BaHomepageFragment.isFullscreenOf(fragment) ? View.GONE : View.VISIBLE);
        if (BaHomepageFragment.isFullscreenOf(fragment)) {
            // Side padding of 2.5dp converted to pixels, so at density 2.0 each side gets 5 pixels
            // after the int cast.
            int padding = (int) Logger.toPixels(fragment, TypedValue.COMPLEX_UNIT_DIP, 2.5F);
            BaHomepageFragment.recyclerViewOf(fragment).setPadding(padding, 0, padding, 0);
        } else {
            BaHomepageFragment.recyclerViewOf(fragment).setPadding(0, 0, 0, 0);
        }

        // Checking the radio button keeps it in step with the flag. Checking a button that is
        // already checked does not fire this listener again.
        if (BaHomepageFragment.isFullscreenOf(fragment)) {
            BaHomepageFragment.flowRadioOf(fragment).setChecked(true);
        } else {
            BaHomepageFragment.listRadioOf(fragment).setChecked(true);
        }
    }
}
