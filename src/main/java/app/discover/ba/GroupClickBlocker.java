/*
 * Group click listener for MyBaFragment's expandable list. It consumes every group tap by
 * returning true, so ExpandableListView never applies its default expand or collapse on a group
 * click.
 */
package app.discover.ba;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    GroupClickBlocker(MyBaFragment fragment) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
