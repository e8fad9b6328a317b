/*
 * Feed adapter for the reading-history screen that binds rows like the base FeedsAdapter but hides
 * each post row's dismiss control.
 */
package app.personal.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.FeedsPost;
import com.community.app.views.personal.HistoryActivity;

import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedsPostViewHolder;

import java.util.List;

public class HistoryListAdapter extends FeedsAdapter<FeedsPost> {
    public HistoryListAdapter(HistoryActivity activity, List<FeedsPost> posts) {
        super(posts);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses INVISIBLE rather than GONE, so the dismiss control keeps its space and the row
        // layout stays the same. Other holder types are left as the base class bound them.
        super.onBindViewHolder(holder, position);
        if (holder instanceof FeedsPostViewHolder) {
            ((FeedsPostViewHolder)holder).dismissView.setVisibility(View.INVISIBLE);
        }
    }
}
