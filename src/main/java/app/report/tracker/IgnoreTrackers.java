/*
 * A consumer of URL arrays that does nothing; the reporter passed to the constructor is not
 * stored.
 */
package app.report.tracker;

import io.reactivex.functions.Consumer;

public class IgnoreTrackers implements Consumer<String[]> {
    public IgnoreTrackers(ClickTrackReporter store) {
    }

    @Override
    public void accept(String[] strings) throws Exception {
    }
}
