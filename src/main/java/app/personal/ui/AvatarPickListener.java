/*
 * Keeps a reference to the edit-profile activity as a date-set listener; it declares no behaviour
 * of its own.
 */
package app.personal.ui;

import com.community.app.views.personal.EditPersonalInfoActivity;

import app.post.ui.DatePickerDialogFragment.OnDateSetListener;

public class AvatarPickListener implements OnDateSetListener {
    public final EditPersonalInfoActivity activity;

    public AvatarPickListener(EditPersonalInfoActivity activity) {
        this.activity = activity;
    }
}
