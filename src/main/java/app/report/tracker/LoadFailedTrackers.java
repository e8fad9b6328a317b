/*
 * On subscribe, reads the saved tracker URLs from the reporter, emits them as one array and then
 * completes.
 */
package app.report.tracker;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LoadFailedTrackers implements ObservableOnSubscribe<String[]> {
    public final ClickTrackReporter store;

    public LoadFailedTrackers(ClickTrackReporter store) {
        this.store = store;
    }

    @Override
    public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
        String[] urls = ClickTrackReporter.getSavedTrackers(this.store);
        // When the reporter returns null, the stream completes without emitting, so consumers get
        // no empty array.
        if (null != urls) {
            emitter.onNext(urls);
        }
        emitter.onComplete();
    }
}
