/*
 * Returns true for every group header tap in RecBaV2Activity's list, so ExpandableListView never
 * expands or collapses a group; the activity argument is ignored.
 */
package app.discover.ba;

import android.view.View;
import android.widget.ExpandableListView;

import com.community.app.views.home.RecBaV2Activity;

public class RecBaGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    public RecBaGroupClickBlocker(RecBaV2Activity activity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
