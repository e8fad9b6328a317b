package app.feature.community.ui.ba.manage;

import android.text.Editable;
import android.text.TextWatcher;

import com.community.app.views.ba.manage.ApplyCreateBaActivity;

/**
 * Shared by the inputs of ApplyCreateBaActivity: every edit re-checks whether the form can be submitted.
 */
public class ApplyCreateBaTextWatcher implements TextWatcher {

    public final ApplyCreateBaActivity activity;

    public ApplyCreateBaTextWatcher(ApplyCreateBaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSubmitState();
    }
}
