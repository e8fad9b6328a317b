package app.search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the footer container; the adapter argument is not kept.
 */
public class FooterViewHolder3 extends RecyclerView.ViewHolder {

    public FooterViewHolder3(SearchBaAdapter adapter,View itemView) {
        super(itemView);
    }
}
