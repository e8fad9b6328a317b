/*
 * Bare holder for the blank View MatchVoteAdapter gives unknown view types.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyHolder extends RecyclerView.ViewHolder {
    public EmptyHolder(MatchVoteAdapter adapter, View view) {
        super(view);
    }
}
