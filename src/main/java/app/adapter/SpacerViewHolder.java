/*
 * Plain holder that only wraps its item view; the PurchaseBillAdapter argument is not kept.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacerViewHolder extends RecyclerView.ViewHolder {
    public SpacerViewHolder(PurchaseBillAdapter adapter, @NonNull View itemView) {
        super(itemView);
    }
}
