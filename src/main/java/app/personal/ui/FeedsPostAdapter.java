/*
 * Extends FeedsAdapter so rows of view type 1 use their own layout and holder, whose dismiss view
 * opens a post menu through one shared FeedsPostMenuListener. Binding stores each row's FeedsPost
 * as that view's tag, so the listener can tell which post was tapped, and fills in the Ba name.
 */
package app.personal.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FeedsPost;
import com.xb.community.R;

import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.BaFeedsPostViewHolder;
import app.util.Logger;

import java.util.List;

public class FeedsPostAdapter extends FeedsAdapter<FeedsPost> {

    public final UserPostsFragment fragment;
    public final FeedsPostMenuListener menuListener;

    public FeedsPostAdapter(UserPostsFragment fragment, List<FeedsPost> items) {
        super(items);
        this.fragment = fragment;
        this.menuListener = new FeedsPostMenuListener(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof BaFeedsPostViewHolder) {
            FeedsPost post = items.get(position);
            BaFeedsPostViewHolder holder2 =  (BaFeedsPostViewHolder)holder;
            // The tag is the only link between the clicked view and its post;
            // FeedsPostMenuListener ignores views without a FeedsPost tag.
            holder2.dismissView.setTag(post);

            TextView baNameView = (TextView)holder2.itemView.findViewById(R.id.tv_ba_name);

            Ba boardBean = post.getBa();
            // A post without a Ba gets an empty name, so a recycled row never keeps the previous
            // post's name.
            baNameView.setText(boardBean != null ? boardBean.getName() : "");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = Logger.inflate(parent, R.layout.listitem_user_feeds_post, parent, false);
            FeedsPostViewHolder holder = new BaFeedsPostViewHolder(view, viewPool);
            // onViewCreated sets the fragment's adapter and its readSource before calling
            // setAdapter, so this reads the read source given to newInstance.
            holder.readSource = UserPostsFragment.getAdapter(fragment).readSource;
            holder.clickListener = defaultClickListener;
            // The dismiss view is the row's "more": its clicks open the post's menu.
            holder.dismissView.setOnClickListener(menuListener);
            return holder;
        }

        // Any other view type is built by FeedsAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }
}
