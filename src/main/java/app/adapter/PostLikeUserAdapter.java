/*
 * Lists users who liked a post, two per row, followed by one footer row that hosts a view supplied
 * from outside. The row count and the footer position both come from ceil(users/2), so 5 users
 * give rows 0 to 2 for users and row 3 for the footer. The footer container is a FrameLayout made
 * in onCreateViewHolder, and binding moves footerView into whichever container is being bound.
 * Each pair holder tags its halves with their users for UserClickListener.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.PostLikeUser;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util.Logger;
import app.util2.AppUtils;

import java.util.List;

public class PostLikeUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static and never assigned here, so it keeps its default of 0; the footer uses -2, which
     * keeps the two types apart.
     */
    public static int userViewType;
    public List<PostLikeUser> users;
    public View footerView;
    public FrameLayout footerContainer;

    public PostLikeUserAdapter(List<PostLikeUser> users) {
        this.users = users;
    }

    public void setFooterView(View view) {
        this.footerView = view;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields 1 row: the footer alone.
        return (int) Math.ceil((float) users.size() / 2) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, for example position 3 for 5 users.
        if (position == (int) Math.ceil((float) users.size() / 2) + 1 - 1) return -2;
        return userViewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int type = viewHolder.getItemViewType();
        if (type == -2) {
            footerContainer = (FrameLayout) viewHolder.itemView;
            // footerView must be set before the footer binds. It is first detached from any
            // earlier parent, because a view can have only one parent and adding it while it is
            // still attached elsewhere throws.
            footerContainer.removeAllViews();
            View temp = footerView;
            ViewParent parent = temp.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(temp);
            }
            Logger.addView(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT, footerContainer, temp);
            return;
        }
        if (viewHolder instanceof UserPairViewHolder) {
            UserPairViewHolder holder = (UserPairViewHolder) viewHolder;
            // Row n shows users 2n and 2n+1. With an odd count, the last row has no second user.
            PostLikeUser user1 = position * 2 < users.size() ? users.get(position * 2) : null;
            PostLikeUser user2 = position * 2 + 1 < users.size() ? users.get(position * 2 + 1) : null;

            if (user1 != null) {
                AppUtils.loadImage(holder.avatar1, user1.getAvatar(), true, true, 0, 0);
                holder.name1.setText(user1.getName());
                holder.user1View.setVisibility(View.VISIBLE);
                holder.user1View.setTag(user1);
            } else {
                // INVISIBLE rather than GONE keeps the half's space, so a lone user in the last
                // row stays in its column; the old tag stays on the hidden view.
                holder.user1View.setVisibility(View.INVISIBLE);
            }

            if (user2 != null) {
                AppUtils.loadImage(holder.avatar2, user2.getAvatar(), true, true, 0, 0);
                holder.name2.setText(user2.getName());
                holder.user2View.setVisibility(View.VISIBLE);
                holder.user2View.setTag(user2);
            } else {
                holder.user2View.setVisibility(View.INVISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == -2) {
            FrameLayout container = footerContainer = new FrameLayout(viewGroup.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LikeFooterViewHolder(this,container);
        }
        View view = Logger.inflate(viewGroup, R.layout.listitem_post_like_user_pair, viewGroup, false);
        return new UserPairViewHolder(view);
    }

    public static class UserPairViewHolder extends RecyclerView.ViewHolder {
        public View user1View, user2View;
        public SimpleDraweeView avatar1;
        public TextView name1;
        public SimpleDraweeView avatar2;
        public TextView name2;
        /**
         * One listener per holder serves both halves; the user comes from the clicked view's tag
         * set in onBindViewHolder.
         */
        public View.OnClickListener clickListener = new UserClickListener(this);

        public UserPairViewHolder(@NonNull View itemView) {
            super(itemView);
            user1View = itemView.findViewById(R.id.user_1);
            avatar1 = itemView.findViewById(R.id.sdv_avatar1);
            name1 = itemView.findViewById(R.id.tv_name1);
            user2View = itemView.findViewById(R.id.user_2);
            avatar2 = itemView.findViewById(R.id.sdv_avatar2);
            name2 = itemView.findViewById(R.id.tv_name2);
            user1View.setOnClickListener(clickListener);
            user2View.setOnClickListener(clickListener);
        }
    }
}
