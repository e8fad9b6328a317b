/*
 * An Action that asks the reporter to save its failed-tracker collection, skipping the save when
 * the collection is empty.
 */
package app.report.tracker;

import io.reactivex.functions.Action;

public class FlushFailedTrackers implements Action {
    public final ClickTrackReporter store;

    public FlushFailedTrackers(ClickTrackReporter store) {
        this.store = store;
    }

    @Override
    public void run() throws Exception {
        if (ClickTrackReporter.getFailedTrackers(this.store).size() > 0) {
            this.store.saveFailedTrackers();
        }
    }
}
