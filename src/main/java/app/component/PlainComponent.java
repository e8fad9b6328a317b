/*
 * Marker subtype of Component; no ComponentRegistry lookup selects by it.
 */
package app.component;

public interface PlainComponent extends Component {
}
