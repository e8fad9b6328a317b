/*
 * Handles a post view holder's play request for PlazaFragment by calling autoPlayNext, but only
 * while the fragment allows auto-play; otherwise the request is dropped.
 */
package app.discover.ba;

import app.feeds.ui.FeedsPostViewHolder;

class FeedRefreshCallback implements FeedsPostViewHolder.PlayerCallback {

    private final PlazaFragment owner;

    FeedRefreshCallback(PlazaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayRequested() {
        if (PlazaFragment.canAutoPlay(owner)) {
            PlazaFragment.autoPlayNext(owner);
        }
    }
}
