/*
 * Error handler for the feed polling stream: any error only clears the owner's requesting flag,
 * and the throwable itself is not inspected.
 */
package app.discover.ba;

import io.reactivex.functions.Consumer;

/**
 * 轮询 ErrorConsumer
 */
public class ErrorConsumer implements Consumer<Throwable> {

    public final HomeFeedsFragment owner;

    public ErrorConsumer(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        HomeFeedsFragment.setRequesting(owner, false);
    }

}
