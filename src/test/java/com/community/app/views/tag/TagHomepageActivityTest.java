package com.community.app.views.tag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
public class TagHomepageActivityTest {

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

    /** Scrolls the list item by item (each placeholder row is taller than the screen) until the text is shown. */
    private static boolean shownInList(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (texts(list).contains(text)) {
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
        boolean shownInTime = waitFor(() -> shownInList(list, "Đội tuyển Việt Nam thắng đậm"));
        assertTrue(texts(root) + TestServer.server.requests(), shownInTime);
        String shown = texts(root);
        assertTrue(shown, shown.contains("Đội tuyển"));
        assertFalse(shownInList(list, "Mẹo chơi Keno"));
        assertTrue(TestServer.server.requests().contains("POST /api/ba/tags/detail_page_v2"));
    }
}
