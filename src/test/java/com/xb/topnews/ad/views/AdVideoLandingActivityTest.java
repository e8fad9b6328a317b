/*
 * Checks the screens a feed video ad opens when tapped: a landing page with the video above the
 * advertiser's web page, or an install screen for an ad with a button and market_url. The shared
 * helper adds the ad JSON to the server's ad_inventory and opens a board homepage. It scrolls the
 * feed until a FlowVideoViewHolder row is bound, taps it twice, waits for exactly one click track
 * and returns the started intent. Setup and teardown reset the store, and setup sets a logged-in
 * user.
 */
package com.xb.topnews.ad.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.LoginUser;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.google.gson.JsonParser;
import com.xb.community.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.ssp.holder.FlowVideoViewHolder;
import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AdVideoLandingActivityTest {
    static final String VIDEO = "https://cdn.ads-backend.example/files/v.mp4";

    @Before
    public void signedIn() {
        TestServer.server.store().reset();
        AppPrefs.setLoginToken("seed-token-lan");
        LoginUser user = new LoginUser();
        user.setUserId(10002);
        user.setJacketId(20003);
        AppPrefs.setLoginUser(user);
    }

    @After
    public void noAdsLeft() {
        TestServer.server.store().reset();
    }

    /** The board feed's video ad, played in place and then tapped: the screen it opens. */
    static Intent openFromFeedVideo(String ad) throws Exception {
        TestServer.server.store().add("ad_inventory", JsonParser.parseString(ad).getAsJsonObject());
        BaHomepageV2Activity board = Robolectric.buildActivity(BaHomepageV2Activity.class,
                BaHomepageV2Activity.createIntent(RuntimeEnvironment.getApplication(), 30001L)).setup().get();
        RecyclerView list = board.findViewById(R.id.recyclerview);
        // A one-slot array lets the polling lambda keep the holder it found.
        FlowVideoViewHolder[] row = {null};
        assertTrue(SeedLogin.waitFor(() -> {
            // Each position is scrolled to and the looper idled so its holder is bound before the
            // type check; the loop stops at the first video row.
            for (int i = 0; i < list.getAdapter().getItemCount() && row[0] == null; i++) {
                list.scrollToPosition(i);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                if (list.findViewHolderForAdapterPosition(i) instanceof FlowVideoViewHolder) {
                    row[0] = (FlowVideoViewHolder) list.findViewHolderForAdapterPosition(i);
                }
            }
            return row[0] != null;
        }));
        // Two taps are made, yet exactly one click track is expected below, so only one of them
        // counts as a click.
        row[0].picContainer.performClick();
        row[0].picContainer.performClick();
        assertTrue(SeedLogin.waitFor(() -> TestServer.server.store().where("ad_tracks",
                t -> "click".equals(t.get("ev").getAsString())).size() == 1));
        // Read only after the click track is seen, by which point the board has started the next
        // screen.
        return shadowOf(board).getNextStartedActivity();
    }

    @Test
    public void videoAdLandingPlaysTheVideoAboveTheAdvertisersPage() throws Exception {
        Intent intent = openFromFeedVideo("{'placement':'feed','sid':'w1','style_id':'flow_video','title':'Watch',"
                + "'video':'" + VIDEO + "','link':'https://shop.example/page'}");
        assertEquals(AdVideoLandingActivity.class.getName(), intent.getComponent().getClassName());

        AdVideoLandingActivity landing = Robolectric.buildActivity(AdVideoLandingActivity.class, intent).setup().get();
        // The web view loads the ad's link while the video fragment holds the ad's video URL and
        // its player has started.
        assertEquals("https://shop.example/page", shadowOf(landing.webView).getLastLoadedUrl());
        assertEquals(VIDEO, landing.videoFragment.playUrl);
        assertTrue(landing.videoFragment.player.isStarted());
        // The player's end state (its replay button) stays hidden until the video completes.
        assertFalse(SeedLogin.texts(landing).toString(), SeedLogin.texts(landing).contains(landing.getString(R.string.ads_replay)));
    }

    @Test
    public void appAdInstallScreenPlaysTheVideoAndItsButtonOpensTheStore() throws Exception {
        Intent intent = openFromFeedVideo("{'placement':'feed','sid':'w2','style_id':'flow_video','title':'Get the game',"
                + "'button':'Install now','video':'" + VIDEO + "','link':'https://shop.example/game',"
                + "'market_url':'market://details?id=example.game'}");
        // This ad, unlike the first, carries button and market_url, and its tap opens the install
        // screen instead of the landing one.
        assertEquals(AdVideoInstallActivity.class.getName(), intent.getComponent().getClassName());

        AdVideoInstallActivity install = Robolectric.buildActivity(AdVideoInstallActivity.class, intent).setup().get();
        assertEquals("Get the game", ((TextView) install.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Install now", ((TextView) install.findViewById(R.id.tv_install)).getText().toString());
        assertEquals(VIDEO, install.videoFragment.playUrl);

        install.findViewById(R.id.layout_install).performClick();
        Intent store = shadowOf(install).getNextStartedActivity();
        // The install button starts an intent whose data is exactly the ad's market_url.
        assertEquals("market://details?id=example.game", String.valueOf(store.getData()));
    }
}
