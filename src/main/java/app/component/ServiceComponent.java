package app.component;

/**
 * Marker subtype; ComponentRegistry.getServiceComponent returns the first registered instance of
 * it.
 */
public interface ServiceComponent extends Component {
}
