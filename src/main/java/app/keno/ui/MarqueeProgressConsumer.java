/*
 * Turns each timer tick into a progress value that climbs from 0 toward maxValue once every
 * cycleLength ticks, then starts again. It sets that value on the view's progress bar, skipping
 * ticks while the view is not attached.
 */
package app.keno.ui;

import com.xb.lottery.keno.MarqueeProgressView;

import io.reactivex.functions.Consumer;

public class MarqueeProgressConsumer implements Consumer {

    public final MarqueeProgressView progressView;
    public final int cycleLength;
    public final int maxValue;

    public MarqueeProgressConsumer(MarqueeProgressView progressView, int maxValue, int cycleLength) {
        this.progressView = progressView;
        this.maxValue = maxValue;
        this.cycleLength = cycleLength;
    }

    @Override
    public void accept(Object value) throws Exception {
        Long tick = (Long) value;

        if (MarqueeProgressView.isAttached(progressView)) {
            // position inside the current cycle, scaled to the progress maximum
            int progress = (int) (tick % cycleLength * maxValue / cycleLength);
            MarqueeProgressView.getProgressBar(progressView).setProgress(progress);
        }
    }
}
