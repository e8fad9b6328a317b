/*
 * View holder for a footer row; it keeps only the view and ignores the adapter.
 */
package app.message.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(NoticeMessageAdapter adapter, View itemView) {
        super(itemView);
    }
}
