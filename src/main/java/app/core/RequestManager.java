package app.core;

/**
 * Posts the app's API requests: {@link app.util.Logger#post} and its other names under the name
 * CommunityApi uses.
 */
public class RequestManager extends app.util.Logger {

    protected RequestManager() {
    }
}
