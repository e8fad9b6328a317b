/*
 * Checks the search screen against the test server's seeded data. A submitted query fills results
 * from the main search call. An empty query keeps the begin fragment and sends no search request.
 * Typing alone, with no sign-in, shows suggestions. Queries are submitted by setting the box text
 * and calling onEditorAction with the search action, as the keyboard's search key would.
 */
package com.community.app.views.search;

import static com.community.app.SeedLogin.texts;
import static com.community.app.SeedLogin.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.TestServer;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp") // the list sits below the header rows of the page
public class SearchActivityTest {

    @Test
    public void aQueryShowsTheMatchingBoardsPostsAndUsers() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        TextView box = activity.findViewById(R.id.edt_search);
        box.setText("Keno");
        // Submits the query the way the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        boolean shownInTime = waitFor(() -> texts(activity).contains("Mẹo chơi Keno"));
        // The failure message includes the shown texts and the request log.
        assertTrue(texts(activity) + " " + TestServer.server.requests(), shownInTime);
        String shown = String.join("\n", texts(activity));
        assertTrue(shown, shown.contains("Xổ số Keno"));
        assertTrue(shown, shown.contains("Minh Keno"));
        // A board that does not match the query must not appear among the results.
        assertFalse(shown, shown.contains("Bóng đá Việt"));
        assertTrue(TestServer.server.requests().contains("POST /api/search/search_main"));
    }

    @Test
    public void anEmptyQueryStaysOnTheSearchHome() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        int before = TestServer.server.requests().size();
        TextView box = activity.findViewById(R.id.edt_search);
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A condition that never holds makes waitFor run for its full timeout, which gives any
        // stray request time to arrive before the checks.
        waitFor(() -> false);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof app.search.ui.SearchBeginFragment);
        // startsWith catches every search endpoint, not just search_main.
        assertFalse(TestServer.server.requests().subList(before, TestServer.server.requests().size())
                .stream().anyMatch(p -> p.startsWith("POST /api/search/search")));
    }

    @Test
    public void aTypedWordShowsSuggestionsToASignedOutUser() throws Exception {
        // No sign-in step here, so the suggestions must load for a signed-out user.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        TextView box = activity.findViewById(R.id.edt_search);
        box.setText("Keno");

        assertTrue(waitFor(() -> activity.suggestList.getVisibility() == View.VISIBLE));
        assertTrue(activity.suggestions.toString(), activity.suggestions.contains("Xổ số Keno"));
    }
}
