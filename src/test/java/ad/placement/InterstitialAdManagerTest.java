package ad.placement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonParser;
import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.frequency.WaitInfo;
import app.ad.AdInstance;
import app.ad.AdListener;
import app.ads.RequestFactory;
import app.modules.ads.core.AdsManager;

@RunWith(AppTestRunner.class)
public class InterstitialAdManagerTest {
    /** What the placement's listeners were told (the interstitial's shower registers one). */
    static class Told implements AdListener {
        final List<String> events = new ArrayList<>();
        PlacementAd last;

        @Override
        public void onAdLoadError(AdInstance ad, int errorCode, String errorMsg) {
            last = (PlacementAd) ad;
            events.add(errorCode + " " + errorMsg);
        }
    }

    @After
    public void noPlacementsLeft() {
        TestServer.server.store().reset();
    }

    @Test
    public void configuredPlacementLoadsItsSourcesByPriceThenNoFillHoldsThemBackByTheFrequencyRules() throws Exception {
        // No fetch state left by an earlier test's app: the placements are asked for afresh.
        PlacementManager.instance = null;
        TestServer.server.store().reset();
        TestServer.server.store().add("ad_placements", JsonParser.parseString("{'xb_placement':'inter_home',"
                + "'sdk_group':[{'source':'facebook','placement':'fb_low','price':1.0},{'source':'facebook','placement':'fb_high','price':3.0}],"
                + "'placement_frequency_control':{'common':[{'code':-1,'wait':300}]}}").getAsJsonObject());
        // Asked as the ads component does when it starts; the interstitial's shower listens to the placement.
        PlacementManager.fetchConfig(RuntimeEnvironment.getApplication());
        Told told = new Told();
        PlacementManager.instance.callbacks.put("inter_home", new ArrayList<>(Arrays.asList(told)));
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> !told.events.isEmpty()));

        // Audience Network has no ad here: each source was tried, highest price first, then no fill.
        assertEquals(Arrays.asList("1007 Not fill"), told.events);
        AdSdkLogGroupInfoItem[] tried = told.last.getSdkGroupInfos();
        assertEquals(2, tried.length);
        assertEquals("fb_high", tried[0].getPlacement());
        assertEquals("fb_low", tried[1].getPlacement());
        assertFalse(tried[0].isSuccess());
        InterstitialAdManager manager = (InterstitialAdManager) PlacementManager.instance.loaders.get("inter_home");
        assertEquals(null, manager.currentAd);
        // The first result was a failure: the ad server is no longer asked to answer from its cache.
        assertFalse(((RequestFactory) AdsManager.instance.sdkCallback).allowCache);

        // The error (-1) makes both sources wait 300 s: the next load asks neither and ends in no fill.
        WaitInfo wait = manager.frequencyCache.getSourceState("facebook").getPlacementState("fb_high").getRemainingWait();
        assertEquals(-1, wait.code);
        assertTrue(wait.waitMillis > 290_000);
        manager.requestLoad();
        assertEquals(2, told.events.size());
        assertNotNull(told.last);
        assertArrayEquals(new AdSdkLogGroupInfoItem[0], told.last.getSdkGroupInfos());
    }
}
