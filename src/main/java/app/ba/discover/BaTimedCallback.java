/*
 * Pairs a JoinedBaFragment with a ba id as a TopBarPopup listener; it declares no methods of its
 * own.
 */
package app.ba.discover;

import app.post.ui.TopBarPopup;

public class BaTimedCallback implements TopBarPopup.TopBarListener {
    public final JoinedBaFragment fragment;
    public final long baId;

    public BaTimedCallback(JoinedBaFragment fragment, long baId) {
        this.fragment = fragment;
        this.baId = baId;
    }

}
