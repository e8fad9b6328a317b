/*
 * Wraps the adapter's footer container as a plain holder; the adapter argument is not kept.
 */
package app.search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SearchBaFooterViewHolder extends RecyclerView.ViewHolder {

    public SearchBaFooterViewHolder(SearchBaAdapter adapter,View itemView) {
        super(itemView);
    }
}
