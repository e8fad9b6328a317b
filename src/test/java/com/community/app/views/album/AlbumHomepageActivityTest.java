/*
 * Checks that the album homepage shows album 70001's title and both seeded chapters loaded from
 * the stub server, and that a recreated activity loads and shows them again.
 */
package com.community.app.views.album;

import static com.community.app.SeedLogin.texts;
import static com.community.app.SeedLogin.waitFor;
import static org.junit.Assert.assertTrue;

import com.community.app.AppTestRunner;
import com.community.app.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp") // the list sits below the header rows of the page
public class AlbumHomepageActivityTest {

    @Test
    public void showsTheAlbumWithItsChapters() throws Exception {
        // Resetting here matters because this class has no `@Before` and other classes edit album
        // 70001.
        TestServer.server.store().reset(); // the seeded album, whatever earlier tests changed
        AlbumHomepageActivity activity = Robolectric.buildActivity(AlbumHomepageActivity.class,
                AlbumHomepageActivity.newIntent(RuntimeEnvironment.getApplication(), 70001L)).setup().get();

        // Both the title and a chapter row are awaited, since they arrive through separate
        // requests.
        boolean shownInTime = waitFor(() -> texts(activity).contains("Tập 2 - Chương 2") && texts(activity).contains("Nhật ký game"));
        // On a timeout, the message lists the texts on screen and the requests sent, to show which
        // load never arrived.
        assertTrue(texts(activity) + " " + TestServer.server.requests(), shownInTime);
        assertTrue(texts(activity).toString(), texts(activity).contains("Tập 1 - Chương 1"));
        // Confirms the chapters came from the base chapter list endpoint.
        assertTrue(TestServer.server.requests().contains("POST /api/album/get_base_chapter_list"));
    }

    @Test
    public void aTurnedScreenShowsTheAlbumAgain() throws Exception {
        TestServer.server.store().reset();
        ActivityController<AlbumHomepageActivity> controller = Robolectric.buildActivity(AlbumHomepageActivity.class,
                AlbumHomepageActivity.newIntent(RuntimeEnvironment.getApplication(), 70001L)).setup();
        // The first load must finish, so that recreation starts from a screen that had shown the
        // album.
        assertTrue(waitFor(() -> texts(controller.get()).contains("Nhật ký game")));

        // the phone is turned: the screen is made anew from its saved state
        controller.recreate();
        // After `recreate()` the controller holds a new activity instance, so the old reference is
        // not reused.
        AlbumHomepageActivity activity = controller.get();
        assertTrue(texts(activity).toString(), waitFor(() -> texts(activity).contains("Nhật ký game")));
    }
}
