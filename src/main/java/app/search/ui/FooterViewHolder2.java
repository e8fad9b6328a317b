package app.search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the footer FrameLayout; SearchResultAdapter fills that container itself during binding.
 */
public class FooterViewHolder2 extends RecyclerView.ViewHolder {

    public FooterViewHolder2(SearchResultAdapter adapter, View itemView) {
        super(itemView);
    }
}
