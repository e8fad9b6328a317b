/*
 * Applies the result of changing one manager application's status to its row. Either way the
 * holder's pending request is cleared. On success the new status is written to the bound apply and
 * the row is bound again, but only if the view is still attached (busy) and an apply is bound.
 */
package app.ba.manage.callbacks;

import com.community.app.views.ba.manage.BaManagerAppliesActivity;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class BaManagerApplyStatusCallback implements RequestCallback<EmptyResult> {
    public final BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder holder;
    public final int status;

    public BaManagerApplyStatusCallback(BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder baManagerAdapter, int status) {
        this.holder = baManagerAdapter;
        this.status = status;
    }

    @Override
    public void onSuccess(EmptyResult emptyResult) {
        // Cleared first, so the detach listener finds nothing left to cancel, whatever the checks
        // below decide.
        BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder.setRequest(this.holder, null);
        if (!BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder.isBusy(this.holder) || BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder.getApply(this.holder) == null) {
            return;
        }

        BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder.getApply(this.holder).setStatus(this.status);
        this.holder.bind(BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder.getApply(this.holder));
    }

    @Override
    public void onError(int code, String message) {
        BaManagerAppliesActivity.BaManagerAdapter.ApplyViewHolder.setRequest(this.holder, null);
    }
}
