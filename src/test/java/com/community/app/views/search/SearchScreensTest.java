/*
 * Covers the search begin page, its suggestions, the result tabs and the trend topic screens, with
 * the seeded user signed in before each test. The helpers reach into SearchResultFragment. page
 * selects a tab by type, maps the type to its pager index through searchTypes and flattens that
 * tab's visible texts with shown. idle reports whether any list presenter is still loading. Pages
 * fill from the test server after the calls return, so tests poll these helpers through waitFor.
 */
package com.community.app.views.search;

import static com.community.app.SeedLogin.texts;
import static com.community.app.SeedLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.xb.community.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.search.ui.SearchResultFragment;
import app.search.ui.TrendTopicFragment;

/** The search begin page and its trend topics, suggestions, each result tab, the trend topic screens. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchScreensTest {

    @Before
    public void logIn() {
        // Runs before each test, so every screen opens signed in.
        SeedLogin.asMinh();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives create, start and resume, so views and fragments exist when it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static SearchActivity openSearch() {
        return open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }

    private static void search(SearchActivity activity, String query) {
        // Sets the text and fires the search action on the activity's searchView field, as a
        // keyboard submit would.
        activity.searchView.setText(query);
        activity.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The texts shown in the result page at {@code type} (1 posts, 2 boards, 3 users, 5 albums). */
    private static String page(SearchActivity activity, int type) {
        // The cast assumes a query has already replaced the begin page with the result fragment.
        SearchResultFragment results = (SearchResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Selecting the tab first brings it into the pager, so its fragment and view can exist
        // before they are read.
        results.selectPage(type);
        int index = 0;
        // Linear search over searchTypes; a type missing from the array runs past its end and
        // throws.
        while (results.searchTypes[index] != type) {
            index++;
        }
        View view = results.pagerAdapter.getFragment(index).getView();
        // A page whose view is not made yet reads as empty, so waitFor just polls again.
        return view == null ? "" : shown(view);
    }

    /** True when no result page is waiting for an answer. */
    private static boolean idle(SearchActivity activity) {
        SearchResultFragment results = (SearchResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Checks the loading flag of each list presenter; fragments of other kinds are not
        // checked.
        for (androidx.fragment.app.Fragment f : results.pagerAdapter.fragments) {
            if (f instanceof app.mvp.MvpListFragment && ((app.mvp.ListPresenter) ((app.mvp.MvpListFragment) f).presenter).loading) {
                return false;
            }
        }
        return true;
    }

    private static String shown(View view) {
        StringBuilder out = new StringBuilder();
        // Views that are not visible are skipped along with all their children, so hidden rows
        // don't count as shown.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof android.widget.TextView) {
                // Each text ends with a newline, so a check ending in a newline matches the end of
                // a text, not any text that merely contains it.
                out.append(((android.widget.TextView) view).getText()).append('\n');
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    out.append(shown(((android.view.ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    @Test
    public void theBeginPageShowsTrendTopicsAndATopicShowsItsPosts() throws Exception {
        SearchActivity activity = openSearch();
        // Both trend topics must load on the begin page before one is tapped.
        assertTrue(waitFor(() -> texts(activity).contains("World Cup") && texts(activity).contains("Keno")));
        SeedLogin.clickText(activity, "World Cup");
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TrendTopicFragment));
        assertTrue(texts(activity).toString(), waitFor(() -> texts(activity).contains("Đội tuyển Việt Nam thắng đậm")));
        // Posts of the other topic stay out of the chosen topic's list.
        assertFalse(texts(activity).contains("Mẹo chơi Keno"));
    }

    @Test
    public void suggestionsFollowTheTypedTextAndOneIsSearched() throws Exception {
        SearchActivity activity = openSearch();
        // setText alone, with no search action, drives the suggestions from the partial word.
        activity.searchView.setText("Ken");
        assertTrue(waitFor(() -> activity.suggestList.getVisibility() == View.VISIBLE && activity.suggestions.contains("Xổ số Keno")));
        assertTrue(activity.suggestions.contains("Mẹo chơi Keno"));
        assertFalse(activity.suggestions.contains("Bóng đá Việt"));

        int at = activity.suggestions.indexOf("Xổ số Keno");
        // performItemClick needs a view, so one is made from the adapter for the suggestion's
        // position.
        activity.suggestList.performItemClick(activity.suggestList.getAdapter().getView(at, null, activity.suggestList), at, at);
        // Picking a suggestion hides the list at once, before any result arrives.
        assertEquals(View.GONE, activity.suggestList.getVisibility());
        boolean found = waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchResultFragment
                && texts(activity).contains("Chia sẻ mẹo Keno, Mega, Power"));
        assertTrue(texts(activity).toString(), found);
        // Exactly one shown view holds this text, so the result is not listed twice.
        assertEquals(1, texts(activity).stream().filter("Chia sẻ mẹo Keno, Mega, Power"::equals).count());
        // the search is kept in the history the begin page lists
        activity.searchView.setText("");
        assertTrue(waitFor(() -> texts(activity).contains("Xổ số Keno")));
    }

    @Test
    public void eachResultTabShowsItsOwnKind() throws Exception {
        SearchActivity activity = openSearch();
        search(activity, "Keno");
        // Type 3 is the users tab. The seeded user matching the query shows there, and a user who
        // does not match does not.
        assertTrue(waitFor(() -> page(activity, 3).contains("Minh Keno")));
        assertFalse(page(activity, 3).contains("Lan\n"));
        assertTrue(waitFor(() -> page(activity, 1).contains("Mẹo chơi Keno")));
        assertTrue(waitFor(() -> page(activity, 2).contains("Xổ số Keno")));
        assertFalse(page(activity, 2).contains("Bóng đá Việt"));

        // a new query reaches the page shown, the pages beside it and the pages made later
        assertTrue(waitFor(() -> idle(activity))); // no page is still loading more
        // The new query goes out only once every page is idle, so the checks that follow see only
        // the new query's answers.
        search(activity, "game");
        assertTrue(waitFor(() -> page(activity, 2).contains("Game thủ")));
        assertFalse(page(activity, 2).contains("Xổ số Keno"));
        assertTrue(waitFor(() -> page(activity, 1).contains("Nhật ký game chương 2")));
        assertFalse(page(activity, 1).contains("Mẹo chơi Keno"));
        // Type 5 is the albums tab, made only after the query changed, so it must still pick up
        // the new query.
        assertTrue(waitFor(() -> page(activity, 5).contains("Nhật ký game")));
    }

    @Test
    public void aBoardResultOpensTheBoardOnEveryTap() throws Exception {
        SearchActivity activity = openSearch();
        search(activity, "Keno");
        assertTrue(waitFor(() -> page(activity, 2).contains("Xổ số Keno")));
        SearchResultFragment results = (SearchResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The same type-to-index lookup as in page, here to reach the boards tab's view directly.
        int index = 0;
        while (results.searchTypes[index] != 2) {
            index++;
        }
        View boards = results.pagerAdapter.getFragment(index).getView();
        for (int tap = 1; tap <= 2; tap++) {
            Thread.sleep(600); // past the screen's guard against a second start within 500 ms
            SeedLogin.clickText(boards, "Xổ số Keno");
            // Each tap must start the board screen. getNextStartedActivity consumes the intent, so
            // the second tap is checked on its own.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertTrue("tap " + tap, next != null && BaHomepageV2Activity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void trendTopicsListOpensATopicsPosts() throws Exception {
        SearchActivity search = openSearch();
        assertTrue(waitFor(() -> search.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null
                && texts(search).contains("World Cup")));
        // The more link starts the full trend topics list as a new activity, which is then built
        // from its intent.
        search.findViewById(R.id.tv_trend_topic_more).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        TrendTopicsActivity topics = open(TrendTopicsActivity.class, intent);
        assertTrue(texts(topics).toString(), waitFor(() -> texts(topics).contains("World Cup") && texts(topics).contains("Keno")));

        SeedLogin.clickText(topics, "Keno");
        Intent next = shadowOf(topics).getNextStartedActivity();
        TrendTopicPostsActivity posts = open(TrendTopicPostsActivity.class, next);
        assertTrue(texts(posts).toString(), waitFor(() -> texts(posts).contains("Mẹo chơi Keno")));
        // The chosen topic's list leaves out the other topic's posts.
        assertFalse(texts(posts).contains("Đội tuyển Việt Nam thắng đậm"));
    }
}
