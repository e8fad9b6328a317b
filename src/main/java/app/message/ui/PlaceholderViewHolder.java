/*
 * Plain view holder for the session list adapter that holds only its row view.
 */
package app.message.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(SessionListAdapter adapter, View itemView) {
        super(itemView);
    }
}
