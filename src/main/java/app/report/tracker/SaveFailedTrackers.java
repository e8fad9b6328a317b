/*
 * A consumer that passes each URL array it receives to ClickTrackReporter.persistFailedTrackers
 * for its reporter.
 */
package app.report.tracker;

import io.reactivex.functions.Consumer;

public class SaveFailedTrackers implements Consumer<String[]> {
    public final ClickTrackReporter store;

    public SaveFailedTrackers(ClickTrackReporter store) {
        this.store = store;
    }

    @Override
    public void accept(String[] strings) throws Exception {
        ClickTrackReporter.persistFailedTrackers(this.store, strings);
    }
}
