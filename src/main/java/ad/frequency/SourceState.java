/*
 * Holds one ad source's placement states, keyed by placement id and created on first lookup.
 */
package ad.frequency;

import java.util.HashMap;
import java.util.Map;

public class SourceState {

    public Map<String, PlacementState> placementStates = new HashMap<>();

    public final PlacementState getPlacementState(String placementId) {
        PlacementState placementState = placementStates.containsKey(placementId) ?
                placementStates.get(placementId) : new PlacementState();
        // Put runs for existing entries too, which just stores the same object again.
        placementStates.put(placementId, placementState);
        return placementState;
    }
}
