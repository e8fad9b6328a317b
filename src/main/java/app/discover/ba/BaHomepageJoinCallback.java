/*
 * Receives the result of a join request made from BaHomepageFragment. On success it sets static
 * flags on MyBaHomeFragment and RecBaCardFragment. Only while the fragment is still added does it
 * dismiss the dialog, show a toast and mark the Ba as joined. An error only dismisses the dialog
 * and shows a failure toast, again only while added.
 */
package app.discover.ba;

import android.widget.Toast;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

class BaHomepageJoinCallback implements RequestCallback<EmptyResult> {

    private final BaHomepageFragment fragment;

    BaHomepageJoinCallback(BaHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(EmptyResult result) {
        // The static flags are written even when the fragment has been detached; only the dialog,
        // toast and joined-state steps are guarded by isAdded.
        MyBaHomeFragment.forceRefresh = true;
        RecBaCardFragment.hasShownPrompt = true;
        if (fragment.isAdded()) {
            fragment.dismissVersionDialog();
            fragment.showToast(R.string.join_success, Toast.LENGTH_LONG);
            fragment.markJoined();
        }
    }

    @Override
    public void onError(int code, String errorMessage) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissVersionDialog();
        fragment.showToast(R.string.join_failed, Toast.LENGTH_LONG);
    }
}
