/*
 * Drives the album screens end to end under Robolectric against an in-process stub server. Before
 * each test the store is reset and the seeded author user 10002 (jacket 20003) is logged in, so
 * album 70001 and its chapters start from seed data. Each test opens a screen with a built intent,
 * or with the intent its parent screen started for a result. It then submits forms field by field,
 * reading each validation toast in turn, and finally checks the activity's result and the rows the
 * server store now holds. `waitFor` polls until asynchronous server answers have reached the UI.
 */
package com.community.app.views.album;

import static com.community.app.SeedLogin.latestToast;
import static com.community.app.SeedLogin.texts;
import static com.community.app.SeedLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.community.app.AppTestRunner;
import com.community.app.PickImage;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.Album;
import com.community.app.net.bean.LoginUser;
import com.community.app.views.postdetail.PostDetailActivity;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import app.prefs.AppPrefs;
import stubs.server.ApiServer;

/** Albums by their author Lan (root of board 30003): add, edit, add a chapter, pick a chapter, bind a tag. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AlbumEditingTest {
    /**
     * Application context, used only to build intents for the screens under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so edits made by one test never show up in the next one.
     */
    @Before
    public void logInAsLan() {
        // The reset must come before the login and the seeding, or the posts and chapters a test
        // adds could be wiped or clash with leftovers.
        TestServer.server.store().reset();
        // Both the token and the user are stored, and the jacket 20003 set here is the same one
        // `newPost` writes as the post's author.
        LoginUser lan = new LoginUser();
        lan.setUserId(10002);
        lan.setJacketId(20003);
        AppPrefs.setLoginToken("seed-token-lan");
        AppPrefs.setLoginUser(lan);
    }

    /**
     * `setup()` runs create, start and resume, so views exist and the screen's first requests are
     * already sent when this returns.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the row the server persisted for an album, so a test can check what a submit actually
     * stored rather than what the screen shows.
     */
    private static JsonObject album(long id) {
        return TestServer.server.store().find("albums", "album_id", id);
    }

    /** A post of Lan's in board 30003 that is in no album yet. */
    private static void newPost(long id, String title) {
        // The row carries no album or chapter fields, so the post starts outside every album; its
        // content is an empty array and `created_at` is a fixed time in seconds.
        JsonObject p = new JsonObject();
        p.addProperty("post_id", id);
        p.addProperty("ba_id", 30003L);
        p.addProperty("jacket_id", 20003L);
        p.addProperty("title", title);
        p.add("content", new com.google.gson.JsonArray());
        p.addProperty("created_at", 1765000000L);
        TestServer.server.store().add("posts", p);
    }

    @Test
    public void aChapterIsAddedOnlyWithAlbumIndexTitleAndCover() throws Exception {
        // The post opened below, so its options menu is shown to its own author.
        newPost(40201, "Nhật ký game chương 3");
        // From the post's options menu, as its author.
        PostDetailActivity post = open(PostDetailActivity.class, PostDetailActivity.createIntent(context, 40201L, 0));
        // The options button acts only once the post detail has loaded from the server, so the
        // test waits for it first.
        assertTrue(waitFor(() -> PostDetailActivity.getPostDetail(post) != null));
        post.findViewById(R.id.more).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        SeedLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Thêm vào album");
        // Robolectric records a started activity without launching it, so the intent it captured
        // is opened here as a fresh activity.
        AddAlbumChapterActivity activity = open(AddAlbumChapterActivity.class, shadowOf(post).getNextStartedActivityForResult().intent);
        Spinner albums = activity.albumSpinner;
        // The spinner fills asynchronously. Two entries means one entry at index 0 plus the
        // author's single seeded album at index 1.
        assertTrue(waitFor(() -> albums.getAdapter().getCount() == 2));
        assertEquals("Nhật ký game", albums.getAdapter().getItem(1));

        // Submit checks run in a fixed order: album, then a non-zero index, then title, then
        // cover. Each submit stops at the first failure, so filling one field at a time shows each
        // toast in turn.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.album_add_chapter_select), latestToast());
        albums.setSelection(1);
        // The result is not asserted; the wait only lets the spinner's selection callback set
        // `selectedAlbum` before the next submit.
        waitFor(() -> activity.selectedAlbum != null); // the spinner tells its listener
        ((EditText) activity.findViewById(R.id.edt_chapter_index)).setText("0");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.album_add_chapter_index_no_zero), latestToast());
        ((EditText) activity.findViewById(R.id.edt_chapter_index)).setText("3");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.album_add_chapter_title_hint), latestToast());
        ((EditText) activity.findViewById(R.id.edt_chapter_title)).setText("Chương 3");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.album_add_chapter_cover_empty), latestToast());

        // Feeds an image to the cover view. The upload runs asynchronously and sets `coverUrl`
        // once the server answers.
        PickImage.with(activity, activity.findViewById(R.id.cover));
        assertTrue(waitFor(() -> !android.text.TextUtils.isEmpty(activity.coverUrl)));
        activity.findViewById(R.id.btn_submit).performClick();
        // The latest toast is the failure message, so a server-side rejection shows up in the
        // report instead of a bare timeout.
        assertTrue(latestToast(), waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new chapter is located by its post id. `get(0)` fails if no chapter row was written
        // for post 40202.
        JsonObject chapter = TestServer.server.store().where("chapters", c -> c.get("post_id").getAsLong() == 40201L).get(0);
        assertEquals(3, chapter.get("chapter_index").getAsInt());
        assertEquals("Chương 3", chapter.get("chapter_title").getAsString());
    }

    @Test
    public void aNewAlbumIsMadeFromTheChapterScreen() throws Exception {
        newPost(40202, "Hướng dẫn");
        // Opened directly with the board and post ids, instead of through the post's menu.
        AddAlbumChapterActivity chapter = open(AddAlbumChapterActivity.class, AddAlbumChapterActivity.createIntent(context, 30003L, 40202L));
        chapter.findViewById(R.id.add_album).performClick();
        // Kept so the same intent can be paired with the new album screen's result when that
        // result is fed back.
        Intent intent = shadowOf(chapter).getNextStartedActivityForResult().intent;
        AddAlbumActivity activity = open(AddAlbumActivity.class, intent);

        // Title is checked before cover; the summary is filled but is not what moves the next
        // toast from title to cover.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.album_edit_album_title_hint), latestToast());
        ((EditText) activity.findViewById(R.id.edt_album_title)).setText("Mẹo leo rank");
        ((EditText) activity.findViewById(R.id.edt_album_summary)).setText("Từng bước");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.album_edit_album_cover_empty), latestToast());
        PickImage.with(activity, activity.findViewById(R.id.cover));
        assertTrue(waitFor(() -> !android.text.TextUtils.isEmpty(activity.coverUrl)));
        activity.findViewById(R.id.btn_submit).performClick();

        assertTrue(latestToast(), waitFor(activity::isFinishing));
        // The created album comes back as a parcel under the key "extra.album", and that is the
        // only way its new id reaches this test.
        Album made = shadowOf(activity).getResultIntent().getParcelableExtra("extra.album");
        assertEquals("Mẹo leo rank", made.getTitle());
        // The stored row's board id shows that the board passed to the chapter screen was carried
        // through to album creation.
        assertEquals(30003L, album(made.getAlbumId()).get("ba_id").getAsLong());
        // the chapter screen offers the new album
        shadowOf(chapter).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // `receiveResult` calls the chapter screen's result handler, which selects the new album
        // in its spinner.
        assertEquals("Mẹo leo rank", chapter.albumSpinner.getSelectedItem());
    }

    @Test
    public void theAuthorEditsTheAlbumFromItsHomepage() throws Exception {
        // The title field is pre-filled from the seeded album loaded through the homepage's edit
        // entry.
        EditAlbumActivity edit = editFromHomepage();
        assertEquals("Nhật ký game", edit.titleEdit.getText().toString());

        edit.titleEdit.setText("Nhật ký leo rank");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals(edit.getString(R.string.album_edit_album_cover_empty), latestToast()); // the album has no cover yet
        PickImage.with(edit, edit.findViewById(R.id.cover));
        // On this screen the uploaded cover is written into the `album` object, not into a
        // separate `coverUrl` field.
        assertTrue(waitFor(() -> !android.text.TextUtils.isEmpty(edit.album.getCover())));
        // Checking the finished option is what makes the stored `is_finished` become 1.
        edit.finishedRadio.setChecked(true);
        edit.findViewById(R.id.btn_submit).performClick();

        assertTrue(latestToast(), waitFor(edit::isFinishing));
        assertEquals("Nhật ký leo rank", album(70001).get("title").getAsString());
        assertEquals(1, album(70001).get("is_finished").getAsInt());
    }

    @Test
    public void aCoverTheServerRefusesClosesTheProgressDialog() throws Exception {
        EditAlbumActivity edit = editFromHomepage();
        String path = "/api/post/upload_pics";
        // The working route is saved so the `finally` block can put it back; without that, later
        // tests in the same JVM would get only errors on upload.
        ApiServer.Route route = TestServer.server.routeOf(path);
        TestServer.server.route(path, r -> {
            throw new ApiServer.ApiError(500, "busy");
        });
        try {
            PickImage.with(edit, edit.findViewById(R.id.cover));
            // The dialog is raised when the pick starts, before any answer arrives.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Confirms the failing route was actually hit, so the dismissal below comes from the
            // error path and not from a skipped upload.
            assertTrue(waitFor(() -> TestServer.server.requests().contains("POST " + path)));
            assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            // Restores the route even when an assertion fails above.
            TestServer.server.route(path, route);
        }
    }

    @Test
    public void chaptersArePickedInEitherOrder() throws Exception {
        // Opened for album 70001 with post 40005, whose id is the one the chosen chapter returns
        // below.
        SelectChapterActivity activity = open(SelectChapterActivity.class, SelectChapterActivity.createIntent(context, 70001L, 40005L));
        assertTrue(waitFor(() -> activity.chapters.size() == 2));
        // Newest-first order puts chapter index 2 at the top of the two seeded chapters.
        assertEquals(2, activity.chapters.get(0).getChapterIndex()); // newest first
        assertEquals(activity.getString(R.string.album_homepage_chapters_sort_desc), activity.sortView.getText().toString());

        // Waiting until no page is loading keeps the sort click from racing a page that is still
        // arriving.
        assertTrue(waitFor(() -> !activity.presenter.loading)); // the next (empty) page has come too
        // Toggles the order; the list reloads oldest first and the label switches to the ascending
        // text.
        activity.sortView.performClick();
        assertTrue(waitFor(() -> activity.chapters.size() == 2 && activity.chapters.get(0).getChapterIndex() == 1));
        assertEquals(activity.getString(R.string.album_homepage_chapters_sort), activity.sortView.getText().toString());

        // Keeps only the chapter rows, which start with "Tập ", in screen order, so index 0 is the
        // top row.
        List<String> shown = texts(activity).stream().filter(t -> t.startsWith("Tập ")).collect(Collectors.toList());
        assertEquals("Tập 1 - Chương 1", shown.get(0));
        // Clicking a chapter ends the pick at once, with RESULT_OK and that chapter's post id
        // under "extra.chapter_post_id".
        SeedLogin.clickText(activity, "Tập 2 - Chương 2");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(40005L, shadowOf(activity).getResultIntent().getLongExtra("extra.chapter_post_id", 0));
    }

    @Test
    public void aManagerBindsTheAlbumToATag() throws Exception {
        // Adds a type-0 tag to board 30003. The screen shows only non-album tags, so this is the
        // single checkbox expected below.
        JsonObject tag = new JsonObject();
        tag.addProperty("tag_id", 50005);
        tag.addProperty("ba_id", 30003L);
        tag.addProperty("parent_id", 0);
        tag.addProperty("tag_type", 0);
        tag.addProperty("name", "Leo rank");
        TestServer.server.store().add("tags", tag);
        SetAlbumTagActivity activity = open(SetAlbumTagActivity.class, SetAlbumTagActivity.createIntent(context, 30003L, 70001L, 50004));
        // One child means the new tag alone is listed.
        assertTrue(waitFor(() -> activity.tagContainer.getChildCount() == 1)); // the album tag (type 1) is not offered
        android.widget.CheckBox leoRank = activity.tagContainer.getChildAt(0).findViewById(R.id.cb_tag);
        assertEquals("Leo rank", leoRank.getText().toString());
        leoRank.setChecked(true);
        // Submits the checked tag. On success the screen toasts and finishes, which the next line
        // waits for.
        activity.findViewById(R.id.sure).performClick();

        assertTrue(latestToast(), waitFor(activity::isFinishing));
        // Read after finishing, so the latest toast is the success message and not an earlier one.
        assertEquals(activity.getString(R.string.album_bind_tag_success), latestToast());
        // The store row now holds the new tag's id, showing the binding reached the server.
        assertEquals(50005, album(70001).get("tag_id").getAsInt());
    }

    /** The author opens album 70001's homepage and picks "Sửa" from its options. */
    private EditAlbumActivity editFromHomepage() throws Exception {
        // Opens the homepage of seeded album 70001 as the logged-in author.
        AlbumHomepageActivity home = open(AlbumHomepageActivity.class, AlbumHomepageActivity.newIntent(context, 70001L));
        // The options button appears only after the album has loaded, so clicking before this wait
        // would find it hidden.
        assertTrue(waitFor(() -> home.findViewById(R.id.option).getVisibility() == android.view.View.VISIBLE));
        home.findViewById(R.id.option).performClick();
        // The edit entry starts EditAlbumActivity for a result, and that captured intent is opened
        // as the screen returned.
        SeedLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sửa");
        return open(EditAlbumActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
    }
}
