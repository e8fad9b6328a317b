/*
 * Binds a feed row made of a match-vote card plus a variable list of analysis posts. The
 * constructor wraps the card view in a MatchVoteCardHolder and keeps the post container and the
 * "more" button. bindPosts then matches the container's children to the posts array, reusing
 * existing child views by index, inflating only the missing ones and removing the surplus, so a
 * recycled row keeps its inflated children from one bind to the next.
 */
package app.feeds.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.MatchVoteAnalysisPost;
import com.xb.community.R;

import app.util.Logger;

public class MatchVoteHolder extends RecyclerView.ViewHolder {

    public MatchVoteCardHolder matchVote;
    public LinearLayout postsContainer;
    public View morePostButton;

    public MatchVoteHolder(@NonNull View itemView) {
        super(itemView);

        View button = itemView.findViewById(R.id.match_vote);
        matchVote = new MatchVoteCardHolder(button);

        postsContainer = itemView.findViewById(R.id.posts_container);
        morePostButton = itemView.findViewById(R.id.vote_post_more);

    }

    public void bindPosts(Ba board, BaMember baMember, MatchVoteAnalysisPost[] posts) {

        // A null or empty array hides both the container and the more button but does not remove
        // old children, so they show again only after a later non-empty bind has rebound them.
        if (posts == null || posts.length == 0) {
            postsContainer.setVisibility(View.GONE);
            morePostButton.setVisibility(View.GONE);
            return;
        }

        postsContainer.setVisibility(View.VISIBLE);
        morePostButton.setVisibility(View.VISIBLE);

        MatchVoteAnalysisPost post;
        MatchVoteViewHolder viewHolder;
        // Incremented once per post, so after the loop it equals posts.length and marks where
        // removal starts; for example, 5 existing children and 3 posts leave children 0 to 2
        // rebound and remove children 4 and then 3.
        int realChildCount = 0;
        View childView;
        for (int i = 0; i < posts.length; i++) {
            post = posts[i];
            realChildCount++;
            viewHolder = null;
            if (i < postsContainer.getChildCount()) {
                childView = postsContainer.getChildAt(i);
                // A reused child without a MatchVoteViewHolder tag gets one created and stored on
                // it, so later binds pick up the same holder.
                if (childView.getTag() instanceof MatchVoteViewHolder) {
                    viewHolder = (MatchVoteViewHolder) childView.getTag();
                } else {
                    viewHolder = new MatchVoteViewHolder(childView);
                    childView.setTag(viewHolder);
                }
            }
            if (viewHolder == null) {
                // Reached only when i is at or past the current child count, that is, the
                // container has fewer children than posts; Logger.addChild receives -1 and -2, the
                // Android values of MATCH_PARENT and WRAP_CONTENT.
                childView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_football_vote_post, postsContainer, false);
                viewHolder = new MatchVoteViewHolder(childView);
                childView.setTag(viewHolder);
                Logger.addChild(-1, -2, (LinearLayout) postsContainer, childView);
            }
            viewHolder.bind(board, baMember, post);
        }
        // 移除多余的子View
        for (int i = postsContainer.getChildCount() - 1; i >= realChildCount; i--) {
            postsContainer.removeViewAt(i);
        }
    }
}
