/*
 * On subscribe, removes one URL from the reporter's failed-tracker collection and, if the URL was
 * present, emits the remaining URLs as an array before completing.
 */
package app.report.tracker;

import app.util.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RemoveFailedTracker implements ObservableOnSubscribe<String[]> {
    public final ClickTrackReporter store;
    public final String url;

    public RemoveFailedTracker(ClickTrackReporter store, String url) {
        this.store = store;
        this.url = url;
    }

    @Override
    public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
        // An absent URL produces no emission, but onComplete still runs.
        if (ClickTrackReporter.getFailedTrackers(this.store).contains(this.url)) {
            ClickTrackReporter.getFailedTrackers(this.store).remove(this.url);
            Logger.message("removeReportFailedTacker: ").append(this.url).append(", failed count: ").append(ClickTrackReporter.getFailedTrackers(this.store).size()).toString();
            // The array is built after the removal, so removing one of three URLs emits two.
            emitter.onNext((String[]) ClickTrackReporter.getFailedTrackers(this.store).toArray(new String[ClickTrackReporter.getFailedTrackers(this.store).size()]));
        }
        emitter.onComplete();
    }
}
