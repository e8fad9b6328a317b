package app.keno.ui;

import j.b.c.d_2;

/**
 * Accepts any Throwable and drops it. Nothing is logged or rethrown.
 */
public class ErrorConsumer implements d_2<Throwable> {

    public ErrorConsumer(KenoBonusFragment fragment) {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Errors are ignored.
    }
}
