/*
 * Cancels a match-vote card's pending join and vote requests when its view leaves the window. It
 * also clears both references, so the holder no longer holds a cancelled request. Reattaching the
 * view does nothing.
 */
package app.feeds.ui;

import android.view.View;

public class WindowDetachListener implements View.OnAttachStateChangeListener {

    public final MatchVoteCardHolder holder;

    public WindowDetachListener(MatchVoteCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Each request is checked separately, so either, both or neither may be cancelled.
        if (holder.getJoinBaRequest() != null) {
            holder.getJoinBaRequest().cancel();
            holder.setJoinBaRequest(null);
        }

        if (holder.getVoteRequest() != null) {
            holder.getVoteRequest().cancel();
            holder.setVoteRequest(null);
        }
    }

}
