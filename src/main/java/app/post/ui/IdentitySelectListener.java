/*
 * When an identity is picked from the list, marks the SelectJacketDialog selected, emits each
 * jacket pair whose jacket id equals the picked one, and then dismisses the dialog.
 */
package app.post.ui;

import android.util.Pair;

import app.identity.ui.IdentityAdapter;
import com.community.app.net.bean.Identity;

public class IdentitySelectListener implements IdentityAdapter.OnIdentitySelectListener {
    private final SelectJacketDialog owner;

    public IdentitySelectListener(SelectJacketDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onIdentitySelected(Identity identity) {
        owner.selected = true;
        if (null != owner.listener) {
            // If no pair matches, nothing is emitted, yet selected is already true and the dialog
            // still closes.
            for (Pair<Identity, Boolean> pair : owner.jackets) {
                if (pair.first.getJacketId() == identity.getJacketId()) {
                    owner.listener.emitResult(pair);
                }
            }
        }
        owner.dismiss();
    }
}
