/*
 * Dispatcher listener that sends a login request when the socket opens. On close it marks the
 * manager logged out, then closes and forgets every cached SessionStore database.
 */
package app.im.socket;

import com.community.app.im.bean.request.Login;

import app.im.store.SessionStore;
import app.util.Logger;

public class LoginListener extends ImDispatcher.MessageListener {
    
    public final ImManager manager;
    
    public LoginListener(ImManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onOpen() {
        // The login is sent with a null callback, so nothing tracks or times it out;
        // SubscribeResponseListener sets loggedIn when its topic fires.
        ImEndpoint sender = this.manager.sender;
        Login login = new Login();
        ((ImSession) sender).sendRequest(login, null);
    }
    
    @Override
    public void onClose() {
        // Cleared before the stores are closed.
        this.manager.loggedIn = false;
        
        if (SessionStore.instances != null) {
            // Iterates a key snapshot because entries are removed from the same map inside the
            // loop; a null store still has its key removed.
            Long[] ids = SessionStore.instances.keySet().toArray(new Long[0]);
            for (long id : ids) {
                SessionStore store = SessionStore.instances.get(id);
                if (store != null) {
                    Logger.newBuilder("closeDb: ").append(store.userId).toString();
                    if (store.database != null) {
                        store.dbHelper.closeDatabase(store.database);
                    }
                    // Nulling the handle marks the store as having no open database.
                    store.database = null;
                }
                SessionStore.instances.remove(id);
            }
        }
    }
    
}
