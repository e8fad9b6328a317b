/*
 * A consumer that logs the current thread's name and then passes the received URL array to
 * ClickTrackReporter.persistFailedTrackers for its reporter.
 */
package app.report.tracker;

import app.util.Logger;

import io.reactivex.functions.Consumer;

public class SaveLoggedTrackers implements Consumer<String[]> {
    public final ClickTrackReporter store;

    public SaveLoggedTrackers(ClickTrackReporter store) {
        this.store = store;
    }

    @Override
    public void accept(String[] strings) throws Exception {
        // Logging the thread name records which thread carries out the persist step.
        Logger.message("removeReportFailedTacker, persisted: ").append(Thread.currentThread().getName()).toString();
        ClickTrackReporter.persistFailedTrackers(this.store, strings);
    }
}
