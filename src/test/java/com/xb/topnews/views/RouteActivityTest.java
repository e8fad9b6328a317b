/*
 * Checks how the app's links reach their screens. RouteActivity gets a link in extra.url, finishes
 * at once and starts one activity. With no main screen open, that is MainTabActivity with an
 * action for showing the link; with one open, it is the linked screen itself. Links from outside
 * the app are resolved by the package manager to MainTabActivity, which opens the post or, for a
 * OneLink, the board named in its af_dp parameter. Each test logs in the seeded user first.
 */
package com.xb.topnews.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.views.MainTabActivity;
import com.community.app.views.WebViewMultiProcessActivity;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.personal.PersonalInfoActivity;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.tag.TagHomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class RouteActivityTest {
    /**
     * Post 50001; the tests read that id back as a long extra.
     */
    private static final String POST = "vncommunity://post/detail?post_id=50001";

    private static Intent route(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class).putExtra("extra.url", url);
        // setup runs the whole start-up, so the route has already been taken and the activity
        // finished by the assert; getNextStartedActivity gives the intent it started, or null.
        RouteActivity activity = Robolectric.buildActivity(RouteActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withNoScreenOpenHandsTheLinkToTheMainTabsWhichOpenIt() {
        SeedLogin.asMinh();
        Intent next = route(POST);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // Only the action is compared with what buildShowUrlIntent makes, not its extras.
        assertEquals(MainTabActivity.buildShowUrlIntent(RuntimeEnvironment.getApplication(), POST).getAction(), next.getAction());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // Started with that intent, MainTabActivity opens the post itself.
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(50001L, post.getLongExtra("extra.post_id", 0));
    }

    /** A link from outside the app (a browser's, another app's), as the system resolves it. */
    private static Intent outsideLink(String link) {
        // ACTION_VIEW with CATEGORY_BROWSABLE is how a browser's link is matched, so the app's
        // intent filter must accept both.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo receiver = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        // MATCH_DEFAULT_ONLY also needs CATEGORY_DEFAULT in the filter; the link must land on
        // MainTabActivity, and the activity must be exported to be started from another app.
        assertEquals(MainTabActivity.class.getName(), receiver.name);
        assertTrue(receiver.exported);
        // Made explicit, so the activity built from it gets the same intent the system would
        // deliver.
        return view.setClassName(receiver.packageName, receiver.name);
    }

    @Test
    public void linksFromOutsideTheAppOpenTheMainTabsWhichOpenThem() {
        SeedLogin.asMinh();
        // The app's own link starts the main screen, which opens the post.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, outsideLink(POST)).setup();
        Intent post = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(50001L, post.getLongExtra("extra.post_id", 0));

        // An AppsFlyer OneLink (its af_dp the app's link to a board) comes to the open main
        // screen, which opens that board.
        main.newIntent(outsideLink("https://links.example/vn01?pid=share&af_dp="
                + Uri.encode("vncommunity://ba/homepage?ba_id=30001")));
        // newIntent hands the link to the main screen that is already created; the board id 30001
        // comes from the af_dp value, which Uri.encode put into the query percent-encoded.
        Intent board = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BaHomepageV2Activity.class.getName(), board.getComponent().getClassName());
        assertEquals(30001L, board.getLongExtra("extra.baid", 0));
    }

    @Test
    public void withTheAppOpenEachLinkOpensTheScreenItNames() {
        SeedLogin.asMinh();
        // extra.registered is set inside a bundle under the key "extras", the shape
        // MainTabActivity is started with here.
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("extra.registered", true);
        main.putExtra("extras", extras);
        // This main screen stays open, so each route below starts the linked screen directly
        // instead of going through MainTabActivity.
        Robolectric.buildActivity(MainTabActivity.class, main).setup();

        Intent post = route(POST);
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(50001L, post.getLongExtra("extra.post_id", 0));

        Intent board = route("vncommunity://ba/homepage?ba_id=30001");
        assertEquals(BaHomepageV2Activity.class.getName(), board.getComponent().getClassName());
        assertEquals(30001L, board.getLongExtra("extra.baid", 0));

        // tab=posts passes through unchanged as extra.show_tab, alongside the jacket id as a long.
        Intent user = route("vncommunity://user/homepage?jacket_id=20003&tab=posts");
        assertEquals(PersonalInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(20003L, user.getLongExtra("extra.jacketid", 0));
        assertEquals("posts", user.getStringExtra("extra.show_tab"));

        // tag_id and tag_type come through as int extras, not as longs like the ids above.
        Intent tag = route("vncommunity://tag/homepage?tag_id=7&tag_type=1");
        assertEquals(TagHomepageActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(7, tag.getIntExtra("extra.tag_id", 0));
        assertEquals(1, tag.getIntExtra("extra.tag_type", 0));

        // The url parameter is percent-encoded in the link and arrives decoded in extra.link;
        // pin_close=1 becomes the boolean true.
        Intent web = route("vncommunity://webview?url=https%3A%2F%2Fwww.forum.example%2Fhelp.html&title=Help&pin_close=1");
        assertEquals(WebViewMultiProcessActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.forum.example/help.html", web.getStringExtra("extra.link"));
        assertEquals("Help", web.getStringExtra("extra.title"));
        assertTrue(web.getBooleanExtra("extra.pin_close", false));

        // A plain web address that no handler knows goes to the browser.
        Intent plain = route("https://www.forum.example/page.html");
        // Only the action and data are checked, not which app would handle them.
        assertNotNull(plain);
        assertEquals(Intent.ACTION_VIEW, plain.getAction());
        assertEquals("https://www.forum.example/page.html", plain.getDataString());
    }
}
