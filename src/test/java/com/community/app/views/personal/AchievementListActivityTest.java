/*
 * Opens the seeded user's profile, follows its achievement entry into the board list, and checks
 * the two boards and their order. It then checks that tapping the second board starts a screen
 * carrying board id 30002.
 */
package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AchievementListActivityTest {
    @Test
    public void listsTheBoardsOfTheProfileAndOpensOne() throws Exception {
        SeedLogin.asMinh();
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class,
                PersonalInfoActivity.createIntent(RuntimeEnvironment.getApplication(), 20001)).setup().get();
        TextView nickname = profile.findViewById(R.id.nickname_name_tv);
        // This wait only makes sure the profile has loaded its data before the click; its result
        // is not asserted.
        SeedLogin.waitFor(() -> "Minh".contentEquals(nickname.getText()));

        profile.findViewById(R.id.achievement_container).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        AchievementListActivity activity = Robolectric.buildActivity(AchievementListActivity.class, intent).setup().get();
        LinearLayout rows = activity.findViewById(R.id.container);

        // Minh has joined two boards.
        assertEquals(2, rows.getChildCount());
        assertEquals("Bóng đá Việt", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_ba_name)).getText().toString());
        assertEquals("Xổ số Keno", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_ba_name)).getText().toString());
        assertTrue(SeedLogin.texts(activity).contains(activity.getString(R.string.my_achievements_title)));
        rows.getChildAt(1).performClick();
        Intent board = shadowOf(activity).getNextStartedActivity();
        // The check searches the intent's URI string for the id, so it holds wherever the id sits
        // in the intent.
        assertTrue(String.valueOf(board), board != null && board.toUri(0).contains("30002"));
    }
}
