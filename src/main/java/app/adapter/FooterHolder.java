/*
 * Bare holder for the footer FrameLayout that BaListAdapter builds for type 100.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FooterHolder extends RecyclerView.ViewHolder {
    public FooterHolder(BaListAdapter baListAdapter, View view) {
        super(view);
    }
}
