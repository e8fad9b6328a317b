/*
 * Handles the result of an activity started for a SelectJacketDialog. On RESULT_OK it marks the
 * dialog selected, emits the dialog's first jacket and dismisses it. On any other result it saves
 * a click event and makes the dialog's guide finger view visible.
 */
package app.post.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.ActivityResultCallback;
import com.community.app.statsevent.ClickEvent;

public class ActivityResultListener implements ActivityResultCallback {
    private final SelectJacketDialog owner;

    public ActivityResultListener(SelectJacketDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Set before dismiss(), because CancelOnDismissListener reads selected to decide
            // whether to report a cancel error.
            owner.selected = true;
            if (null != owner.listener) {
                // Only the first entry of jackets is emitted, so jackets must hold at least one
                // pair here.
                owner.listener.emitResult(owner.jackets.get(0));
            }
            /* 关闭自己 */
            owner.dismiss();
        } else {
            StatsEvent event = new ClickEvent(
                    "clear_select_nickname_tips_overlay",
                    null
            );
            Stats.saveEvents(event);

            owner.guideFingerView.setVisibility(View.VISIBLE);
        }
    }
}
