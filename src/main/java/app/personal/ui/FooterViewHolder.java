/*
 * Wraps the album adapter's trailing-row container; it adds no state beyond the item view.
 */
package app.personal.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(AlbumListAdapter adapter, View itemView) {
        super(itemView);
    }
}
