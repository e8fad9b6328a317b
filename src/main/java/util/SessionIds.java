package util;

import app.provider.lazy.SdkHandlers;

/**
 * Ids of the recording SDK's sessions.
 */
public final class SessionIds {

    private SessionIds() {
    }

    /** The id (name) of the session being recorded, or null when there is none. */
    public static String currentId() {
        return SdkHandlers.INSTANCE.getSessionHandler().getSessionName();
    }
}
