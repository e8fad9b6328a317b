/*
 * Returns true for every group header tap, so ExpandableListView never toggles a group; the
 * fragment argument is ignored.
 */
package app.discover.ba;

import android.view.View;
import android.widget.ExpandableListView;

public class DiscoverGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    public DiscoverGroupClickBlocker(RecBaTabFragment fragment) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
