/*
 * Treats each value it receives as a Throwable, so any other type throws ClassCastException, and
 * passes its message to Logger.startBuilder.
 */
package app.bootstrap;

import com.community.app.XApplication;

import app.util.Logger;

import io.reactivex.functions.Consumer;

public class RxErrorConsumer implements Consumer {

    public RxErrorConsumer(XApplication app) {
    }

    @Override
    public void accept(Object o) throws Exception {
        Throwable err = (Throwable) o;
        Logger.startBuilder("Rxjava throw: ").append(err.getMessage()).toString();
    }
}
