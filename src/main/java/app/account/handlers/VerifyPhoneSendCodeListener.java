/*
 * Click listener that forwards taps to VerifyPhoneFragment.sendVerifyCode, passing the fragment
 * supplied when it was built.
 */
package app.account.handlers;

import android.view.View;

public class VerifyPhoneSendCodeListener implements View.OnClickListener {

    public final VerifyPhoneFragment fragment;

    public VerifyPhoneSendCodeListener(VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        VerifyPhoneFragment.sendVerifyCode(fragment);
    }
}
