/*
 * Answers a post view holder's play request by moving auto-play on to the next item, but only
 * while the fragment has auto-play enabled.
 */
package app.ba.feed;

import app.feeds.ui.FeedsPostViewHolder;

/** 动态自动播放回调 */
public class FeedsRetryListener implements FeedsPostViewHolder.PlayerCallback {

    public final BaInsidePostFragment fragment;

    public FeedsRetryListener(BaInsidePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayRequested() {
        if (BaInsidePostFragment.isAutoPlayEnabled(fragment)) {
            BaInsidePostFragment.autoPlayNext(fragment);
        }
    }
}
