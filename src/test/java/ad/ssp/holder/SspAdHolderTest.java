/*
 * Robolectric tests that stock ads in the test server's ad inventory, open a board's homepage and
 * check the ads in its feed. Each ad style must be bound to its own holder class, impressions and
 * clicks must be reported, and tapped media must play in place. A network slot with no ready ad
 * must fall back to its default ad or be dropped. signedIn stores a login token and user before
 * each test, and leaveAsBefore resets the store after it. Each test stocks its ads before building
 * the activity, because setup is what loads the feed. adRows collects the bound ad holders by sid,
 * and tracks counts the tracking records the server stored.
 */
package ad.ssp.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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

import java.util.HashMap;
import java.util.Map;

import app.prefs.AppPrefs;

/**
 * The h2000dp qualifier gives a screen 2000dp tall, so many feed rows are laid out at once.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SspAdHolderTest {
    @Before
    public void signedIn() {
        // With windows marked visible, the feed's views count as being on screen.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // Clearing the store first means no inventory or track records from an earlier test change
        // the counts below.
        TestServer.server.store().reset();
        // The board feed is requested as this logged-in user, with user id 10002 and jacket id
        // 20003.
        AppPrefs.setLoginToken("seed-token-lan");
        LoginUser user = new LoginUser();
        user.setUserId(10002);
        user.setJacketId(20003);
        AppPrefs.setLoginUser(user);
    }

    @After
    public void leaveAsBefore() {
        // Clearing the property returns Robolectric's default window visibility to the tests that
        // run next.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        // The ads stocked here are not left for other tests.
        TestServer.server.store().reset();
    }

    /**
     * Gson's JsonParser parses leniently, so the single-quoted JSON used throughout these tests is
     * accepted. Each call adds one record to the ad_inventory collection.
     */
    static void stock(String json) {
        TestServer.server.store().add("ad_inventory", JsonParser.parseString(json).getAsJsonObject());
    }

    /**
     * Counts the ad_tracks records whose ev and sid both match. For example, tracks("imp", "f1")
     * counts the impressions of ad f1. A record missing either field would throw on
     * get(...).getAsString().
     */
    static long tracks(String ev, String sid) {
        return TestServer.server.store().where("ad_tracks", t -> ev.equals(t.get("ev").getAsString())
                && sid.equals(t.get("sid").getAsString())).size();
    }

    /** Scrolls the board's feed through and keeps the ad holder bound at each ad row, by its ad's sid. */
    static Map<String, SspAdHolder> adRows(RecyclerView list) {
        // A later row with the same sid replaces the earlier holder in the map.
        Map<String, SspAdHolder> rows = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row is only bound once it is laid out. Scrolling to it and idling the main looper
            // runs that layout, so findViewHolderForAdapterPosition does not return null for rows
            // below the screen.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // Rows that are not ads are skipped.
            if (h instanceof SspAdHolder) {
                rows.put(((SspAdHolder) h).advert.getSid(), (SspAdHolder) h);
            }
        }
        return rows;
    }

    @Test
    public void boardFeedShowsEachAdStyleInItsHolderAndReportsImpressionAndClick() throws Exception {
        // The format string wraps the URL in single quotes, so String.format(pic, "a") gives a
        // quoted JSON string ending in a.png.
        String pic = "'https://cdn.ads-backend.example/files/%s.png'";
        stock("{'placement':'feed','sid':'f1','style_id':'flow_img_s_1','title':'Small picture ad','desc':'Shop',"
                + "'button':'Open','images':[" + String.format(pic, "a") + "],'link':'https://shop.example/1'}");
        stock("{'placement':'feed','sid':'f2','style_id':'flow_img_s_3','title':'Three pictures ad','images':["
                + String.format(pic, "b") + "," + String.format(pic, "c") + "," + String.format(pic, "d") + "],'link':'https://shop.example/2'}");
        stock("{'placement':'feed','sid':'f3','style_id':'flow_img_b','title':'Big picture ad','images':["
                + String.format(pic, "e") + "],'link':'https://shop.example/3'}");
        stock("{'placement':'feed','sid':'f4','style_id':'flow_gif','title':'Gif ad','gif':'https://cdn.ads-backend.example/files/g.gif',"
                + "'link':'https://shop.example/4'}");
        stock("{'placement':'feed','sid':'f5','style_id':'flow_video','title':'Video ad','video':'https://cdn.ads-backend.example/files/v.mp4',"
                + "'link':'https://shop.example/5'}");
        // The VAST XML uses single-quoted attributes, so the JSON value around it is
        // double-quoted.
        stock("{'placement':'feed','sid':'f6','style_id':'flow_vast_video','title':'Vast ad','vast':\"<VAST version='2.0'><Ad><InLine>"
                + "<Creatives><Creative><Linear><MediaFiles><MediaFile type='video/mp4' width='640' height='360'>"
                + "https://cdn.ads-backend.example/files/vast.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives>"
                + "</InLine></Ad></VAST>\",'link':'https://shop.example/6'}");
        // setup() runs create, start and resume, which starts the feed request for board 30001.
        BaHomepageV2Activity activity = Robolectric.buildActivity(BaHomepageV2Activity.class,
                BaHomepageV2Activity.createIntent(RuntimeEnvironment.getApplication(), 30001L)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // waitFor polls until all six ads are bound. If it times out, the message lists the
        // requests the server received.
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> adRows(list).size() == 6));

        Map<String, SspAdHolder> rows = adRows(list);
        assertEquals("Small picture ad", ((SmallPicViewHolder) rows.get("f1")).titleView.getText().toString());
        assertEquals("Open", rows.get("f1").linkButton.getText().toString());
        assertEquals("Three pictures ad", ((TriPicViewHolder) rows.get("f2")).titleView.getText().toString());
        // The flow_img_b ad is expected in a TextOnlyViewHolder.
        assertEquals("Big picture ad", ((TextOnlyViewHolder) rows.get("f3")).titleView.getText().toString());
        assertEquals("Gif ad", ((GifViewHolder) rows.get("f4")).titleView.getText().toString());
        assertEquals("Video ad", ((FlowVideoViewHolder) rows.get("f5")).titleView.getText().toString());
        assertTrue(rows.get("f6") instanceof VastViewHolder);

        // Shown on screen: the impression tracker reaches the ad server once.
        list.scrollToPosition(0);
        // The count must be exactly 1, so a repeated impression for the same ad fails this check.
        assertTrue(SeedLogin.waitFor(() -> tracks("imp", "f1") == 1));

        SspAdHolder small = rows.get("f1");
        // One tap on the content view must both record a click track and start an activity whose
        // data is the ad's link.
        small.contentView.performClick();
        assertTrue(SeedLogin.waitFor(() -> tracks("click", "f1") == 1));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("https://shop.example/1", String.valueOf(opened.getData()));
    }

    @Test
    public void smallPictureAdWithoutTitleOrTagColourStillShowsInTheBoardFeed() throws Exception {
        // This ad has no title field, unlike f1 in the first test.
        stock("{'placement':'feed','sid':'n1','style_id':'flow_img_s_1','desc':'Shop','button':'Open',"
                + "'images':['https://cdn.ads-backend.example/files/a.png'],'link':'https://shop.example/1'}");
        BaHomepageV2Activity activity = Robolectric.buildActivity(BaHomepageV2Activity.class,
                BaHomepageV2Activity.createIntent(RuntimeEnvironment.getApplication(), 30001L)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Only n1 is stocked, so the wait is keyed on its sid instead of a row count.
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> adRows(list).containsKey("n1")));
        SspAdHolder row = adRows(list).get("n1");
        assertEquals("Open", row.linkButton.getText().toString());

        // A tag with text and no colour shows in the default text colour.
        com.xb.topnews.ad.ssp.bean.asset.AdAsset.Tag tag = new com.xb.topnews.ad.ssp.bean.asset.AdAsset.Tag();
        // Only the tag is passed to bindAsset; the five other arguments are null.
        tag.text = "New";
        row.bindAsset(tag, null, null, null, null, null);
        // The tag is drawn as the first child of tagsContainer, as a TextView that holds its text.
        assertEquals("New", ((android.widget.TextView) row.tagsContainer.getChildAt(0)).getText().toString());
    }

    @Test
    public void tappedGifVideoAndVastAdsPlayInPlaceAndTheVastLinkOpensItsVideoLanding() throws Exception {
        stock("{'placement':'feed','sid':'g1','style_id':'flow_gif','title':'Gif ad','gif':'https://cdn.ads-backend.example/files/g.gif',"
                + "'link':'https://shop.example/4'}");
        stock("{'placement':'feed','sid':'v1','style_id':'flow_video','title':'Video ad','video':'https://cdn.ads-backend.example/files/v.mp4',"
                + "'link':'https://shop.example/5'}");
        // Unlike f6, this VAST ad has a ClickThrough, which the landing check at the end relies
        // on.
        stock("{'placement':'feed','sid':'x1','style_id':'flow_vast_video','title':'Vast ad','vast':\"<VAST version='2.0'><Ad><InLine>"
                + "<Creatives><Creative><Linear><MediaFiles><MediaFile type='video/mp4' width='640' height='360'>"
                + "https://cdn.ads-backend.example/files/vast.mp4</MediaFile></MediaFiles><VideoClicks><ClickThrough>"
                + "https://shop.example/vast</ClickThrough></VideoClicks></Linear></Creative></Creatives></InLine></Ad></VAST>\","
                + "'link':'https://shop.example/6'}");
        BaHomepageV2Activity activity = Robolectric.buildActivity(BaHomepageV2Activity.class,
                BaHomepageV2Activity.createIntent(RuntimeEnvironment.getApplication(), 30001L)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertTrue(SeedLogin.waitFor(() -> adRows(list).size() == 3));
        Map<String, SspAdHolder> rows = adRows(list);

        GifViewHolder gif = (GifViewHolder) rows.get("g1");
        gif.picContainer.performClick();
        // After the tap, the gif holder must have a gif view.
        assertNotNull(gif.findGifView());
        FlowVideoViewHolder video = (FlowVideoViewHolder) rows.get("v1");
        video.picContainer.performClick();
        assertNotNull(video.getVideoView());
        VastViewHolder vast = (VastViewHolder) rows.get("x1");
        vast.picContainer.performClick();
        // The VAST video view appears only after a later step, so this is polled instead of
        // asserted straight away.
        assertTrue(SeedLogin.waitFor(vast::hasVideoView));

        // Once playing, a tap on the VAST video opens its click-through with the video on top.
        vast.picContainer.performClick();
        assertTrue(SeedLogin.waitFor(() -> tracks("click", "x1") == 1));
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.xb.topnews.ad.views.AdVideoLandingActivity.class.getName(), landing.getComponent().getClassName());
        // The landing gets the VAST ClickThrough URL, not the ad's link field.
        assertEquals("https://shop.example/vast", landing.getStringExtra("extra.link"));
    }

    @Test
    public void networkSlotWithNoReadyAdShowsItsDefaultAdOrLeavesTheFeed() throws Exception {
        // The remote config names the Audience Network placement the app keeps native ads of.
        TestServer.server.store().config().getAsJsonObject("remote_config").add("facebook_ad",
                JsonParser.parseString("{'list_placement_id':'fb_feed','cache_size':1}"));
        // n1 carries full creative fields, which serve as its default ad; n2 has only its source
        // and placement.
        stock("{'placement':'feed','sid':'n1','source':'facebook','placement_id':'fb_feed','style_id':'flow_img_s_1',"
                + "'title':'Default ad','images':['https://cdn.ads-backend.example/files/d.png'],'link':'https://shop.example/d'}");
        stock("{'placement':'feed','sid':'n2','source':'facebook','placement_id':'fb_feed'}");
        BaHomepageV2Activity activity = Robolectric.buildActivity(BaHomepageV2Activity.class,
                BaHomepageV2Activity.createIntent(RuntimeEnvironment.getApplication(), 30001L)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertTrue(SeedLogin.waitFor(() -> adRows(list).containsKey("n1")));

        // No network ad is ready: the slot with a default ad shows it as the app's own ad, the other is dropped.
        SspAdHolder shown = adRows(list).get("n1");
        // The default ad is bound like an own small-picture ad.
        assertTrue(shown instanceof SmallPicViewHolder);
        assertEquals("Default ad", ((SmallPicViewHolder) shown).titleView.getText().toString());
        app.adapter.FeedsAdapter<?> adapter = (app.adapter.FeedsAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertTrue(adapter.getItemViewType(i) != 36);
        }

        // The remote config starts the placement's loading through the Audience Network wrapper,
        // which gets no ad here: nothing is ready to take.
        app.remoteconfig.RemoteConfigManager.instance = null; // no fetch state left by an earlier test's screens
        // The fetch runs on the config's thread, so the placement is checked by polling below.
        app.remoteconfig.RemoteConfigManager.getInstance().fetchRemoteConfig(activity);
        // The placement and its loader are filled in on the config's thread.
        assertTrue(SeedLogin.waitFor(() -> sdk.base.ads.CacheStore.instance.placements.containsKey("facebook")
                && sdk.base.ads.CacheStore.instance.placements.get("facebook").loaders.get("fb_feed") != null
                && !sdk.base.ads.CacheStore.instance.placements.get("facebook").loaders.get("fb_feed").ads.isEmpty()));
        // This is the first ad object the fb_feed loader holds.
        app.ads.core.AdView loading = sdk.base.ads.CacheStore.instance.placements.get("facebook").loaders.get("fb_feed").ads.get(0);
        assertTrue(loading instanceof app.news.core.ads.model.facebook.FacebookAdWrapper);
        // The wrapper exists, but it has not loaded an ad, so takeAd has nothing to return and
        // gives null.
        assertFalse(loading.isAdLoaded());
        assertNull(sdk.base.ads.CacheStore.instance.takeAd("facebook", "fb_feed"));
    }
}
