/*
 * Plain holder for the footer row's FrameLayout; the adapter argument is not kept.
 */
package app.search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SearchResultFooterViewHolder extends RecyclerView.ViewHolder {

    public SearchResultFooterViewHolder(SearchResultAdapter adapter, View itemView) {
        super(itemView);
    }
}
