/*
 * Holds the footer container as its item view; the adapter argument is not stored.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(MyReplyAdapter myReplyAdapter, View footerView) {
        super(footerView);
    }

}
