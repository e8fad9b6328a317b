/*
 * Handles a post view holder's play request by playing the centered video in BaHomepageFragment.
 * It does this only while that fragment allows auto-play; otherwise the request is dropped.
 */
package app.discover.ba;

import app.feeds.ui.FeedsPostViewHolder;

class ConditionalRefreshCallback implements FeedsPostViewHolder.PlayerCallback {

    private final BaHomepageFragment fragment;

    ConditionalRefreshCallback(BaHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayRequested() {
        if (BaHomepageFragment.canAutoPlay(fragment)) {
            BaHomepageFragment.playCenterVideo(fragment);
        }
    }
}
