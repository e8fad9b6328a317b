/*
 * Keeps the outcome of ad loads per source and placement so that requests can be held back after
 * errors, and keeps a list of minimum request intervals per source and placement. Each record or
 * query finds the source state by the name from AdUtils.getSourceName, creating it on first use,
 * and then finds the placement state inside it by placement id. recordError passes the frequency
 * control items chosen for the ad, along with the error code, to the placement state, and that
 * state sets the wait. getWaitInfo reads how much of that wait is left. updateReqIntervals merges
 * interval settings from alliance items into reqIntervalItems.
 */
package ad.frequency;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControlItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.ReqIntervalItem;

import app.ad.AdInstance;
import app.mediation.core.ad.AdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存减少广告的请求
 */
public class AdFrequencyCache {

    /**
     * Keyed by source name; each entry holds that source's placement states.
     */
    public Map<String, SourceState> sourceStates = new HashMap<>();
    /**
     * Holds at most one entry per source and placement pair, as long as entries are only added by
     * updateReqIntervals.
     */
    public List<ReqIntervalItem> reqIntervalItems = new ArrayList<>();

    public void recordSuccess(AdInstance adInstance) {
        String source = AdUtils.getSourceName(adInstance);

        SourceState sourceState = getSourceState(source);
        if (adInstance != null) {
            sourceState.getPlacementState(adInstance.getPlacementId()).recordAdSuccess();
        }
    }

    public void recordError(@NonNull FrequencyControl frequencyControl, AdInstance adInstance, int errCode) {
        String source = AdUtils.getSourceName(adInstance);

        SourceState sourceState = getSourceState(source);
        // The control items are picked from the placement's frequency control for this ad and
        // passed along with the code, so the placement state can set its wait.
        FrequencyControlItem[] items = AdUtils.getFrequencyControlItems(frequencyControl, adInstance);
        if (adInstance != null) {
            sourceState.getPlacementState(adInstance.getPlacementId()).recordAdError(items, errCode);
        }
    }

    public WaitInfo getWaitInfo(AdInstance adInstance) {
        String source = AdUtils.getSourceName(adInstance);
        SourceState sourceState = getSourceState(source);
        // Returns null for a null ad, after the source state has already been looked up or
        // created.
        return adInstance == null ? null : sourceState.getPlacementState(adInstance.getPlacementId()).getRemainingWait();
    }

    @NonNull
    public final SourceState getSourceState(String source) {
        // A key mapped to null is treated like a missing key and gets a fresh state, so the result
        // is never null.
        SourceState sourceState = sourceStates.containsKey(source) ? sourceStates.get(source) : null;
        if (sourceState == null) {
            sourceState = new SourceState();
            sourceStates.put(source, sourceState);
        }
        return sourceState;
    }

    public void updateReqIntervals(AllianceItem[] allianceItems) {
        for (AllianceItem allianceItem : allianceItems) {
            // An item with an interval of zero or less is skipped, and later items in the array
            // are still looked at.
            if (allianceItem.getReqIntervalTime() <= 0) {
                continue;
            }
            boolean isExists = false;
            for (ReqIntervalItem reqIntervalItem : reqIntervalItems) {
                // Placements match when both are empty (null and "" count as equal) or when
                // TextUtils.equals holds; because of the break, only the first matching entry gets
                // the new interval.
                if (reqIntervalItem.getSource().equals(allianceItem.getSource())
                        && ((TextUtils.isEmpty(reqIntervalItem.getPlacement())
                        && TextUtils.isEmpty(allianceItem.getPlacement()))
                        || TextUtils.equals(reqIntervalItem.getPlacement(), allianceItem.getPlacement()))) {
                    isExists = true;
                    reqIntervalItem.setReqIntervalTime(allianceItem.getReqIntervalTime());
                    break;
                }
            }
            if (!isExists) {
                // A pair that is not stored yet is appended with its interval.
                reqIntervalItems.add(new ReqIntervalItem(allianceItem.getSource(), allianceItem.getPlacement(), allianceItem.getReqIntervalTime()));
            }
        }
    }
}
