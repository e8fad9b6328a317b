/*
 * On subscribe, empties the reporter's failed-tracker collection, then emits a zero-length array
 * and completes, so a consumer receives the cleared state.
 */
package app.report.tracker;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ClearFailedTrackers implements ObservableOnSubscribe<String[]> {
    public final ClickTrackReporter store;

    public ClearFailedTrackers(ClickTrackReporter store) {
        this.store = store;
    }

    @Override
    public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
        ClickTrackReporter.getFailedTrackers(this.store).clear();
        emitter.onNext(new String[0]);
        emitter.onComplete();
    }
}
