package app.search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// UserSearchAdapter.footerContainer
public class UserFooterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Footer row holder. It stores nothing and does not use outerClass.
     */
    public UserFooterViewHolder(UserSearchAdapter outerClass, View v) {
        super(v);
    }
}
