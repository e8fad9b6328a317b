/*
 * After an identity is picked in SwitchIdPopup, refreshes the home drawer's login state and
 * jackets and reloads its remote data; detached drawers and cancels are ignored.
 */
package app.main;

import com.community.app.net.bean.Identity;
import com.community.app.views.HomeDrawerView;

import app.post.ui.SwitchIdPopup;

public class HomeDrawerIdentityListener implements SwitchIdPopup.SwitchIdListener {

    public final HomeDrawerView view;

    public HomeDrawerIdentityListener(HomeDrawerView view) {
        this.view = view;
    }

    @Override
    public void onSelect(Identity identity) {
        if (!HomeDrawerView.isAttached(view)) {
            return;
        }

        view.updateLoginState();
        HomeDrawerView.refreshJackets(view);

        view.loadRemoteData();
    }

    @Override
    public void onCancel() {
        // Do nothing
    }
}
