/*
 * Declares an empty interface with no methods; implementers add their own callbacks.
 */
package app.listener;

public interface Listener {
}
