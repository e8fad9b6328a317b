/*
 * Handles the reply to a move-to-top request made from JoinedBaFragment: success reloads the
 * joined list, failure shows a toast.
 */
package app.ba.discover;

import android.widget.Toast;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class ToTopCallback implements RequestCallback {
    public final JoinedBaFragment fragment;

    public ToTopCallback(JoinedBaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        EmptyResult result = (EmptyResult) o;
        // A destroyed fragment is left untouched; otherwise progress is hidden and the loader
        // refreshes so the list is fetched again.
        if(!JoinedBaFragment.isDestroyed(fragment)) {
            fragment.hideProgress();
            JoinedBaFragment.getLoader(fragment).refresh();
        }
    }

    @Override
    public void onError(int errCode, String msg) {
        // On failure the progress indicator is hidden and a long toast reports the failure.
        if (!JoinedBaFragment.isDestroyed(fragment)) {
            fragment.hideProgress();
            fragment.showToast(R.string.to_top_failed, Toast.LENGTH_LONG);
        }
    }
}
