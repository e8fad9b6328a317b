/*
 * Ties a member row's request lifecycle to whether its view is attached to a window. Attaching
 * marks the holder as requesting. Detaching clears that flag, then cancels and drops any pending
 * request call, so a callback that still arrives sees the flag false and skips its work.
 */
package app.adapter;

import android.view.View;

import com.zhy.http.okhttp.request.RequestCall;

public class AttachStateListener implements View.OnAttachStateChangeListener {

    public final BaMemberViewHolder owner;

    public AttachStateListener(BaMemberViewHolder baMemberViewHolder) {
        this.owner = baMemberViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        BaMemberViewHolder.setRequesting(owner, true);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        BaMemberViewHolder.setRequesting(owner, false);
        if (BaMemberViewHolder.getRequest(owner) != null) {
            BaMemberViewHolder.getRequest(owner).cancel();
            BaMemberViewHolder.setRequest(owner, (RequestCall) null);
        }
    }

}
