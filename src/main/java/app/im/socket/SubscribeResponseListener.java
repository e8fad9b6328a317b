/*
 * Topic listener that, on any response for its topic, marks the manager logged in and requests a
 * subscription to all message types.
 */
package app.im.socket;

import com.community.app.im.bean.BaseResponse;
import com.community.app.im.bean.request.Subscribe;

public class SubscribeResponseListener implements ImSession.TopicListener {
    
    public final ImManager manager;
    
    public SubscribeResponseListener(ImManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onMessage(BaseResponse response) {
        this.manager.loggedIn = true;
        
        Subscribe subscribe = new Subscribe();
        // Null callback: the subscription is not tracked, and it is sent again each time this
        // topic fires.
        subscribe.setSubTypes(Subscribe.ALL);
        ((ImSession) this.manager.sender).sendRequest(subscribe, null);
    }
    
}
