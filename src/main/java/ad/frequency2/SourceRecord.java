/*
 * Holds one PlacementRecord per placement id for a single ad source, creating each on first
 * request so later calls share the same record.
 */
package ad.frequency2;

import java.util.HashMap;
import java.util.Map;

public class SourceRecord {

    public Map<String, PlacementRecord> placementRecords = new HashMap<>();

    public final PlacementRecord getPlacementRecord(String placementId) {
        PlacementRecord result;

        // A null placement id is a valid HashMap key, giving one shared record for ads without a
        // placement.
        if (placementRecords.containsKey(placementId)) {
            result = placementRecords.get(placementId);
        } else {
            result = new PlacementRecord();
            placementRecords.put(placementId, result);
        }

        return result;
    }
}
