/*
 * Tests the tag screens with the seeded user signed in before each test. The tag home opens its
 * children grid, and a child opens its own home. The tag posts header shows the tag and its board
 * name. The tag picker moves an auto-completed tag into the selection and returns it. The picker
 * is opened for the same id each time with the already chosen tags; when three are chosen, a
 * fourth is refused.
 */
package com.community.app.views.tag;

import static com.community.app.SeedLogin.latestToast;
import static com.community.app.SeedLogin.texts;
import static com.community.app.SeedLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.net.bean.Tag;
import com.xb.community.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** A tag's children and picking a post's tags (suggestions, auto-complete, the limit of three). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TagScreensTest {
    /**
     * The Robolectric application, used as the context when building intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        SeedLogin.asMinh();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void childrenOpenFromTheTagHomeAndLeadToTheChildsHome() throws Exception {
        TagHomepageActivity home = open(TagHomepageActivity.class, TagHomepageActivity.createIntent(context, 50001, 0));
        // Waits until both the more view and the loaded tag detail are set before clicking.
        assertTrue(waitFor(() -> home.childTagsMoreView != null && home.tagDetail != null));
        home.childTagsMoreView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TagChildrenActivity.class.getName(), next.getComponent().getClassName());

        TagChildrenActivity children = open(TagChildrenActivity.class, next);
        GridView grid = children.findViewById(R.id.gridview);
        // The seeded data gives this tag exactly one child.
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(texts(children).toString(), texts(children).contains("V-League"));
        // Makes the first cell from the adapter to pass to performItemClick.
        View item = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(item, 0, 0);
        Intent child = shadowOf(children).getNextStartedActivity();
        assertEquals(TagHomepageActivity.class.getName(), child.getComponent().getClassName());
        TagHomepageActivity childHome = open(TagHomepageActivity.class, child);
        assertTrue(waitFor(() -> texts(childHome).contains("Dự đoán V-League vòng 10")));
    }

    @Test
    public void tagPostsHeaderShowsTheTagAndItsBoard() throws Exception {
        TagPostsActivity activity = open(TagPostsActivity.class, TagPostsActivity.createIntent(context, 50001, 0));
        // contentEquals compares against the view's CharSequence directly, whatever its styling.
        assertTrue(texts(activity).toString(), waitFor(() -> "Đội tuyển".contentEquals(activity.titleView.getText())));
        assertEquals("Đội tuyển", activity.collapsedTitleView.getText().toString());
        // The board line is built from the format resource and the board's name.
        assertEquals(activity.getString(R.string.tag_from_ba_format, "Bóng đá Việt"), activity.baNameView.getText().toString());
        assertEquals(View.VISIBLE, activity.baNameView.getVisibility());
    }

    @Test
    public void autoCompleteAddsTheChosenTagAndSureReturnsIt() throws Exception {
        SelectTagActivity activity = open(SelectTagActivity.class, SelectTagActivity.createIntent(context, 30001L, new ArrayList<>()));
        // The picker loads two suggested tags for this id before any typing.
        assertTrue(waitFor(() -> activity.tagsLayout.getTags().size() == 2));
        assertEquals(Arrays.asList("Đội tuyển", "V-League"), activity.tagsLayout.getTags());

        // A lower-case fragment must still find the single matching suggestion.
        activity.searchView.setText("leag");
        assertTrue(waitFor(() -> activity.listView.getVisibility() == View.VISIBLE && activity.listView.getAdapter().getCount() == 1));
        activity.listView.performItemClick(activity.listView.getAdapter().getView(0, null, activity.listView), 0, 0);
        // Choosing a suggestion moves it from the suggested row into the selected row and hides
        // the list.
        assertEquals(Arrays.asList("V-League"), activity.selectedTagsLayout.getTags());
        assertEquals(Arrays.asList("Đội tuyển"), activity.tagsLayout.getTags());
        assertEquals(View.GONE, activity.listView.getVisibility());

        activity.sureButton.performClick();
        // The chosen tags come back as parcelables under extra.tags; the one picked carries id
        // 50002.
        ArrayList<Tag> chosen = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("extra.tags");
        assertEquals(1, chosen.size());
        assertEquals(50002, chosen.get(0).getTagId());
    }

    @Test
    public void aFourthTagIsRefused() throws Exception {
        ArrayList<Tag> three = new ArrayList<>();
        // Three chosen tags with ids 1 to 3 fill the limit before the screen opens.
        for (int id = 1; id <= 3; id++) {
            Tag tag = new Tag();
            tag.setTagId(id);
            tag.setName("Thẻ " + id);
            three.add(tag);
        }
        SelectTagActivity activity = open(SelectTagActivity.class, SelectTagActivity.createIntent(context, 30001L, three));
        assertTrue(waitFor(() -> activity.tagsLayout.getTags().size() == 2));
        // With three already chosen, tapping a suggestion shows the max-count toast and leaves the
        // selection at three.
        activity.tagsLayout.getTagView(0).performClick();
        assertEquals(activity.getString(R.string.select_tag_max_count), latestToast());
        assertEquals(3, activity.selectedTags.size());
    }
}
