/*
 * Bare holder for the header FrameLayout that BaListAdapter builds for type 101.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderHolder extends RecyclerView.ViewHolder {

    public HeaderHolder(BaListAdapter baListAdapter, View view) {
        super(view);
    }
}
