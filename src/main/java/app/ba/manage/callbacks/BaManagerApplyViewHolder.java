/*
 * Plain list view holder that wraps the given view; the adapter argument is accepted but not
 * stored.
 */
package app.ba.manage.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.ba.manage.BaManagerAppliesActivity;

public class BaManagerApplyViewHolder extends RecyclerView.ViewHolder {

    public BaManagerApplyViewHolder(BaManagerAppliesActivity.BaManagerAdapter adapter, View view) {
        super(view);
    }

}
