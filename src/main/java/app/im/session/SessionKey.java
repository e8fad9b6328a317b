/*
 * Keeps only the session id; the constructor ignores its Session argument.
 */
package app.im.session;

import com.community.app.im.bean.Session;

public class SessionKey {
    public final long sessionId;

    public SessionKey(long sessionId, Session session) {
        this.sessionId = sessionId;
    }
}
