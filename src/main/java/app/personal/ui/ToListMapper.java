/*
 * Singleton RxJava Function that casts its input to List and returns the same object; any non-List
 * input throws ClassCastException.
 */
package app.personal.ui;

import io.reactivex.functions.Function;

import java.util.List;

public final class ToListMapper implements Function {
    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final ToListMapper INSTANCE = new ToListMapper();

    private ToListMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return (List) obj;
    }
}
