/*
 * Supplies the fixed command string "heartbeat" for a BaseRequest subclass.
 */
package app.im.request;

import com.community.app.im.bean.BaseRequest;

public class HeartbeatRequest extends BaseRequest {

    @Override
    public String getCmd() {
        return "heartbeat";
    }
}
