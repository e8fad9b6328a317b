/*
 * Reports a fixed Identity, captured when the row was bound, to whatever select listener
 * SelectJacketAdapter holds when the tap happens.
 */
package app.identity.ui;

import android.view.View;

import com.community.app.net.bean.Identity;

public class IdentityClickListener implements View.OnClickListener {
    public final SelectJacketAdapter adapter;
    public final Identity identity;

    public IdentityClickListener(SelectJacketAdapter adapter, Identity identity) {
        this.adapter = adapter;
        this.identity = identity;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onIdentitySelected(identity);
    }
}
