/*
 * Handles taps on child rows of the expandable list in FirstJoinBaActivity. The tapped item is
 * looked up in the activity's adapter by group and child position and passed to callEnterBa.
 */
package app.account.handlers;

import android.view.View;
import android.widget.ExpandableListView;

import com.community.app.net.bean.RecBaCardV2;
import com.community.app.views.account.FirstJoinBaActivity;

public class FirstJoinBaChildClickListener implements ExpandableListView.OnChildClickListener {

    public final FirstJoinBaActivity activity;

    public FirstJoinBaChildClickListener(FirstJoinBaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        RecBaCardV2.BaWrapper ba = FirstJoinBaActivity.getAdapter(activity).getChild(groupPosition, childPosition);
        FirstJoinBaActivity.callEnterBa(activity, ba);
        // Returning true marks the click as handled.
        return true;
    }
}
