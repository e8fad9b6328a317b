package app.search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Footer holder. The adapter argument is not stored.
 */
public class FooterViewHolder4 extends RecyclerView.ViewHolder {

    public FooterViewHolder4(FriendListAdapter adapter, View itemView) {
        super(itemView);
    }
}
