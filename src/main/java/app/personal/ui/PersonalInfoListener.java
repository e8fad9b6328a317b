/*
 * Keeps a reference to the edit-profile activity as a gender-selection listener; it declares no
 * behaviour of its own.
 */
package app.personal.ui;

import com.community.app.views.personal.EditPersonalInfoActivity;

import app.post.ui.GenderDialogFragment.OnGenderSelectedListener;

public class PersonalInfoListener implements OnGenderSelectedListener {
    public final EditPersonalInfoActivity activity;

    public PersonalInfoListener(EditPersonalInfoActivity activity) {
        this.activity = activity;
    }
}
