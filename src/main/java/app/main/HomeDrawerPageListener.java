/*
 * Handles the personal-page response for the home drawer by showing its wearing badges and
 * formatted following and follower counts. Success and error both clear the drawer's pending
 * request first.
 */
package app.main;

import com.community.app.net.bean.PersonalPage;
import com.community.app.net.bean.UserPage;
import com.community.app.views.HomeDrawerView;

import app.bootstrap.AppUtils;
import app.net.http.RequestCallback;

public class HomeDrawerPageListener implements RequestCallback<PersonalPage> {

    public final HomeDrawerView view;

    public HomeDrawerPageListener(HomeDrawerView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(PersonalPage data) {
        // Cleared before the attach check, so a detached drawer still drops the finished request.
        HomeDrawerView.setPendingRequest(view, null);

        if (!HomeDrawerView.isAttached(view)) {
            return;
        }

        HomeDrawerView.showBadgesFor(view, data.getWearingBadges());

        UserPage.FollowMeta followMeta = data.getFollowMeta();
        // Without followMeta the two count views keep their previous text.
        if (followMeta != null) {
            HomeDrawerView.getFollowNumView(view).setText(AppUtils.formatCount(followMeta.getFollowingCount()));
            HomeDrawerView.getFollowerNumView(view).setText(AppUtils.formatCount(followMeta.getFollowerCount()));
        }
    }

    @Override
    public void onError(int code, String message) {
        HomeDrawerView.setPendingRequest(view, null);
    }
}
