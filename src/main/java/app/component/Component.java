/*
 * Marker type for the services that ComponentRegistry stores and looks up by subtype.
 */
package app.component;

public interface Component {
}
