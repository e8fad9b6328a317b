/*
 * On subscribe, adds one URL to the reporter's logged-tracker collection and then flushes that
 * collection through the reporter.
 */
package app.report.tracker;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class MarkTrackerSent implements ObservableOnSubscribe<Void> {
    public final ClickTrackReporter store;
    public final String url;

    public MarkTrackerSent(ClickTrackReporter store, String url) {
        this.store = store;
        this.url = url;
    }

    @Override
    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
        // The Void stream emits no items; its work is this add followed by the flush.
        ClickTrackReporter.getLoggedTrackers(this.store).add(this.url);
        ClickTrackReporter.flushLoggedTrackers(this.store);
    }
}
