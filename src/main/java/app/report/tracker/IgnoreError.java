/*
 * An error consumer that discards every Throwable it receives; the constructor argument is not
 * stored.
 */
package app.report.tracker;

import io.reactivex.functions.Consumer;

public class IgnoreError implements Consumer<Throwable> {
    public IgnoreError(ClickTrackReporter store) {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
    }
}
