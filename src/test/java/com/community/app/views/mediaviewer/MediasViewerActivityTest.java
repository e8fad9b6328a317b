/*
 * Opens the media viewer the way a feed post or an avatar does, and checks paging, loading,
 * playback and saving with files served by the test server. open builds the intent with the
 * medias, the thumbnail's location and its transition image. It then waits until the pager adapter
 * has a current fragment, which follows the opening transition. Each test signs in and keeps
 * images in Java memory first; the saving tests also install a device media store and read its
 * rows back. The tests cover a pass over an image, a looping clip and a video, a short drag that
 * must not close the viewer, and a save that fails because the picture never loaded.
 */
package com.community.app.views.mediaviewer;

import static com.community.app.HostImages.png;
import static com.community.app.HostImages.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.DeviceMediaStore;
import com.community.app.HostImages;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.PostMedia;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.mediaviewer.item.GifVideoFragment;
import app.mediaviewer.item.PhotoFragment;
import app.mediaviewer.item.VideoFragment;
import app.remoteconfig.FileCache;

@RunWith(AppTestRunner.class)
public class MediasViewerActivityTest {
    /**
     * Builds a PostMedia of the given type with fixed 120 x 80 dimensions, the same size the
     * test's main pictures are generated at, so the shown proportions can be checked.
     */
    private static PostMedia media(PostMedia.MediaType type, String url, String cover) {
        PostMedia m = new PostMedia();
        m.type = type;
        m.url = url;
        m.cover = cover;
        m.w = 120;
        m.h = 80;
        return m;
    }

    /**
     * Reads a TextView's text by id; a missing id or a view of another type makes the cast or the
     * call throw.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opened as a feed post opens it: the post's medias, the tapped one, where its thumbnail sat. */
    private MediasViewerActivity open(PostMedia[] medias) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 40001 is the post id that the result intent must echo back at close, and 0 is the page
        // opened first.
        Intent intent = MediasViewerActivity.createIntent(app, 30001L, 40001L, medias, 0);
        // The location array is where the opening transition grows from and where the back
        // transition shrinks to.
        intent.putExtra("location", new int[]{40, 300, 320, 180});
        intent.putExtra("transition_image", medias[0].getCover());
        MediasViewerActivity activity = Robolectric.buildActivity(MediasViewerActivity.class, intent).setup().get();
        HostImages.showWindow(activity);
        // the thumbnail grows into the page, then the pages are set up
        assertTrue(SeedLogin.waitFor(() -> activity.pagerAdapter != null
                && activity.pagerAdapter.currentFragment != null));
        return activity;
    }

    @Test
    public void pagesThroughImagesGifsAndVideosAndSavesAnImage() throws Exception {
        SeedLogin.asMinh();
        HostImages.inJavaMemory();
        DeviceMediaStore mediaStore = DeviceMediaStore.install();
        String image = served("m1.png", png(120, 80), "image/png");
        String clip = served("m2.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, "video/mp4");
        String video = served("m3.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, "video/mp4");
        PostMedia[] medias = {
                media(PostMedia.MediaType.IMAGE, image, image),
                media(PostMedia.MediaType.MP4_GIF, clip, served("m2.png", png(60, 40), "image/png")),
                media(PostMedia.MediaType.VIDEO, video, served("m3.png", png(60, 40), "image/png"))};
        MediasViewerActivity activity = open(medias);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewpager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.transition_view).getVisibility());
        // The index label is one-based over the total, so page 0 of three reads "1/3".
        assertEquals("1/3", text(activity, R.id.tv_index));
        assertTrue(activity.pagerAdapter.currentFragment instanceof PhotoFragment);
        // the picture comes from the server and is shown at its own proportions (120 x 80)
        PhotoFragment photo = (PhotoFragment) activity.pagerAdapter.currentFragment;
        assertTrue(SeedLogin.waitFor(() -> photo.photoView.getAttacher().getDisplayRect() != null));
        RectF shown = photo.photoView.getAttacher().getDisplayRect();
        // The display rect's ratio must match the 120 x 80 source: 120 / 80 = 1.5, within 0.01.
        assertEquals(1.5f, shown.width() / shown.height(), 0.01f);
        assertTrue(TestServer.server.requests().contains("GET /files/m1.png"));

        activity.viewPager.setCurrentItem(1);
        assertTrue(SeedLogin.waitFor(() -> activity.pagerAdapter.currentFragment instanceof GifVideoFragment));
        assertEquals("2/3", text(activity, R.id.tv_index));
        // Saving is INVISIBLE rather than GONE on the clip's page, so the bar keeps its space
        // while the button is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_save).getVisibility());
        // the looping clip is fetched into the video cache
        assertTrue(SeedLogin.waitFor(() -> FileCache.getInstance(activity).getCachedFile(clip) != null));

        activity.viewPager.setCurrentItem(2);
        assertTrue(SeedLogin.waitFor(() -> activity.pagerAdapter.currentFragment instanceof VideoFragment));
        assertEquals("3/3", text(activity, R.id.tv_index));
        // on mobile data the video waits for a tap on play
        VideoFragment videoPage = (VideoFragment) activity.pagerAdapter.currentFragment;
        View prompt = videoPage.getView().findViewById(R.id.play_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // The player stays idle until the play button is tapped; the tap hides the prompt and
        // starts playback with the video's address as the event link.
        assertTrue(videoPage.player.isIdle());
        videoPage.getView().findViewById(R.id.btn_show_play).performClick();
        assertEquals(View.GONE, prompt.getVisibility());
        assertFalse(videoPage.player.isIdle());
        assertEquals(video, videoPage.videoEvent.link);

        // Going back to the picture makes the save button visible again, which the save below
        // needs.
        activity.viewPager.setCurrentItem(0);
        assertTrue(SeedLogin.waitFor(() -> activity.pagerAdapter.currentFragment instanceof PhotoFragment));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_save).getVisibility());
        // The write permission is granted before the tap, so the save does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tv_save).performClick();

        assertTrue(SeedLogin.waitFor(() -> SeedLogin.latestToast() != null));
        assertTrue(SeedLogin.latestToast(), SeedLogin.latestToast().startsWith("Image saved to"));
        List<ContentValues> saved = mediaStore.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        assertEquals(1, saved.size());
        File file = new File(saved.get(0).getAsString(MediaStore.MediaColumns.DATA));
        // The saved file must have the length of a freshly generated 120 x 80 PNG, the same call
        // that produced the bytes served as m1.png.
        assertEquals(png(120, 80).length, file.length());

        // back shrinks the page to where it was opened from, then closes on the page shown
        activity.onBackPressed();
        assertTrue(SeedLogin.waitFor(activity::isFinishing));
        // Closing reports RESULT_OK with page 0, the page shown last because the pager was moved
        // back there, and the post id from the intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("extra.index", -1));
        assertEquals(40001L, shadowOf(activity).getResultIntent().getLongExtra("extra.post_id", 0));
    }

    @Test
    public void aShortDragOnTheSecondPictureSnapsBackToIt() throws Exception {
        SeedLogin.asMinh();
        HostImages.inJavaMemory();
        String first = served("m4.png", png(120, 80), "image/png");
        String second = served("m5.png", png(120, 80), "image/png");
        MediasViewerActivity activity = open(new PostMedia[]{
                media(PostMedia.MediaType.IMAGE, first, first), media(PostMedia.MediaType.IMAGE, second, second)});
        activity.viewPager.setCurrentItem(1);
        // Page 1 is settled once scrollX equals one page width plus the page margin: 1 x (width +
        // margin).
        assertTrue(SeedLogin.waitFor(() -> activity.pagerAdapter.currentFragment instanceof PhotoFragment
                && activity.viewPager.getScrollX() == activity.viewPager.getWidth() + activity.viewPager.getPageMargin()));
        int pageScrollX = activity.viewPager.getScrollX();

        // the picture is pulled down a little and let go: too short to close the viewer
        float x = activity.viewPager.getWidth() / 2f;
        float y = activity.viewPager.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 30 px move down within 100 ms pulls the content, so scrollY turns negative while the
        // finger is down.
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x, y + 30, 0));
        assertTrue(activity.viewPager.getScrollY() < 0);
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y + 30, 0));
        // After release the app bar is visible again and scrollY is back at 0, which is the snap
        // back.
        assertTrue(SeedLogin.waitFor(() -> activity.appBar.getVisibility() == View.VISIBLE && activity.viewPager.getScrollY() == 0));

        assertFalse(activity.isFinishing());
        assertEquals(1, activity.viewPager.getCurrentItem());
        // An unchanged scrollX shows that the vertical drag did not shift the horizontal page.
        assertEquals(pageScrollX, activity.viewPager.getScrollX());
    }

    @Test
    public void anImageThatHasNotLoadedIsNotSaved() throws Exception {
        SeedLogin.asMinh();
        HostImages.inJavaMemory();
        DeviceMediaStore mediaStore = DeviceMediaStore.install();
        // opened from an avatar: the picture's address only, no transition; the server has no such file
        String[] urls = {TestServer.server.url() + "/files/avatar.png"};
        MediasViewerActivity activity = Robolectric.buildActivity(MediasViewerActivity.class,
                MediasViewerActivity.createUrlIntent(RuntimeEnvironment.getApplication(), urls, 0)).setup().get();
        HostImages.showWindow(activity);
        assertTrue(SeedLogin.waitFor(() -> activity.pagerAdapter != null && activity.pagerAdapter.currentFragment != null));
        assertEquals("1/1", text(activity, R.id.tv_index));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tv_save).performClick();

        assertTrue(SeedLogin.waitFor(() -> SeedLogin.latestToast() != null));
        // The failure toast comes from a string resource, and the media store must stay empty.
        assertEquals(activity.getString(R.string.image_save_failed), SeedLogin.latestToast());
        assertTrue(mediaStore.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }
}
