package app.web.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a JsMethodHandler that pages may call through the JS bridge under name. The
 * method takes one JsRequest. A page may call it only when its url's web level has every flag of
 * permission (UrlLevelManager.hasVisitPermission); 0 lets any page call it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod {
    String name();

    long permission() default 1L;
}
