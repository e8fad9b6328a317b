/*
 * Group-click listener that consumes every group tap by returning true, so the list's default
 * expand or collapse on tap does not run.
 */
package app.account.handlers;

import android.view.View;
import android.widget.ExpandableListView;

import com.community.app.views.account.FirstJoinBaActivity;

public class FirstJoinBaGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public FirstJoinBaGroupClickListener(FirstJoinBaActivity activity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
