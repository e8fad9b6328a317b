/*
 * Ends the switch screen and returns the tapped item's ba id as its result.
 */
package app.ba.feed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.community.app.views.ba.SwitchBaActivity;

/** 吧切换, 点击元素回调 */
public class SwitchBaItemClickListener implements AdapterView.OnItemClickListener {

    public final SwitchBaActivity activity;

    public SwitchBaItemClickListener(SwitchBaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // position indexes the activity's bas list directly, so that list must follow the
        // adapter's order.
        data.putExtra("extra.ba_id", SwitchBaActivity.getBas(activity).get(position).getBaId());
        // The id is returned under extra.ba_id with RESULT_OK before finish, so the starting
        // screen reads it in its result callback.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
