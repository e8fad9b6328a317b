/*
 * Shows match vote analysis posts in a RecyclerView, with an optional header at position 0 and an
 * optional footer after the last post. getItemViewType labels slots -3 for the header, -2 for the
 * footer and 1 for posts, and onCreateViewHolder and onBindViewHolder branch on the same codes.
 * Header and footer views live in FrameLayout containers and are moved into the bound container
 * each time. posts must be non-null, since the count and type lookups call its size directly.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.MatchVoteAnalysisPost;
import com.xb.community.R;

import app.util.Logger;
import app.feeds.ui.MatchEventViewHolder;

import java.util.List;

public class MatchVoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<MatchVoteAnalysisPost> posts;
    public FrameLayout footerContainer;
    public View footerView;

    public FrameLayout headerContainer;
    public View headerView;

    public MatchVoteAdapter(List<MatchVoteAnalysisPost> posts) {
        this.posts = posts;
    }

    public View getFooterView() {
        return footerView;
    }

    public int getHeaderPosition() {
        return headerView != null ? 0 : -1;
    }

    public int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return (footerView != null ? 1 : 0)
                + (headerView != null ? 1 : 0)
                + posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer slot is posts.size() plus the header count, e.g. 4 posts with a header gives
        // position 5; without a footerView that position equals getItemCount and is never asked
        // for.
        if (position == getHeaderPosition())
            return -3;
        else if (position == (posts.size() + (headerView != null ? 1 : 0)))
            return -2;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == -3) {//header
            headerContainer = (FrameLayout) holder.itemView;
            headerContainer.removeAllViews();
            ViewParent viewParent = headerView.getParent();
            // instanceof is false for null, so a view with no parent skips removal; a view still
            // held by another parent cannot be added to the new container.
            if (viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(headerView);
            }
            Logger.addToContainer(-1, -2, headerContainer, headerView);
            return;
        } else if (holder.getItemViewType() == -2) {//footer
            // Same re-parenting as the header branch, applied to the footer view.
            footerContainer = (FrameLayout) holder.itemView;
            footerContainer.removeAllViews();
            ViewParent viewParent = footerView.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(footerView);
            }
            Logger.addToContainer(-1, -2, footerContainer, footerView);
            return;
        }

        // getHeaderPosition is 0 or -1, so this subtracts 1 with a header and 0 without: with a
        // header, position 1 maps to post 0.
        int postIndex = position - (1 + getHeaderPosition());
        // The range check keeps a stale or out-of-range position from throwing in posts.get.
        if (postIndex >= 0 && postIndex < posts.size()) {
            MatchVoteAnalysisPost post = posts.get(postIndex);
            // Only the post is supplied; the first two bind arguments are null here.
            if (holder instanceof MatchEventViewHolder) {
                ((MatchEventViewHolder) holder).bind(null, null, post);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -3) {//header
            // The header container is built only when a header exists; otherwise TopHolder wraps
            // the current field value.
            if (headerView != null) {
                headerContainer = new FrameLayout(parent.getContext());
                headerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                        -1, -2));
            }
            return new TopHolder(this, headerContainer);
        } else if (viewType == -2) {//footer
            // Each footer holder gets a fresh container, and the field refers to the newest one
            // until a bind repoints it.
            footerContainer = new FrameLayout(parent.getContext());
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                    -1, -2));
            return new BottomHolder(this, footerContainer);
        } else if (viewType == 1) {
            View v = Logger.inflate(parent, R.layout.layout_football_vote_user_post, parent, false);
            return new MatchEventViewHolder(v);
        }
        // Unknown view types get a blank View, so this method does not return null.
        return new EmptyHolder(this, new View(parent.getContext()));
    }

}
