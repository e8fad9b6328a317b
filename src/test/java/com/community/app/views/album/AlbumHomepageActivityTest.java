package com.community.app.views.album;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp") // the list sits below the header rows of the page
public class AlbumHomepageActivityTest {

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return done.getAsBoolean();
    }

    /** The visible texts of the screen, one a line. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    @Test
    public void showsTheAlbumWithItsChapters() throws Exception {
        TestServer.server.store().reset(); // the seeded album, whatever earlier tests changed
        AlbumHomepageActivity activity = Robolectric.buildActivity(AlbumHomepageActivity.class,
                AlbumHomepageActivity.newIntent(RuntimeEnvironment.getApplication(), 70001L)).setup().get();
        View root = activity.getWindow().getDecorView();

        boolean shownInTime = waitFor(() -> texts(root).contains("Chương 2") && texts(root).contains("Nhật ký game"));
        assertTrue(texts(root) + TestServer.server.requests(), shownInTime);
        String shown = texts(root);
        assertTrue(shown, shown.contains("Nhật ký game"));
        assertTrue(shown, shown.contains("Chương 1"));
        assertTrue(TestServer.server.requests().contains("POST /api/album/get_base_chapter_list"));
    }
}
