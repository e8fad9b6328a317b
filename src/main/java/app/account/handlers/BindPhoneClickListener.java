/*
 * Click listener for the submit button that forwards to BindPhoneFragment.bindPhone with the
 * fragment it was built with.
 */
package app.account.handlers;

import android.view.View;

public class BindPhoneClickListener implements View.OnClickListener {

    public final BindPhoneFragment fragment;

    public BindPhoneClickListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BindPhoneFragment.bindPhone(fragment);
    }
}
