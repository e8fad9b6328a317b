/*
 * Finds the public method a handler object exposes to pages under a given name, scanning each
 * handler class once and caching its name-to-method map in methods.
 */
package app.web.bridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The JsMethod methods of each handler class by name, looked up once per class.
 */
public class JsHandlerRegistry {

    /**
     * Keyed by the handler's runtime class, so every instance of one class shares one scan; access
     * is guarded by find being synchronized.
     */
    public final Map<Class<?>, Map<String, Method>> methods = new HashMap<>();

    public synchronized Method find(JsMethodHandler handler, String name) {
        Class<?> cls = handler.getClass();
        Map<String, Method> byName = methods.get(cls);
        if (byName == null) {
            byName = new HashMap<>();
            for (Method method : cls.getMethods()) {
                JsMethod jsMethod = method.getAnnotation(JsMethod.class);
                Class<?>[] params = method.getParameterTypes();
                // Only methods annotated JsMethod that take exactly one JsRequest are kept;
                // getMethods lists public ones, inherited included.
                if (jsMethod != null && params.length == 1 && params[0] == JsRequest.class) {
                    byName.put(jsMethod.name(), method);
                }
            }
            methods.put(cls, byName);
        }
        // Null when the class has no such method under that name.
        return byName.get(name);
    }
}
