/*
 * View holder for an ordinary list row, holding only its view; the adapter argument is unused.
 */
package app.message.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(NoticeMessageAdapter adapter, View itemView) {
        super(itemView);
    }
}
