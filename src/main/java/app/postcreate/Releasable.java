/*
 * Declares one dispose method for types that release work they hold.
 */
package app.postcreate;

public interface Releasable {
    void dispose();
}
