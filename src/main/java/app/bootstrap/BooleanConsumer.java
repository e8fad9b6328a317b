/*
 * Consumer that casts each value to Boolean and discards it; a non-Boolean value fails the cast,
 * and the application argument is unused.
 */
package app.bootstrap;

import com.community.app.XApplication;

import io.reactivex.functions.Consumer;

public class BooleanConsumer implements Consumer {

    public BooleanConsumer(XApplication application) {
    }

    @Override
    public void accept(Object value) throws Exception {
        Boolean result = (Boolean)value;
    }
}
