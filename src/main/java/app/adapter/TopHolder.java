/*
 * Bare holder for the header FrameLayout that MatchVoteAdapter builds.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopHolder extends RecyclerView.ViewHolder {

    public TopHolder(MatchVoteAdapter adapter, View view) {
        super(view);
    }
}
