package app.search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// UserSearchAdapter.footerContainer
public class UserFooterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Footer row holder. It stores nothing and does not use the adapter.
     */
    public UserFooterViewHolder(UserSearchAdapter adapter, View v) {
        super(v);
    }
}
