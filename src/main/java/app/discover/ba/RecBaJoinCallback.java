/*
 * Handles the result of a join request started from RecBaTabFragment. On success it raises the
 * refresh and prompt flags, shows a toast, opens the joined Ba's homepage and marks its rows
 * joined in the cards adapter; on failure it only shows a toast. Both paths close the progress
 * dialog, and neither touches the UI once the fragment is detached.
 */
package app.discover.ba;

import android.content.Intent;
import android.widget.Toast;

import com.community.app.net.bean.Ba;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.xb.community.R;

import app.net.http.RequestCallback;

public class RecBaJoinCallback implements RequestCallback {

    public final RecBaTabFragment owner;
    public final Ba ba;
    public final int groupPosition;
    public final int childPosition;

    public RecBaJoinCallback(RecBaTabFragment owner, Ba ba, int groupPosition, int childPosition) {
        this.owner = owner;
        this.ba = ba;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onSuccess(Object result) {
        // Both static flags are set before the isAdded check, so they change even when the
        // fragment is detached.
        MyBaHomeFragment.forceRefresh = true;

        RecBaCardFragment.hasShownPrompt = true;

        if (!owner.isAdded()) {
            return;
        }
        owner.dismissVersionDialog();
        owner.showToast(R.string.join_success, Toast.LENGTH_LONG);

        Intent intent = BaHomepageV2Activity.createIntent(owner.getContext(), ba.getBaId());
        owner.startActivity(intent);

        // Marks the joined board's row so its button turns to "enter".
        app.discover.ba.RecBaTabFragment.getCardsAdapter(owner).setJoined(ba.getBaId());
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (!owner.isAdded()) {
            return;
        }
        owner.dismissVersionDialog();
        owner.showToast(R.string.join_failed, Toast.LENGTH_LONG);
    }
}
