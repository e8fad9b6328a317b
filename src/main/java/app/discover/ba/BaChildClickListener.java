/*
 * Handles taps on child rows of MyBaFragment's expandable Ba list. It looks up the tapped
 * BaWrapper through MyBaFragment.baCardsOf and, if the wrapper carries Ba info and the fragment's
 * parent is a MyBaTabFragment, asks that parent to show the Ba by its id.
 */
package app.discover.ba;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.RecBaCardV2;

class BaChildClickListener implements ExpandableListView.OnChildClickListener {

    private final MyBaFragment fragment;

    BaChildClickListener(MyBaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {

        final RecBaCardV2.BaWrapper baWrapper = MyBaFragment.baCardsOf(fragment)
                .getChild(groupPosition, childPosition);
        // A missing wrapper, missing Ba info or a different parent fragment opens nothing, but the
        // tap is still reported as handled below.
        if (baWrapper != null && baWrapper.getBaInfo() != null) {
            final Ba ba = baWrapper.getBaInfo();
            final Fragment p = fragment.getParentFragment();
            if (p instanceof MyBaTabFragment) {
                ((MyBaTabFragment) p).showBaWithPreview(ba.getBaId(), null);
            }
        }
        // Returning true tells ExpandableListView the click is handled, so it skips its own
        // default child-click handling.
        return true;
    }
}
