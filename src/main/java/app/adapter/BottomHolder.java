/*
 * Bare holder for the footer FrameLayout that MatchVoteAdapter builds.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomHolder extends RecyclerView.ViewHolder {
    public BottomHolder(MatchVoteAdapter adapter, View view) {
        super(view);
    }
}
