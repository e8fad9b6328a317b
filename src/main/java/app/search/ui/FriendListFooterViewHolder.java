/*
 * Plain holder for the frame FriendListAdapter creates for its footer row; it keeps no state.
 */
package app.search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FriendListFooterViewHolder extends RecyclerView.ViewHolder {

    public FriendListFooterViewHolder(FriendListAdapter adapter, View itemView) {
        super(itemView);
    }
}
