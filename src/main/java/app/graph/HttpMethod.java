/*
 * Declares the three request verbs GET, POST and DELETE as enum constants.
 */
package app.graph;

public enum HttpMethod {
    GET,
    POST,
    DELETE;

    private HttpMethod() {
    }
}
