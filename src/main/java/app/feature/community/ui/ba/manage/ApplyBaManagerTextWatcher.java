/*
 * Forwards every finished edit to the activity's updateSubmitState; the before and during
 * callbacks are left empty, so one check runs per edit.
 */
package app.feature.community.ui.ba.manage;

import android.text.Editable;
import android.text.TextWatcher;

import com.community.app.views.ba.manage.ApplyBaManagerActivity;

/**
 * Shared by the inputs of ApplyBaManagerActivity: every edit re-checks whether the form can be submitted.
 */
public class ApplyBaManagerTextWatcher implements TextWatcher {

    public final ApplyBaManagerActivity activity;

    public ApplyBaManagerTextWatcher(ApplyBaManagerActivity activity) {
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
        // By now the text holds its new value, so the check reads the current input.
        activity.updateSubmitState();
    }
}
