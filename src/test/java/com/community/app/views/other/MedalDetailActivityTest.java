/*
 * Follows a badge from the user search results into its medal detail screen and on to the owner's
 * medal list. A badge is added to a seeded jacket in the test server's store, a search is run, and
 * badgeIn finds the first badge view in the window. Intents each screen starts are caught with
 * Robolectric shadows and used to build the next activity by hand. The h2000dp qualifier gives a
 * 2000dp tall screen, so more rows are laid out at once.
 */
package com.community.app.views.other;

import static com.community.app.SeedLogin.texts;
import static com.community.app.SeedLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.search.SearchActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.search.ui.SearchResultFragment;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MedalDetailActivityTest {

    /**
     * Depth-first search that returns the first child of the first visible, non-empty
     * badges_container. A hidden or empty container is not matched, and its own children are
     * searched instead. Returns null when no badge is found anywhere under view.
     */
    private static View badgeIn(View view) {
        if (view.getId() == R.id.badges_container && view.getVisibility() == View.VISIBLE && ((ViewGroup) view).getChildCount() > 0) {
            return ((ViewGroup) view).getChildAt(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = badgeIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aBadgeInTheUserResultsOpensItsMedalAndTheOwnersMedalList() throws Exception {
        SeedLogin.asMinh();
        JsonObject badge = new JsonObject();
        badge.addProperty("name", "Cao thủ Keno");
        badge.addProperty("icon", "https://static.app.example/img/m1.png");
        badge.addProperty("large_icon", "https://static.app.example/img/m1l.png");
        badge.addProperty("earn_condition", "Trúng 10 lần");
        JsonArray badges = new JsonArray();
        badges.add(badge);
        // Attaches a one-badge array to jacket 20003, the jacket whose owner the search below
        // finds and whose id the medal list intent must carry.
        TestServer.server.store().jacket(20003).add("badges", badges); // Lan's
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createIntent(RuntimeEnvironment.getApplication(), new int[]{3})).setup().get();
        search.searchView.setText("Lan");
        // Fires the search through the keyboard's search action rather than a button.
        search.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until the result fragment fills fragment_container and a badge view has been laid
        // out in it.
        assertTrue(waitFor(() -> search.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchResultFragment
                && badgeIn(search.getWindow().getDecorView()) != null));

        badgeIn(search.getWindow().getDecorView()).performClick();
        // The click only records the started intent; the test builds the detail activity from that
        // intent itself.
        Intent intent = shadowOf(search).getNextStartedActivity();
        MedalDetailActivity medal = Robolectric.buildActivity(MedalDetailActivity.class, intent).setup().get();
        assertTrue(texts(medal).toString(), texts(medal).contains("Cao thủ Keno"));
        assertTrue(texts(medal).contains("Trúng 10 lần"));
        assertEquals(medal.getString(R.string.other_medal_list_button), medal.detailButton.getText().toString());

        medal.detailButton.performClick();
        // The list button both finishes the detail screen and starts the next one.
        assertTrue(medal.isFinishing());
        Intent list = shadowOf(medal).getNextStartedActivity();
        // The jacket id is accepted either with its "=" percent-encoded as %3D or plain.
        assertTrue(String.valueOf(list), list.toUri(0).contains("target_jacket_id%3D20003")
                || list.toUri(0).contains("target_jacket_id=20003"));
    }
}
