/*
 * Declares eight enum constants used as flags; the type carries no data or behavior.
 */
package app.graph;

public enum RequestFlag {
    REQUESTS,
    INCLUDE_ACCESS_TOKENS,
    INCLUDE_RAW_RESPONSES,
    CACHE,
    APP_EVENTS,
    DEVELOPER_ERRORS,
    GRAPH_API_DEBUG_WARNING,
    GRAPH_API_DEBUG_INFO;

    private RequestFlag() {
    }
}
