/*
 * Empty marker interface; holders cast it to ImSession before sending requests.
 */
package app.im.socket;

public interface ImEndpoint {
}
