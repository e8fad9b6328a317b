/*
 * Handles the result of a leave request for BaHomepageFragment. On success it marks the page's
 * jacket as not joined, stores it in the member cache under the Ba id and reloads the page info;
 * on failure it only shows a toast. Both paths close the progress dialog.
 */
package app.discover.ba;

import android.widget.Toast;

import com.xb.community.R;

import app.net.http.RequestCallback;
import cache.CacheManager;

public class LeaveBaCallback implements RequestCallback {

    public final BaHomepageFragment fragment;

    public LeaveBaCallback(BaHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // Set before the isAdded check, so the refresh flag is raised even when the fragment is
        // detached.
        MyBaHomeFragment.forceRefresh = true;
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.dismissVersionDialog();
        if (BaHomepageFragment.pageOf(this.fragment).getJacket() != null) {
            BaHomepageFragment.pageOf(this.fragment).getJacket().setJoin(false);
        }
        this.fragment.showToast(R.string.leave_success, Toast.LENGTH_LONG);
        // If the page has no jacket, the cache entry for this id is written with null.
        CacheManager.getInstance().memberCache.put(BaHomepageFragment.baIdOf(this.fragment), BaHomepageFragment.pageOf(this.fragment).getJacket());
        this.fragment.loadBaInfo();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.dismissVersionDialog();
        this.fragment.showToast(R.string.leave_failed, Toast.LENGTH_LONG);
    }
}
