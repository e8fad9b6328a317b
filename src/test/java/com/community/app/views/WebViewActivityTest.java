/*
 * Robolectric tests for WebViewActivity started through its createIntent factory. Each test builds
 * and sets up the activity, then drains the main looper. It then checks the toolbar title, the URL
 * the WebView last loaded, or the close button after a simulated page finish.
 */
package com.community.app.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.community.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void opensTheGivenUrlUnderItsTitle() {
        String link = "https://www.forum.example/help/rules.html";
        Intent intent = WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), null, link, "Rules", false);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Draining the main looper lets work posted during setup run before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The toolbar's centred title view shows the page's title.
        assertEquals("Rules", activity.titleView.getText().toString());
        assertEquals(link, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void aPinnedCloseButtonStaysShownWhenThePageFinishesLoading() {
        String link = "https://www.forum.example/help/rules.html";
        Intent intent = WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), null, link, "Rules", false);
        // The pin flag is put on the intent by its raw key after createIntent has built it.
        intent.putExtra("extra.pin_close", true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Calls the registered WebViewClient's onPageFinished directly, as a finished load would;
        // the pinned button must still be visible afterwards.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, link);
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
    }
}
