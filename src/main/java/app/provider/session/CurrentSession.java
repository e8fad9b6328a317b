package app.provider.session;

import app.provider.lazy.SdkHandlers;

/**
 * The session being recorded now, as the SDK's storage asks for it (held by the SessionManager).
 */
public final class CurrentSession {

    private static final CurrentSession INSTANCE = new CurrentSession();

    private CurrentSession() {
    }

    public static CurrentSession instance() {
        return INSTANCE;
    }

    /** sessionKey under the name the cache handler asks */
    public String getCurrentSessionId() {
        return sessionKey();
    }

    /** The key (name) of the live session, or null when there is none. */
    public String sessionKey() {
        return SdkHandlers.INSTANCE.getSessionHandler().getSessionName();
    }
}
