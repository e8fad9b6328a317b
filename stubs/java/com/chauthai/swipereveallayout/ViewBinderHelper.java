/*
 * Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout is not on Maven
 * Central): for a RecyclerView whose rows are SwipeRevealLayouts, remembers by item id whether each
 * row is open, so a recycled row shows its own item's state.
 */
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {
    private final Map<String, Boolean> openStates = new HashMap<>();

    /** Call from onBindViewHolder with the row and its item's id. */
    public void bind(SwipeRevealLayout layout, String id) {
        layout.setStateListener(null);
        if (Boolean.TRUE.equals(openStates.get(id))) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setStateListener((l, opened) -> openStates.put(id, opened));
    }
}
