/*
 * Handles the reply editor's publish button: saves a publish_post_btn click event with the
 * editor's ba_id and post_id before publishing starts.
 */
package app.postreply.callbacks;

import android.view.View;

import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postreply.ReplyEditorActivity;

import app.stats.Stats;

public class PublishClickListener implements View.OnClickListener {
    public final ReplyEditorActivity activity;

    public PublishClickListener(ReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClickEvent event = new ClickEvent("publish_post_btn", 0,
                "ba_id", ReplyEditorActivity.getBaId(activity),
                "post_id", ReplyEditorActivity.getPostId(activity));
        Stats.saveEvents(event);
        ReplyEditorActivity.publishReplyOf(activity);
    }
}
