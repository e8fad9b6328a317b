/*
 * Records a click statistics event carrying the activity's ba id and post id each time the
 * anonymous option is switched on. Switching it off records nothing, and no other state is
 * changed.
 */
package app.postreply.callbacks;

import android.widget.CompoundButton;

import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postreply.ReplyRichEditorActivity;

import app.stats.Stats;
import app.stats.StatsEvent;

public class RichAnonymousCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ReplyRichEditorActivity activity;

    public RichAnonymousCheckListener(ReplyRichEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Stats.saveEvents(new StatsEvent[]{
                    new ClickEvent("anonymous_btn", 0, "ba_id", ReplyRichEditorActivity.getBaId(activity), "post_id", ReplyRichEditorActivity.getPostId(activity)),
            });
        }
    }
}
