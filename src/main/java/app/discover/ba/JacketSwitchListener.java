/*
 * After the user picks an identity in the switch popup, this redraws the personal tab's login
 * views and asks for its personal page again. It does so only while that fragment is attached, and
 * cancelling the popup does nothing.
 */
package app.discover.ba;

import com.community.app.net.bean.Identity;

import app.post.ui.SwitchIdPopup;

public class JacketSwitchListener implements SwitchIdPopup.SwitchIdListener {

    public final PersonalFragment personalFragment;

    public JacketSwitchListener(PersonalFragment personalFragment) {
        this.personalFragment = personalFragment;
    }

    @Override
    public void onSelect(Identity identity) {
        if (!personalFragment.isAdded()) {
            return;
        }
        PersonalFragment.refreshLoginState(personalFragment);
        // A request starts here only if the fragment has none in flight.
        PersonalFragment.loadPersonalPage(personalFragment);
    }

    @Override
    public void onCancel() {

    }
}
