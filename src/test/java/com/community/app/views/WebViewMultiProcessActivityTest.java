/*
 * Robolectric test of a link opened through WebPageIntents while no multi-process switch is saved.
 * The link must resolve to WebViewMultiProcessActivity, load under its title, and expose a
 * JavaScript interface named "vncommunity". The interface's jsbridge method is then called by
 * reflection with a JSON request, as page script would call it. That request must add exactly one
 * menu item to the title bar.
 */
package com.community.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import app.remoteconfig.WebPageIntents;

@RunWith(AppTestRunner.class)
public class WebViewMultiProcessActivityTest {
    @Test
    public void aTrustedPageOpensInTheWebviewProcessWithItsTitleAndTheAppBridge() throws Exception {
        String link = "https://www.forum.example/event/lucky.html";
        // As the app's links open a page (multi-process on by default: no switch saved yet).
        Intent intent = WebPageIntents.createIntent(RuntimeEnvironment.getApplication(), link, "Lucky week", true);
        // The factory chooses the activity class, so this checks that the multi-process one was
        // picked.
        assertEquals(WebViewMultiProcessActivity.class.getName(), intent.getComponent().getClassName());

        WebViewMultiProcessActivity activity = Robolectric.buildActivity(WebViewMultiProcessActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lucky week", activity.titleView.getText().toString());
        assertEquals(link, shadowOf(activity.webView).getLastLoadedUrl());

        // The page (trusted: it may call the bridge) asks the app for a menu in the title bar.
        Object bridge = shadowOf(activity.webView).getJavascriptInterface("vncommunity");
        assertNotNull(bridge);
        // setAccessible lets the reflective call through even when the bridge's class is not
        // public.
        Method call = bridge.getClass().getMethod("jsbridge", String.class);
        call.setAccessible(true);
        // The request names method pageMenus, callback cb and one menu with id 7 and title Rules,
        // so one child whose tv_title reads Rules is expected.
        call.invoke(bridge, "{\"method\":\"pageMenus\",\"callback\":\"cb\",\"params\":{\"menus\":[{\"id\":7,\"title\":\"Rules\"}]}}");
        // Draining again lets anything the bridge posted to the main thread run before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.menusContainer.getChildCount());
        TextView menuTitle = activity.menusContainer.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Rules", menuTitle.getText().toString());
    }
}
