/*
 * Plain holder for a footer row of TagSearchAdapter; it keeps no state of its own.
 */
package app.search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SearchFooterViewHolder extends RecyclerView.ViewHolder {

    public SearchFooterViewHolder(TagSearchAdapter adapter, View itemView) {

        super(itemView);
    }
}
