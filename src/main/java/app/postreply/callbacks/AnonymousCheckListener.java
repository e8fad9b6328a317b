/*
 * Logs an anonymous_btn click event with the editor's ba_id and post_id each time the anonymous
 * option is switched on; switching it off logs nothing.
 */
package app.postreply.callbacks;

import android.widget.CompoundButton;

import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postreply.ReplyEditorActivity;

import app.stats.Stats;

public class AnonymousCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ReplyEditorActivity activity;

    public AnonymousCheckListener(ReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ClickEvent event = new ClickEvent("anonymous_btn", 0,
                    "ba_id", ReplyEditorActivity.getBaId(activity), "post_id", ReplyEditorActivity.getPostId(activity));
            Stats.saveEvents(event);
        }
    }
}
