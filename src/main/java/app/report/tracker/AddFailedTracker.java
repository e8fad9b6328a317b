/*
 * When subscribed, adds one URL to the reporter's failed-tracker collection if it is not already
 * there, then emits the whole collection as an array and completes.
 */
package app.report.tracker;

import app.util.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class AddFailedTracker implements ObservableOnSubscribe<String[]> {
    public final ClickTrackReporter store;
    public final String url;

    public AddFailedTracker(ClickTrackReporter store, String url) {
        this.store = store;
        this.url = url;
    }

    @Override
    public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
        // A URL that is already present emits nothing and skips onComplete.
        if (!ClickTrackReporter.getFailedTrackers(this.store).contains(this.url)) {
            ClickTrackReporter.getFailedTrackers(this.store).add(this.url);
            // The array is built after the add, so two stored URLs plus this one give three
            // elements.
            String[] trackers = (String[]) ClickTrackReporter.getFailedTrackers(this.store).toArray(new String[ClickTrackReporter.getFailedTrackers(this.store).size()]);
            Logger.message("addReportFailedTracker: ").append(this.url).append(", failed count: ").append(ClickTrackReporter.getFailedTrackers(this.store).size()).toString();
            emitter.onNext(trackers);
            emitter.onComplete();
        }
    }
}
