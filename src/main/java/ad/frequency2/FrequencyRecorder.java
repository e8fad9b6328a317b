/*
 * Tracks ad request outcomes per source and per placement to decide how long a placement must wait
 * before its next request. Each record and query method resolves the ad's source name through
 * AdFactory, fetches or lazily creates a SourceRecord, then the PlacementRecord for the ad's
 * placement, and forwards success, error or wait queries to it. Separately, updateReqIntervals
 * keeps a list of per-source, per-placement request intervals merged in from alliance item
 * configs.
 */
package ad.frequency2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControlItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.ReqIntervalItem;

import ad.core.Ad;
import ad.error.AdFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrequencyRecorder {

    /**
     * Source name to record; the empty-string key gathers ads whose source could not be resolved.
     */
    public Map<String, SourceRecord> sourceRecords = new HashMap<>();
    public List<ReqIntervalItem> reqIntervalItems = new ArrayList<>();

    /**
     * Creates and stores a record on first use, so repeated calls for one source return the same
     * object.
     */
    public final SourceRecord getSourceRecord(String source) {
        SourceRecord result = null;
        if (sourceRecords.containsKey(source)) {
            result = sourceRecords.get(source);
        }
        if (result == null) {
            result = new SourceRecord();
            sourceRecords.put(source, result);
        }
        return result;
    }

    public void recordAdSuccess(Ad ad) {
        String source = AdFactory.getSourceNameOrEmpty(ad);
        SourceRecord sourceRecord = getSourceRecord(source);
        if (ad != null) {
            PlacementRecord placementRecord = sourceRecord.getPlacementRecord(ad.getPlacementId());
            placementRecord.recordAdSuccess();
        }
    }

    public void recordAdError(@NonNull FrequencyControl frequencyControl, Ad ad, int errorCode) {
        String source = AdFactory.getSourceNameOrEmpty(ad);
        SourceRecord sourceRecord = getSourceRecord(source);
        // Rules are looked up under the same source name as the record, so the waits applied come
        // from this source's configuration.
        FrequencyControlItem[] frequencyControlItems = AdFactory.getFrequencyItems(frequencyControl, ad);
        if (ad != null) {
            PlacementRecord placementRecord = sourceRecord.getPlacementRecord(ad.getPlacementId());
            // The placement record receives this source's rules together with the code; the rules
            // array can be null when the control has none for the source.
            placementRecord.recordAdError(frequencyControlItems, errorCode);
        }
    }

    public WaitInfo getWaitInfo(Ad ad) {
        String source = AdFactory.getSourceNameOrEmpty(ad);
        SourceRecord sourceRecord = getSourceRecord(source);
        // The returned waitMillis turns zero or negative once the wait has elapsed, so callers
        // compare it with zero.
        return ad == null ? null : sourceRecord.getPlacementRecord(ad.getPlacementId()).getWaitInfo();
    }

    /**
     * Merges configured intervals: items with an interval of zero or less are skipped, an entry
     * with the same source and matching placement has its interval overwritten, and otherwise a
     * new entry is appended. Null and empty placements count as equal, so an item for source s
     * with placement null and interval 30 updates an existing entry for s with placement ""
     * instead of adding a second one. The array and its items must be non-null.
     */
    public void updateReqIntervals(AllianceItem[] allianceItems) {
        for (int i = 0; i < allianceItems.length; i++) {
            AllianceItem item = allianceItems[i];
            if (item.getReqIntervalTime() <= 0) {
                continue;
            }
            boolean added = false;
            for (ReqIntervalItem riItem : reqIntervalItems) {
                if (riItem.getSource().equals(item.getSource())) {
                    if ((TextUtils.isEmpty(riItem.getPlacement()) && TextUtils.isEmpty(item.getPlacement()))
                            || TextUtils.equals(riItem.getPlacement(), item.getPlacement())) {
                        riItem.setReqIntervalTime(item.getReqIntervalTime());
                        added = true;
                        // Stopping at the first match updates at most one entry per item.
                        break;
                    }
                }
            }
            if (!added) {
                reqIntervalItems.add(new ReqIntervalItem(item.getSource(), item.getPlacement(), item.getReqIntervalTime()));
            }
        }
    }
}
