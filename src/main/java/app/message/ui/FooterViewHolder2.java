package app.message.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the footer view. It only wraps itemView and binds no data.
 */
public class FooterViewHolder2 extends RecyclerView.ViewHolder {
    public FooterViewHolder2(SessionListAdapter adapter, View itemView) {
        super(itemView);
    }
}
