/*
 * Click listener that forwards taps to VerifyPhoneFragment.submitVerifyCode, passing the fragment
 * supplied when it was built.
 */
package app.account.handlers;

import android.view.View;

public class VerifyPhoneSubmitListener implements View.OnClickListener {

    public final VerifyPhoneFragment fragment;

    public VerifyPhoneSubmitListener(VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        VerifyPhoneFragment.submitVerifyCode(fragment);
    }
}
