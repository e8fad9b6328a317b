/*
 * Checks the recommended-boards screen as the signed-in user. The test waits for two seeded boards
 * to be listed, taps one board's join button and picks the first jacket in the dialog that
 * follows. It then checks the stored membership row, the success toast, the button's new label and
 * the start of the board homepage. buttonOf runs again after the join, so it finds the row by its
 * name text each time instead of holding a view.
 */
package com.community.app.views.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class RecBaV2ActivityTest {
    /** The row's button of the board named {@code name} in the expanded list. */
    private static View buttonOf(RecBaV2Activity activity, String name) {
        // Walks only the rows attached to the list, so the board must be laid out on screen; it
        // returns null when no attached row's name matches.
        for (int i = 0; i < activity.listView.getChildCount(); i++) {
            View row = activity.listView.getChildAt(i);
            TextView nameView = row.findViewById(R.id.tv_ba_name);
            // contentEquals compares with the CharSequence that the view holds, without turning it
            // into a String first.
            if (nameView != null && name.contentEquals(nameView.getText())) {
                return row.findViewById(R.id.tv_join);
            }
        }
        return null;
    }

    @Test
    public void listsRecommendedBoardsAndJoinsOne() throws Exception {
        SeedLogin.asMinh();
        // As the boards gallery's last card opens it.
        RecBaV2Activity activity = Robolectric.buildActivity(RecBaV2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecBaV2Activity.class)).setup().get();
        // The message lists every text found, so a failing wait shows what the screen did list.
        assertTrue(SeedLogin.texts(activity).toString(), SeedLogin.waitFor(() -> SeedLogin.texts(activity).contains("Game thủ")
                && SeedLogin.texts(activity).contains("Bóng đá Việt")));

        View join = buttonOf(activity, "Game thủ");
        assertEquals(activity.getString(R.string.rec_ba_join), ((TextView) join).getText().toString());
        join.performClick();
        // Minh picks the jacket to join with.
        assertTrue(SeedLogin.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog jackets = ShadowDialog.getLatestDialog();
        RecyclerView rows = jackets.findViewById(R.id.id_recyclerView);
        // Runs pending main-looper work so that the dialog's list has laid out its rows before the
        // first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the first jacket by its own nickname text, whatever name the seeded data gives it.
        SeedLogin.clickText(rows, ((TextView) rows.getChildAt(0).findViewById(R.id.nickname)).getText().toString());

        // Exactly one stored member row must tie board 30003 to jacket 20001 with is_join 1; the
        // request log is printed if not.
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> TestServer.server.store().where("members",
                m -> m.get("ba_id").getAsLong() == 30003L && m.get("jacket_id").getAsLong() == 20001L
                        && m.get("is_join").getAsInt() == 1).size() == 1));
        assertTrue(SeedLogin.waitFor(() -> activity.getString(R.string.join_success).equals(SeedLogin.latestToast())));
        // The button is looked up again and must now carry the enter label in place of the join
        // label.
        assertEquals(activity.getString(R.string.rec_ba_enter), ((TextView) buttonOf(activity, "Game thủ")).getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaHomepageV2Activity.class.getName(), next.getComponent().getClassName());
    }
}
