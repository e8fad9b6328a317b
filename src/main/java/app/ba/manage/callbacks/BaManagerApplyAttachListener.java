/*
 * Ties an apply row's busy flag to whether its view is attached to the window. On detach it also
 * cancels and clears any pending request the holder still has. BaManagerApplyStatusCallback checks
 * the busy flag, so it does not rebind a row whose view has been detached.
 */
package app.ba.manage.callbacks;

import android.view.View;

import com.community.app.views.ba.manage.BaManagerAppliesActivity;

public class BaManagerApplyAttachListener implements View.OnAttachStateChangeListener {
    public final BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder holder;

    public BaManagerApplyAttachListener(final BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(final View v) {
        BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder.setBusy(this.holder, true);
    }

    @Override
    public void onViewDetachedFromWindow(final View v) {
        BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder.setBusy(this.holder, false);
        if (BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder.getRequest(this.holder) != null) {
            BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder.getRequest(this.holder).cancel();
            BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder.setRequest(this.holder, null);
        }
    }
}
