/*
 * Handles the outcome of a join-BA request sent from the plaza. On success it flags the my-BA
 * gallery for a forced reload and marks the recommendation prompt as shown. If the plaza is still
 * attached, it also toasts, marks that BA's loaded posts as joined and redraws the list. On error
 * it only shows a failure toast while attached.
 */
package app.discover.ba;

import android.widget.Toast;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

/**
 * callback for a join BA request
 */
public class JoinBaCallback implements RequestCallback<EmptyResult> {

    public final PlazaFragment fragment;
    public final Ba ba;

    public JoinBaCallback(PlazaFragment fragment, Ba ba) {
        this.fragment = fragment;
        this.ba = ba;
    }

    @Override
    public void onSuccess(EmptyResult object) {
        // These static flags are set before the isAdded check, so they take effect even when the
        // plaza fragment has been detached.
        MyBaHomeFragment.forceRefresh = true;
        RecBaCardFragment.hasShownPrompt = true;
        if (!fragment.isAdded()) {
            return;
        }
        fragment.getHandler();
        fragment.showToast(R.string.join_success, Toast.LENGTH_LONG);
        for (Feed feed : PlazaFragment.getFeeds(fragment)) {
            if (feed instanceof FeedsPost) {
                FeedsPost post = (FeedsPost) feed;
                Ba ba = post.getBa();
                BaMember jacket = post.getJacket();
                if (jacket != null && ba != null) {
                    // Posts are matched by BA id, so every loaded post from the joined BA flips to
                    // joined together. Posts lacking a jacket or a BA are skipped.
                    if (ba.getBaId() == this.ba.getBaId()) {
                        jacket.setJoin(true);
                    }
                }
            }
        }
        PlazaFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.getHandler();
        fragment.showToast(R.string.join_failed, Toast.LENGTH_LONG);
    }
}
