/*
 * Click handler for a board row in the FirstJoinBaActivity list. It reads the group and child
 * positions stored as view tags, looks up that entry in the activity's adapter and passes it to
 * the activity's callEnterBa.
 */
package app.account.handlers;

import android.view.View;

import com.community.app.net.bean.RecBaCardV2;
import com.community.app.views.account.FirstJoinBaActivity;
import com.xb.community.R;

public class BaChildClickListener implements View.OnClickListener {

    public final FirstJoinBaActivity activity;

    public BaChildClickListener(FirstJoinBaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object groupTag = view.getTag(R.id.groupPosition);
        Object childTag = view.getTag(R.id.childPosition);
        // Views without both tags set as Integer values are ignored, so the adapter is never
        // indexed with missing positions.
        if (!(groupTag instanceof Integer) || !(childTag instanceof Integer)) {
            return;
        }
        int groupPosition = (Integer) groupTag;
        int childPosition = (Integer) childTag;

        RecBaCardV2.BaWrapper baWrapper = FirstJoinBaActivity.getAdapter(activity).getChild(groupPosition, childPosition);
        FirstJoinBaActivity.callEnterBa(activity, baWrapper);
    }
}
