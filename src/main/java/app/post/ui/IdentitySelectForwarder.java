/*
 * Relays an identity chosen in the identity adapter to the owning SwitchIdPopup's selectIdentity.
 */
package app.post.ui;

import com.community.app.net.bean.Identity;

import app.identity.ui.IdentityAdapter;

public class IdentitySelectForwarder implements IdentityAdapter.OnIdentitySelectListener {
    public final SwitchIdPopup owner;

    public IdentitySelectForwarder(SwitchIdPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onIdentitySelected(Identity identity) {
        SwitchIdPopup.selectIdentity(this.owner, identity);
    }
}
