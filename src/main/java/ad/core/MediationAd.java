/*
 * Tries the group's items in order until one fills. loadAd first detaches and destroys the
 * previous source ad and clears sourceAd and the logs, then calls loadNext. loadNext creates each
 * item's ad through AdFactory and starts it with a SourceListener. A fill logs success and makes
 * that ad sourceAd. A failure logs the error code, destroys the ad and moves on to the next item.
 * When the items run out, the load fails with 5002. destroy sets destroyed, which stops loadNext
 * and suppresses that failure.
 */
package ad.core;

import android.content.Context;

import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.util.ArrayList;
import java.util.List;

import ad.error.AdError;
import ad.error.AdFactory;
import app.news.core.rewardvideo.RewardVideoAd;

/**
 * A rewarded video over a group of sources: they are loaded one after another until one fills
 * (sourceAd), which is then the ad shown. Each source's outcome is kept in info.groupInfos.
 */
public class MediationAd extends BaseAd implements RewardVideoAd {

    public static class MediationInfo {
        public final List<AdSdkLogGroupInfoItem> groupInfos = new ArrayList<>();
    }

    public final Context context;
    public final List<AllianceItem> group = new ArrayList<>();
    public final MediationInfo info = new MediationInfo();
    /**
     * Set only after a source fills; until then isAdLoaded is false, isAdInvalidated is true and
     * show does nothing.
     */
    public RewardVideoAd sourceAd;
    /**
     * The source ad last started; its listener is cleared before it is destroyed so its later
     * callbacks are not heard.
     */
    public Ad currentAd;
    public int index;
    /**
     * Set when each item's load starts; log subtracts it to get that item's duration.
     */
    public long itemStartTime;
    public boolean destroyed;

    public MediationAd(Context context, String placementId, List<AllianceItem> group) {
        super(placementId, 0);
        this.context = context.getApplicationContext();
        if (group != null) {
            this.group.addAll(group);
        }
    }

    @Override
    public boolean isAdLoaded() {
        return sourceAd != null && sourceAd.isAdLoaded();
    }

    @Override
    public boolean isAdInvalidated() {
        return sourceAd == null || sourceAd.isAdInvalidated();
    }

    @Override
    public void loadAd() {
        index = 0;
        if (currentAd != null) {
            currentAd.setListener(null);
            currentAd.destroy();
            currentAd = null;
        }
        sourceAd = null;
        info.groupInfos.clear();
        loadNext();
    }

    public void loadNext() {
        // Items whose created ad is not a RewardVideoAd, null included, are skipped without a log
        // entry. For example, if item 1 of three is not a RewardVideoAd, a failure of item 0 goes
        // straight on to item 2.
        while (!destroyed && index < group.size()) {
            AllianceItem item = group.get(index);
            Ad ad = AdFactory.createAdFromItem(context, item);
            if (ad instanceof RewardVideoAd) {
                currentAd = ad;
                itemStartTime = System.currentTimeMillis();
                ad.setListener(new SourceListener(item));
                ad.loadAd();
                return;
            }
            index++;
        }
        if (!destroyed) {
            onAdLoadFailed(this, new AdError(5002, "no fill"));
        }
    }

    public void log(AllianceItem item, boolean success, int error) {
        AdSdkLogGroupInfoItem log = new AdSdkLogGroupInfoItem();
        log.setSource(item.getSource());
        log.setPlacement(item.getPlacement());
        log.setSuccess(success);
        log.setError(error);
        log.setDuration(System.currentTimeMillis() - itemStartTime);
        info.groupInfos.add(log);
    }

    @Override
    public void show() {
        if (sourceAd != null) {
            sourceAd.show();
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (currentAd != null) {
            currentAd.setListener(null);
            currentAd.destroy();
            currentAd = null;
        }
        sourceAd = null;
    }

    /**
     * Hears one source: a fill makes it the source ad, a failure moves on to the next source; the
     * events of the source ad are the mediation ad's.
     */
    public class SourceListener implements AdListener {
        public final AllianceItem item;

        public SourceListener(AllianceItem item) {
            this.item = item;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log(item, true, 0);
            // The cast holds because loadNext only starts ads that are RewardVideoAd.
            sourceAd = (RewardVideoAd) ad;
            MediationAd.this.onAdLoaded(MediationAd.this);
        }

        @Override
        public void onAdLoadFailed(Ad ad, AdError error) {
            // A null error is logged with code 0.
            log(item, false, error != null ? error.code : 0);
            ad.setListener(null);
            ad.destroy();
            // The index is advanced only after the failed ad is detached and destroyed, so
            // loadNext starts the following item.
            index++;
            loadNext();
        }

        @Override
        public void onAdShowed(Ad ad) {
            MediationAd.this.onAdShowed(MediationAd.this);
        }

        @Override
        public void onAdClicked(Ad ad) {
            MediationAd.this.onAdClicked(MediationAd.this);
        }

        @Override
        public void onAdClosed(Ad ad) {
            MediationAd.this.onAdClosed(MediationAd.this);
        }

        @Override
        public void onAdReward(Ad ad) {
            MediationAd.this.onAdReward(MediationAd.this);
        }
    }
}
