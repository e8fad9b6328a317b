package app.keno.ui;

import com.xb.lottery.keno.MarqueeProgressView;

import j.b.c.d_2;

public class ErrorLogConsumer implements d_2 {
    public ErrorLogConsumer(MarqueeProgressView progressView) {

    }

    @Override
    public void accept(Object value) throws Exception {
        // Anything other than a Throwable fails here with ClassCastException.
        Throwable throwable = (Throwable) value;
    }
}
