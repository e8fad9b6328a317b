/*
 * Extends the feed adapter for the plaza list so a plain post shows either as a list card or, in
 * the fragment's flow mode, as a grid cell. The view type decides which holder is created and
 * bound, and onViewAttachedToWindow gives both post types one column of a staggered grid while
 * every other row spans the full width. List cards get the poster, a join button and a new reply
 * note bound after the base binding.
 */
package app.discover.ba;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.GridPostViewHolder;
import app.util2.ImageLoader;

import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.User;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.common.util.view.ViewUtils;

import java.util.List;

public class FeedListAdapter extends FeedsAdapter<Feed> {

    /**
     * Used through PlazaFragment's static helpers to read flow mode and the video callback.
     */
    public final PlazaFragment fragment;

    public FeedListAdapter(PlazaFragment frag, List<Feed> items) {
        super(items);
        this.fragment = frag;
    }

    @Override
    public int toFeedIndex(int adapterPosition) {
        return super.toFeedIndex(adapterPosition);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Flow mode is read on every call, so a mode change only reaches holders created after the
        // RecyclerView drops its recycled views, which ViewModeListener does.
        int vt = super.getItemViewType(position);
        // in flow mode, plain posts are shown as grid posts
        if (vt == 1 && PlazaFragment.isFlowModeFor(fragment)) {
            vt = 100;
        }
        return vt;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Grid cells skip the base binding entirely; a position that maps outside items leaves the
        // cell as it was.
        if (holder instanceof GridPostViewHolder) {
            GridPostViewHolder h = (GridPostViewHolder) holder;
            int idx = super.toFeedIndex(position);
            if (idx >= 0 && idx < items.size()) {
                Feed data = items.get(idx);
                h.bind(data, true, 7, 9);
            }
            return;
        }
        // The base binding runs first, so the poster, join and note values set below replace
        // whatever it put in those views.
        super.onBindViewHolder(holder, position);
        if (holder instanceof FeedsPostViewHolder) {
            int idx = super.toFeedIndex(position);
            if (idx >= 0 && idx < items.size()) {
                Feed data = items.get(idx);
                if (data instanceof FeedsPost) {
                    FeedsPost post = (FeedsPost) data;
                    User poster = post.getPoster();
                    BaMember jacket = post.getJacket();
                    SimpleDraweeView avatarView = holder.itemView.findViewById(R.id.sdv_avatar);
                    TextView nameView = holder.itemView.findViewById(R.id.tv_poster);
                    View joinbaView = holder.itemView.findViewById(R.id.joinba);

                    ImageLoader.loadImage(avatarView, poster != null ? poster.getAvatar() : null, true, true, 0, 0);
                    nameView.setText(poster != null ? poster.getName() : "");

                    // The join button hides only when the post's jacket reports joined; a missing
                    // jacket leaves it visible.
                    final int visibility = jacket != null && jacket.isJoin() ? View.GONE : View.VISIBLE;
                    joinbaView.setVisibility(visibility);
                    // The post tag lets defaultClickListener, attached to this button when the
                    // holder is made, know which post was tapped.
                    joinbaView.setTag(post);

                    TextView rcmdDescView = holder.itemView.findViewById(R.id.tv_rcmd_desc);
                    FeedsPost.RcmdAgainDesc rcmdAgainDesc = post.getRcmdAgainDesc();
                    // The note shows only with a non-empty new reply count, placed into the
                    // rcmd_new_reply_cnt format.
                    if (rcmdAgainDesc != null && !TextUtils.isEmpty(rcmdAgainDesc.getNewReplyCnt())) {
                        rcmdDescView.setText(rcmdDescView.getResources().getString(R.string.rcmd_new_reply_cnt, rcmdAgainDesc.getNewReplyCnt()));
                        rcmdDescView.setVisibility(View.VISIBLE);
                    } else {
                        rcmdDescView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the list card with the fragment's video callback, type 100 the grid cell; any
        // other type goes to the base adapter.
        if (viewType == 1) {
            View root = ViewUtils.inflate(parent, R.layout.listitem_plaza_feeds_post, parent, false);
            FeedsPostViewHolder h = new FeedsPostViewHolder(root, viewPool);
            h.readSource = readSource;
            h.setClickListener(defaultClickListener);

            h.playerCallback = PlazaFragment.getVideoListenerFor(fragment);

            View joinbaView = root.findViewById(R.id.joinba);
            joinbaView.setOnClickListener(defaultClickListener);
            return h;
        } else if (viewType == 100) {
            View root = ViewUtils.inflate(parent, R.layout.listitem_grid_feeds_post, parent, false);
            GridPostViewHolder h = new GridPostViewHolder(root, viewPool);
            h.readSource = readSource;
            h.clickListener = defaultClickListener;

            PlazaFragment.getVideoListenerFor(fragment);
            return h;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        final ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Only applies under a staggered grid; in list mode the params are of another type and
        // nothing changes. Post rows take one of the two columns, any other row spans both.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams glp = (StaggeredGridLayoutManager.LayoutParams) params;
            if (holder.getItemViewType() == 1 || holder.getItemViewType() == 100) {
                glp.setFullSpan(false);
            } else {
                glp.setFullSpan(true);
            }
        }
    }
}
