/*
 * An annotation that holds an integer id, is kept for reflection at runtime, and can be placed on
 * fields or types.
 */
package app.report.tracker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface TrackedField {
    int id();
}
