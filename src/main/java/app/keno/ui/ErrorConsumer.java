/*
 * RxJava consumer that ignores every throwable; the fragment passed to the constructor is not
 * kept.
 */
package app.keno.ui;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {

    public ErrorConsumer(KenoBonusFragment fragment) {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Errors are ignored.
    }
}
