/*
 * RxJava consumer that runs once per emitted item. It reads the tracker's current source and
 * reports position and duration through onProgress. It reports only when a source exists, the
 * position is not negative and the duration is positive.
 */
package ad.nativeview;

import io.reactivex.functions.Consumer;
import playback.ProgressTracker;

public class PlayProgressReporter implements Consumer {
    public final ProgressTracker sourceHolder;

    public PlayProgressReporter(ProgressTracker sourceHolder) {
        this.sourceHolder = sourceHolder;
    }

    @Override
    public void accept(Object tick) throws Exception {
        if (sourceHolder.source == null) {
            return;
        }
        long pos = sourceHolder.source.getCurrentPosition();
        long len = sourceHolder.source.getDuration();
        if (pos >= 0 && len > 0) {
            sourceHolder.source.onProgress(pos, len);
        }
    }
}
