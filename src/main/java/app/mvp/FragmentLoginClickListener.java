/*
 * Starts the login activity from a list fragment with request code 10001, so the result returns to
 * the fragment's onActivityResult, which hides the login view and reloads.
 */
package app.mvp;

import android.content.Intent;
import android.view.View;

import app.ui.LoginFacebookLauncher;

public class FragmentLoginClickListener implements View.OnClickListener {

    public final MvpListFragment fragment;

    public FragmentLoginClickListener(MvpListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = LoginFacebookLauncher.createLoginIntent(fragment.getActivity(), null);
        fragment.startActivityForResult(intent, 10001);
    }
}
