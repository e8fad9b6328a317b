/*
 * Receives pipeline errors and drops them, so RxJava does not treat them as unhandled.
 */
package app.splash;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {

    @Override public void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;

    }
}
