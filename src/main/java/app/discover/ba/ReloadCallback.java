/*
 * When a feed video player asks to play, calls autoPlayNext on the HomeFeedsFragment, but only if
 * autoPlayAllowed returns true.
 */
package app.discover.ba;

import app.feeds.ui.FeedsPostViewHolder;

public class ReloadCallback implements FeedsPostViewHolder.PlayerCallback {
    public final HomeFeedsFragment owner;

    public ReloadCallback(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayRequested() {
        if (HomeFeedsFragment.autoPlayAllowed(owner)) {
            HomeFeedsFragment.autoPlayNext(owner);
        }
    }
}
