/*
 * Updates the activity's count view after every edit with the current text length over 1000, for
 * example 12/1000 after twelve characters; the text itself is not trimmed or limited here.
 */
package app.ba.manage.callbacks;

import com.community.app.views.ba.manage.AuditPostRejectAcitivty;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the "n/1000" counter under the reject-reason input up to date.
 */
public class CountTextWatcher implements TextWatcher {

    public final AuditPostRejectAcitivty activity;

    public CountTextWatcher(AuditPostRejectAcitivty activity) {
        this.activity = activity;
    }

    /**
     * Only the final text matters, so the before and during callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AuditPostRejectAcitivty.getCountView(activity).setText(s.length() + "/1000");
    }
}
