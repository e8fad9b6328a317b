/*
 * Follows the path from a profile's follower count to the friends screen. The profile of jacket
 * 20001 is opened, its follower count waited for, and the followers row clicked. The started
 * intent is then used to build UserFriendsActivity. The test collects both FriendListFragment
 * pages by their showFollower flag. It checks that the followers tab is selected with one entry,
 * and that the following list is empty.
 */
package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.personal.ui.FriendListFragment;

@RunWith(AppTestRunner.class)
public class UserFriendsActivityTest {
    @Test
    public void followersCountOpensTheFollowersTabWithWhoFollows() throws Exception {
        SeedLogin.asMinh();
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class,
                PersonalInfoActivity.createIntent(RuntimeEnvironment.getApplication(), 20001)).setup().get();
        TextView followers = profile.findViewById(R.id.tv_follower_num);
        // Waiting for the count ensures the profile data has loaded before the row is tapped and
        // its intent is read.
        SeedLogin.waitFor(() -> "1".contentEquals(followers.getText()));

        profile.findViewById(R.id.followers).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        UserFriendsActivity activity = Robolectric.buildActivity(UserFriendsActivity.class, intent).setup().get();
        FriendListFragment[] pages = new FriendListFragment[2];
        SeedLogin.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Slot 1 takes the followers page and slot 0 the following page. Every fragment in
                // the manager is cast, so any other fragment type would throw here.
                pages[((FriendListFragment) f).showFollower ? 1 : 0] = (FriendListFragment) f;
            }
            // Polling continues until both pages exist and the followers list has been filled from
            // the server.
            return pages[0] != null && pages[1] != null && !pages[1].friends.isEmpty();
        });

        // Lan follows Minh; Minh follows no one.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(1, pages[1].friends.size());
        assertEquals("Lan", pages[1].friends.get(0).getName());
        assertTrue(pages[0].friends.isEmpty());
    }
}
