/*
 * Puts one of two fragments into the same container, depending on the stored login user. A user
 * with a bound phone first sees VerifyPhoneFragment in modify-phone mode. Everyone else, including
 * the case with no login user, goes straight to BindPhoneFragment with an empty old phone and
 * code. finishWithResult closes the screen with RESULT_OK and no transition animation.
 */
package com.community.app.views.account;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.community.app.net.bean.LoginUser;
import com.xb.community.R;

import app.account.handlers.BindPhoneFragment;
import app.account.handlers.VerifyPhoneFragment;
import app.prefs.AppPrefs;
import app.ui.BaseActivity;

public class BindPhoneActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String verifyCode = "";

        LoginUser loginUser = AppPrefs.getLoginUser();

        if (loginUser != null && loginUser.isBindPhone()) {
            String prompt = getString(R.string.modify_phone_prompt);
            VerifyPhoneFragment.VerifyType type = VerifyPhoneFragment.VerifyType.MODIFY_PHONE;

            Fragment fragment = new VerifyPhoneFragment();
            Bundle args = new Bundle();
            // The verify type is passed as its ordinal, so the reader must map it back using the
            // same enum order.
            args.putInt("extra.verify_type", type.ordinal());
            args.putString("extra.prompt", prompt);
            fragment.setArguments(args);

            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        } else {
            showVerifyPhoneFragment("", verifyCode);
        }
    }

    /**
     * Sets the bind-phone title and replaces the container's fragment with BindPhoneFragment,
     * passing along the old phone and code it receives.
     */
    public void showVerifyPhoneFragment(String phone, String verifyCode) {
        setTitle(R.string.bind_phone);

        Fragment fragment = new BindPhoneFragment();
        Bundle args = new Bundle();
        args.putString("extra.old_phone", phone);
        args.putString("extra.old_verify_code", verifyCode);
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(0, 0);
    }
}
