package playback;

import java.util.concurrent.TimeUnit;

import ad.nativeview.PlayProgressReporter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The progress timer of an ad video: while started it tells the playback's position and length
 * every TICK_MS on the main thread.
 */
public class WebSocketListener extends ProgressTracker {
    public static final long TICK_MS = 250L;

    /**
     * A playback whose position and length can be read, told the progress.
     */
    public interface ProgressListener {
        void onProgress(long position, long duration);

        long getCurrentPosition();

        long getDuration();
    }

    public Disposable timer;

    public void start(ProgressListener listener) {
        source = listener;
        if (timer != null && !timer.isDisposed()) {
            return;
        }
        timer = Observable.interval(TICK_MS, TICK_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayProgressReporter(this));
    }

    public void pause() {
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }

    public void stop() {
        pause();
        source = null;
    }
}
