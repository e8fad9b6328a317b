/*
 * Disposes a MatchVoteViewHolder's subscriptions when the view it is registered on detaches from
 * the window; attaching does nothing, so nothing is resubscribed on reattach.
 */
package app.feeds.ui;

import android.view.View;

public class ViewDetachDisposer implements View.OnAttachStateChangeListener {

    public final MatchVoteViewHolder holder;

    public ViewDetachDisposer(MatchVoteViewHolder matchVoteViewHolder) {
        this.holder = matchVoteViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        MatchVoteViewHolder.getSubscriptions(holder).dispose();
    }
}
