/*
 * Unwraps the apply list response and hands only its data array to the loader; errors pass
 * straight through to the loader.
 */
package app.ba.manage.callbacks;

import com.community.app.net.bean.BaManagerApplyWrapper;

import app.net.http.RequestCallback;

public class BaManagerApplyListCallback implements RequestCallback<BaManagerApplyWrapper> {
    public final BaManagerApplyLoader loader;

    public BaManagerApplyListCallback(BaManagerApplyLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(BaManagerApplyWrapper data) {
        data.getStart();
        this.loader.onSuccess(data.getData());
    }

    @Override
    public void onError(int code, String message) {
        this.loader.onError(code, message);
    }
}
