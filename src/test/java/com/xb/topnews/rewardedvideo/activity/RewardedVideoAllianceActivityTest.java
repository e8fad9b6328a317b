/*
 * Opens the rewarded video screen for a source name and checks how it ends. A known network source
 * builds an ad for placement fb_reward, then finishes with RESULT_CANCELED and no reward once the
 * load fails to fill. An unknown source gets no ad and finishes at once.
 */
package com.xb.topnews.rewardedvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ad.alliance.AllianceAd;
import app.news.core.ad.activity.BaseRewardedVideoActivity;

@RunWith(AppTestRunner.class)
public class RewardedVideoAllianceActivityTest {
    static RewardedVideoAllianceActivity open(String source) {
        // The intent carries the source and the placement id, and setup runs the activity through
        // creation, start and resume.
        return Robolectric.buildActivity(RewardedVideoAllianceActivity.class, BaseRewardedVideoActivity.createIntent(
                RuntimeEnvironment.getApplication(), RewardedVideoAllianceActivity.class, source, "fb_reward")).setup().get();
    }

    @Test
    public void audienceNetworkRewardedVideoWithNoFillClosesWithoutReward() throws Exception {
        RewardedVideoAllianceActivity activity = open("facebook");
        // The registered network builds the placement's rewarded video and loads it.
        assertTrue(RewardedVideoAllianceActivity.getAllianceAd(activity) instanceof AllianceAd);
        assertEquals("fb_reward", RewardedVideoAllianceActivity.getAllianceAd(activity).getPlacementId());

        // The finish comes after the ad's load, so it is awaited rather than checked at once.
        assertTrue(SeedLogin.waitFor(activity::isFinishing));
        assertFalse(activity.rewarded);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void sourceWithNoNetworkClosesAtOnce() {
        RewardedVideoAllianceActivity activity = open("unknown_network");
        // No ad is made for an unknown source, and the activity is already finishing right after
        // setup, with no wait.
        assertNull(RewardedVideoAllianceActivity.getAllianceAd(activity));
        assertTrue(activity.isFinishing());
    }
}
