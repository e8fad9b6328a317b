/*
 * Holds one Session reference in a final field set at construction.
 */
package app.im.session;

import com.community.app.im.bean.Session;

public class SessionHolder {

    public final Session session;

    public SessionHolder(Session session) {
        this.session = session;
    }
}
