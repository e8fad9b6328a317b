package app.discover.ba;

import io.reactivex.functions.Consumer;

/**
 * Error side of the delayed refresh timer: the refresh did not start, so the requesting flag is
 * cleared.
 */
public class DelayedRefreshErrorConsumer implements Consumer<Throwable> {

    public final HomeFeedsFragment owner;

    public DelayedRefreshErrorConsumer(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        HomeFeedsFragment.setRequesting(owner, false);
    }
}
