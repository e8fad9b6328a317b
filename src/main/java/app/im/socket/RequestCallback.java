/*
 * Outcome callbacks for a single request, matched to its reply by the request's seq.
 */
package app.im.socket;

import com.community.app.im.bean.BaseResponse;

/**
 * 通过 seq 关联
 */
public interface RequestCallback {
    
    void onResponse(BaseResponse response);
    // 连接不可用或已断开时调用
    void onCancel();
    void onError(int code, String error);
    void onTimeout();
    
}
