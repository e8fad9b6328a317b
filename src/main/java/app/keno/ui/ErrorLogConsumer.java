/*
 * Casts each error received from a stream to Throwable and does nothing else with it.
 */
package app.keno.ui;

import com.xb.lottery.keno.MarqueeProgressView;

import io.reactivex.functions.Consumer;

public class ErrorLogConsumer implements Consumer {
    public ErrorLogConsumer(MarqueeProgressView progressView) {

    }

    @Override
    public void accept(Object value) throws Exception {
        Throwable throwable = (Throwable) value;
    }
}
