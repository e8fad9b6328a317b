/*
 * Opens the profile of jacket 20003 while logged in as a hand-seeded user, and polls until the
 * nickname loads from the test server. It then checks the follow and follower counts, and that the
 * homepage endpoint was requested.
 */
package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.TestServer;
import com.community.app.net.bean.LoginUser;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
public class PersonalInfoActivityTest {
    @Test
    public void showsTheSeededUsersNameAndFollowCounts() throws Exception {
        // The login is written to AppPrefs before setup, so the profile request goes out as user
        // 10001 / jacket 20001.
        AppPrefs.setLoginToken("seed-token-minh");
        LoginUser user = new LoginUser();
        user.setUserId(10001);
        user.setJacketId(20001);
        AppPrefs.setLoginUser(user);

        // The profile of Lan (20003), opened by Minh: the intent its callers build.
        Intent intent = PersonalInfoActivity.createIntent(RuntimeEnvironment.getApplication(), 20003);
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        TextView nickname = activity.findViewById(R.id.nickname_name_tv);
        // Makes up to 100 rounds of a 50 ms sleep plus a main-looper idle, about 5 s, and exits as
        // soon as the nickname matches. Otherwise the asserts below run on whatever was shown
        // last.
        for (int i = 0; i < 100 && !"Lan".contentEquals(nickname.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Lan", nickname.getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_follow_num)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_follower_num)).getText().toString());
        // requests() is searched as one joined string, so this only proves that some logged
        // request contained the path.
        assertTrue(TestServer.server.requests().toString().contains("/api/user/homepage"));
    }
}
