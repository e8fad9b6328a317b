/*
 * Empty helper passed to the ComponentRegistry constructor, which ignores it.
 */
package app.component;

public class ComponentHelper {
}
