/*
 * Marker subtype; ComponentRegistry.getDeferredComponent returns the first registered instance of
 * it.
 */
package app.component;

public interface DeferredComponent extends Component {
}
