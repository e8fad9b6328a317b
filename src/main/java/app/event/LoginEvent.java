/*
 * Event carrying a LoginUser reference in a final field set at construction.
 */
package app.event;

import com.community.app.net.bean.LoginUser;

public class LoginEvent {

    public final LoginUser user;

    public LoginEvent(LoginUser user) {
        this.user = user;
    }
}
