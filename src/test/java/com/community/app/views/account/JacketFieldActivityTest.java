/*
 * Robolectric test of JacketFieldActivity for the seeded user after a fourth field is added to the
 * store. The screen lays out the fields two per row and shows the chosen count as "n/total". It
 * enables the confirm button only once three or more fields are chosen. Confirming sends the
 * chosen ids for jacket 20001, finishes with RESULT_OK, and makes shouldShowFieldsTip return
 * false.
 */
package com.community.app.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonArray;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The jacket's fields of interest: at least three are chosen, then sent for the current jacket. */
@RunWith(AppTestRunner.class)
public class JacketFieldActivityTest {

    /** The cell of field {@code index} (two a row). */
    static View cell(JacketFieldActivity activity, int index) {
        // Field index maps to row index / 2 and to field1 when even, field2 when odd; index 3 is
        // row 1, field2.
        View row = activity.container.getChildAt(index / 2);
        return row.findViewById(index % 2 == 0 ? R.id.field1 : R.id.field2);
    }

    @Test
    public void threeChosenFieldsAreSavedForTheJacket() throws Exception {
        SeedLogin.asMinh();
        // A fourth field with id 4 makes two full rows of two.
        TestServer.server.store().add("fields", stubs.server.Json.o("id", 4, "name", "Âm nhạc", "img", ""));
        // Before any fields are saved the tip is due.
        assertTrue(JacketFieldActivity.shouldShowFieldsTip());
        JacketFieldActivity activity = Robolectric.buildActivity(JacketFieldActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JacketFieldActivity.class)).setup().get();
        // fields stays null until the list arrives from the server.
        SeedLogin.waitFor(() -> activity.fields != null);

        assertEquals(4, activity.fields.length);
        assertEquals(2, activity.container.getChildCount());
        // Row 1's first cell holds the third field, named Game in the seeded store.
        assertEquals("Game", ((TextView) activity.container.getChildAt(1).findViewById(R.id.tv_name_1)).getText().toString());
        assertEquals("0/4", activity.countText.getText().toString());

        // Clicks toggle: 0 on, 3 on (two chosen, button off), 2 on, 0 off (still two), 1 on,
        // leaving cells 1, 2 and 3 chosen for a count of 3/4.
        cell(activity, 0).performClick();
        cell(activity, 3).performClick();
        assertFalse(activity.sureButton.isEnabled());
        cell(activity, 2).performClick();
        cell(activity, 0).performClick();
        assertFalse(activity.sureButton.isEnabled());
        cell(activity, 1).performClick();
        assertEquals("3/4", activity.countText.getText().toString());
        assertEquals(View.VISIBLE, cell(activity, 1).findViewById(R.id.iv_select).getVisibility());
        // Cell 0 was chosen and then unchosen, so its mark is invisible again.
        assertEquals(View.INVISIBLE, cell(activity, 0).findViewById(R.id.iv_select).getVisibility());
        assertTrue(activity.sureButton.isEnabled());

        activity.sureButton.performClick();
        SeedLogin.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonArray saved = TestServer.server.store().jacket(20001).getAsJsonArray("field_ids");
        assertEquals(3, saved.size());
        // Checked as substrings of the array's text, the ids expected being 2, 3 and 4.
        assertTrue(saved.toString().contains("2") && saved.toString().contains("3") && saved.toString().contains("4"));
        assertFalse(JacketFieldActivity.shouldShowFieldsTip());
    }
}
