/*
 * Robolectric test of FirstJoinBaActivity for the seeded user with the first-join flag set. It
 * waits for the recommended board cards, checks that the first group is expanded and that its
 * first board offers JOIN_BA, then clicks that row's join button. Joining must finish the activity
 * and start MainTabActivity. It must also set AppConstants.enterBaId to the board, clear the flag,
 * and leave one joined member row for jacket 20001.
 */
package com.community.app.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.views.MainTabActivity;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.bootstrap.AppConstants;
import app.prefs.AppPrefs;

/**
 * The must-join page a first login leads to (FirstLoginActivity starts it while isFirstJoinBa):
 * recommended boards by group, and joining one opens the main tabs in that board.
 */
@RunWith(AppTestRunner.class)
public class FirstJoinBaActivityTest {

    @Test
    public void joiningARecommendedBoardOpensTheMainTabs() throws Exception {
        SeedLogin.asMinh();
        // Set so the test can check that joining clears it.
        AppPrefs.setFirstJoinBa(true);
        FirstJoinBaActivity activity = Robolectric.buildActivity(FirstJoinBaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FirstJoinBaActivity.class)).setup().get();
        // baCards fills when the server's recommendations arrive off the test thread.
        SeedLogin.waitFor(() -> activity.baCards.size() > 0);

        assertTrue(activity.baCards.size() > 0);
        ExpandableListView list = activity.listView;
        assertTrue(list.isGroupExpanded(0));
        RecBaCardV2.BaWrapper first = activity.adapter.getChild(0, 0);
        assertEquals(RecBaCardV2.BaWrapper.ButtonAction.JOIN_BA, first.getButtonAction());
        long baId = first.getBaInfo().getBaId();

        // the join button of the first board (as the list binds it)
        View row = activity.adapter.getChildView(0, 0, false, null, list);
        // getChildView with a null convertView binds a fresh row as the list does, so its join
        // button carries the adapter's click handler.
        row.findViewById(R.id.tv_join).performClick();
        SeedLogin.waitFor(activity::isFinishing);

        assertEquals(MainTabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The joined board's id is left in the static enterBaId.
        assertEquals(baId, AppConstants.enterBaId);
        assertFalse(AppPrefs.isFirstJoinBa());
        // One member row with is_join 1 for this board and jacket 20001, the jacket other tests
        // use for the seeded user.
        assertEquals(1, TestServer.server.store().where("members", m -> m.get("ba_id").getAsLong() == baId
                && m.get("jacket_id").getAsLong() == 20001 && m.get("is_join").getAsInt() == 1).size());
    }
}
