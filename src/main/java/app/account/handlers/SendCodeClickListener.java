/*
 * Click listener for the send-code button that forwards to BindPhoneFragment.sendCode with the
 * fragment it was built with.
 */
package app.account.handlers;

import android.view.View;

public class SendCodeClickListener implements View.OnClickListener {

    public final BindPhoneFragment fragment;

    public SendCodeClickListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BindPhoneFragment.sendCode(fragment);
    }
}
