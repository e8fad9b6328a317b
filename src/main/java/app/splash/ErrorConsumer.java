package app.splash;

import j.b.c.Consumer;

public final class ErrorConsumer implements Consumer {

    @Override public void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;

    }
}
