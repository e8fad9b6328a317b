/*
 * Hides the owner fragment's novice finger hint on any touch while the hint is visible.
 */
package app.discover.ba;

import android.view.MotionEvent;
import android.view.View;

public class HideOnTouchListener implements View.OnTouchListener {
    private final RecBaTabFragment owner;

    public HideOnTouchListener(RecBaTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (RecBaTabFragment.getNoviceFingerView(owner).getVisibility() == View.VISIBLE) {
            RecBaTabFragment.getNoviceFingerView(owner).setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the touched view still scrolls and
        // clicks normally.
        return false;
    }
}
