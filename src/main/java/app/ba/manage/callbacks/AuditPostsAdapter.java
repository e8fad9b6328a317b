/*
 * Adapter for the audit posts list. View type 1 rows are built from the audit layout with audit
 * buttons, and every other type is left to FeedsAdapter.
 */
package app.ba.manage.callbacks;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.FeedsPost;
import com.community.app.views.ba.manage.AuditPostsActivity;
import com.xb.community.R;

import app.adapter.FeedsAdapter;
import app.feeds.ui.PostPosterViewHolder;
import app.util.Logger;

import java.util.List;

public class AuditPostsAdapter extends FeedsAdapter<FeedsPost> {
    public final AuditPostsActivity activity;

    public AuditPostsAdapter(AuditPostsActivity activity, List<FeedsPost> data) {
        super(data);
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 rows use the audit layout. They share the viewPool, readSource and
        // defaultClickListener of the base adapter.
        if (viewType == 1) {
            View v = Logger.inflate(parent, R.layout.listitem_feeds_post_audit, parent, false);
            PostPosterViewHolder posterViewHolder = new PostPosterViewHolder(v, viewPool);
            posterViewHolder.readSource = readSource;
            // Set on the holder before dismissView uses it, so dismiss and the pass, reject and
            // more buttons all go to the same default listener.
            posterViewHolder.clickListener = defaultClickListener;
            posterViewHolder.dismissView.setOnClickListener(posterViewHolder.clickListener);

            posterViewHolder.auditPassView.setOnClickListener(defaultClickListener);
            posterViewHolder.auditRejectView.setOnClickListener(defaultClickListener);
            posterViewHolder.auditMoreView.setOnClickListener(defaultClickListener);
            // Each row holder gets the activity's presenter.
            posterViewHolder.presenter = AuditPostsActivity.getPresenter(activity);
            return posterViewHolder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}
