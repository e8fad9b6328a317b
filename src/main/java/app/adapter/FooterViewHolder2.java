package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the footer container. The footer view is moved in on bind.
 */
public class FooterViewHolder2 extends RecyclerView.ViewHolder {
    public FooterViewHolder2(BaMemberAdapter adapter, View itemView) {
        super(itemView);
    }
}
