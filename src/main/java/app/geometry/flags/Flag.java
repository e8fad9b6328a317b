/*
 * A source-only annotation that carries a shared helper mapping any int to a 0 or 1 flag, for
 * example 5 becomes 1 and 0 stays 0.
 */
package app.geometry.flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Flag {
    final class Values {
        public static final Values INSTANCE = new Values();

        public final int normalize(int dirtyValue) {
            // Zero stays zero, any other value becomes one
            return (dirtyValue == 0) ? 0 : 1;
        }
    }

    Values defaults = Values.INSTANCE;
}
