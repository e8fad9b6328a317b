/*
 * Wraps a blank view for rows whose content class the adapter does not recognize.
 */
package app.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UnknownViewHolder extends RecyclerView.ViewHolder {

    public UnknownViewHolder(View itemView) {
        super(itemView);
    }
}
