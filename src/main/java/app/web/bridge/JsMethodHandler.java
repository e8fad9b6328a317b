package app.web.bridge;

/**
 * Base of the objects a web view exposes to its pages: their public methods annotated JsMethod
 * are what pages may call (see JsHandler).
 */
public abstract class JsMethodHandler {
}
