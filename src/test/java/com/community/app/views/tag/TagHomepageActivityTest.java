/*
 * Opens a tag's home page and checks three things by scrolling its list: a post of the tag shows,
 * a post outside it does not, and the page was filled from the tag detail call.
 */
package com.community.app.views.tag;

import static com.community.app.SeedLogin.texts;
import static com.community.app.SeedLogin.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
public class TagHomepageActivityTest {

    /** Scrolls the list item by item (each placeholder row is taller than the screen) until the text is shown. */
    private static boolean shownInList(Activity activity, RecyclerView list, String text) {
        // Reads the adapter's item count on each pass; with no adapter yet the scan ends with
        // false and waitFor tries again.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling the main looper after each scroll lets the recycler bind the row before the
            // texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            if (texts(activity).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheTagAndItsPosts() throws Exception {
        TagHomepageActivity activity = Robolectric.buildActivity(TagHomepageActivity.class,
                TagHomepageActivity.createIntent(RuntimeEnvironment.getApplication(), 50001, 0)).setup().get();
        View root = activity.getWindow().getDecorView();

        RecyclerView list = root.findViewById(R.id.recyclerview);
        boolean shownInTime = waitFor(() -> shownInList(activity, list, "Đội tuyển Việt Nam thắng đậm"));
        // The failure message includes the shown texts and the request log.
        assertTrue(texts(activity) + " " + TestServer.server.requests(), shownInTime);
        assertTrue(texts(activity).toString(), texts(activity).contains("Đội tuyển"));
        // Checked once without waiting, after the list has already shown the tag's post.
        assertFalse(shownInList(activity, list, "Mẹo chơi Keno"));
        assertTrue(TestServer.server.requests().contains("POST /api/ba/tags/detail_page_v2"));
    }
}
