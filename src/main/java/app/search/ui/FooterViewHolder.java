package app.search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// AlbumSearchAdapter.footerContainer
public class FooterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Footer row holder. It stores nothing and does not use the adapter.
     */
    public FooterViewHolder(AlbumSearchAdapter adapter, View v) {
        super(v);
    }
}
