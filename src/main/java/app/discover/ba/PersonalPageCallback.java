/*
 * Receives the personal-page response for the personal tab. Both outcomes clear the fragment's
 * request handle, so a later visibility change can request again. On success, the wearing badges
 * are shown only if the fragment is still attached; errors change nothing else.
 */
package app.discover.ba;

import com.community.app.net.bean.PersonalPage;

import app.net.http.RequestCallback;

public class PersonalPageCallback implements RequestCallback<PersonalPage> {
    public final PersonalFragment personalFragment;

    public PersonalPageCallback(PersonalFragment personalFragment) {
        this.personalFragment = personalFragment;
    }

    @Override
    public void onSuccess(PersonalPage object) {
        PersonalPage page = object;
        // The handle is cleared before the isAdded check, so it resets even when the fragment is
        // detached.
        PersonalFragment.setSubscription(personalFragment, null);
        if (personalFragment.isAdded()) {
            PersonalFragment.showBadges(personalFragment, page.getWearingBadges());
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        PersonalFragment.setSubscription(personalFragment, null);
    }
}
