/*
 * Shows a list of friends in a RecyclerView, optionally followed by one footer row that holds a
 * view supplied from outside. Each friend row gets an avatar, an HTML-formatted name, a strip of
 * badge icons, an optional level icon and title, and a follow button bound to that friend. Badge
 * image views are reused across binds and trimmed to the current badge count. Tapping a row or a
 * badge opens a profile or medal detail screen for the friend bound to the holder at that moment.
 * The footer row exists only while footerView is non-null.
 */
package app.search.ui;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.FieldLevel;
import com.community.app.net.bean.Friend;
import com.community.app.net.bean.PosterBadge;
import com.community.app.ui.FollowButton;
import com.community.app.views.other.MedalDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.remoteconfig.HtmlFormatter;
import app.util2.ImageLoader;
import app.util.Logger;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int FRIEND_ITEM_TYPE = 1;
    private static final int FOOTER_ITEM_TYPE = 100;

    public List<Friend> friends;

    public FrameLayout footer;
    public View footerView;

    public FriendListAdapter(List<Friend> lst) {

        this.friends = lst;
    }

    @Override
    public int getItemCount() {

        // The footer adds one row only when a footer view is set; for example 3 friends plus a
        // footer give 4 rows, with the footer at position 3.
        int extra = footerView != null ? 1 : 0;
        return this.friends.size() + extra;
    }

    @Override
    public int getItemViewType(int position) {

        // Any position other than friends.size() is a friend row, so position size is the footer;
        // that index only exists when footerView is set, because getItemCount counts it only then.
        return position != this.friends.size() ? FRIEND_ITEM_TYPE : FOOTER_ITEM_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Uses the holder's own type rather than the position, so the branch follows how the
        // holder was created in onCreateViewHolder.
        if (holder.getItemViewType() == FOOTER_ITEM_TYPE) {

            // Points the shared footer field at this holder's frame and empties it before the
            // footer view is added again.
            this.footer = (FrameLayout) holder.itemView;
            this.footer.removeAllViews();
            // A view can have only one parent, so footerView is detached from whatever container
            // held it before, such as a frame from an earlier bind; adding it while still attached
            // would throw.
            ViewParent parent = this.footerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.footerView);
            }

            Logger.addViewToContainer(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, this.footer, this.footerView);

            return;
        }

        if (holder instanceof FriendViewHolder) {

            FriendViewHolder viewHolder = (FriendViewHolder) holder;
            Friend friend = this.friends.get(position);
            // Stored on the holder so the row and badge click handlers read the friend bound at
            // click time, not the one bound when the listener was created.
            viewHolder.friend = friend;
            ImageLoader.loadImage(viewHolder.avatar, friend.getAvatar(), true, true, 0, 0);
            viewHolder.nameView.setText(HtmlFormatter.formatHtml(friend.getName()));

            PosterBadge[] medalList = friend.getBadges();
            // A null badge array hides the whole strip; an empty array still shows it, but with no
            // children left after the trim loop below.
            if (medalList == null) {

                viewHolder.badgesContainer.setVisibility(View.GONE);
            } else {

                int count = 0;
                for (int i = 0; i < medalList.length; i++) {

                    PosterBadge item = medalList[i];
                    // count ends equal to the number of badges and marks where leftover child
                    // views start.
                    count++;

                    SimpleDraweeView sdv = null;

                    // reuse badge views created for an earlier bind
                    if (i < viewHolder.badgesContainer.getChildCount()) {
                        View view = viewHolder.badgesContainer.getChildAt(i);
                        if (view instanceof SimpleDraweeView) {
                            sdv = (SimpleDraweeView) view;
                        }
                    }

                    // No reusable child at this index, so a new 18dp square image view with a 3dp
                    // left margin is appended; appending keeps child i aligned with badge i.
                    if (sdv == null) {

                        sdv = new SimpleDraweeView(viewHolder.badgesContainer.getContext());
                        sdv.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE);
                        int size = (int) Logger.applyDimension(viewHolder.badgesContainer,
                                TypedValue.COMPLEX_UNIT_DIP, 18);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                        params.leftMargin = (int) Logger.applyDimension(viewHolder.badgesContainer,
                                TypedValue.COMPLEX_UNIT_DIP, 3);
                        viewHolder.badgesContainer.addView(sdv, params);
                    }

                    // Each bind replaces the listener, so a reused view opens the badge now at its
                    // index.
                    sdv.setOnClickListener(v -> viewHolder.onBadgeClick(item, v));
                    ImageLoader.loadImage(sdv, item.getIcon(), true, true, 0, 0);
                }

                // drop badge views left over from an earlier bind
                for (int i = viewHolder.badgesContainer.getChildCount() - 1; i >= count; i--) {
                    // Walks down from the last child so lower indices stay valid while removing;
                    // for example 4 children and 2 badges remove index 3, then index 2.
                    viewHolder.badgesContainer.removeViewAt(i);
                }

                viewHolder.badgesContainer.setVisibility(View.VISIBLE);
            }

            FieldLevel fieldLevel = friend.getFieldInfo();
            // The level block is hidden when there is no level data or when both its icon and
            // title are empty; either one is enough to show it.
            if (fieldLevel == null
                    || (TextUtils.isEmpty(fieldLevel.getLevelIcon())
                        && TextUtils.isEmpty(fieldLevel.getPosterTitle()))) {

                viewHolder.levelInfo.setVisibility(View.GONE);
            } else {

                ImageLoader.loadImage(viewHolder.levelIcon, fieldLevel.getLevelIcon(), true, true, 0, 0);
                // A null title becomes an empty string so a recycled row does not keep the
                // previous friend's title.
                viewHolder.levelTitle.setText(fieldLevel.getPosterTitle() != null ?
                        fieldLevel.getPosterTitle() : "");

                viewHolder.levelInfo.setVisibility(View.VISIBLE);
            }

            // The follow button is rebound on every bind, including recycled rows.
            viewHolder.followButton.bindUser(friend);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The footer holder gets a fresh frame sized match-parent by wrap-content; footerView
        // itself is placed into it later in onBindViewHolder.
        if (viewType == FOOTER_ITEM_TYPE) {

            // A newer footer holder replaces this field; binding uses the bound holder's
            // container.
            this.footer = new FrameLayout(parent.getContext());
            this.footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FriendListFooterViewHolder(this, this.footer);
        }

        // Passes false so the row is not attached here; RecyclerView adds item views itself.
        View view = Logger.inflate(parent, R.layout.listitem_friend, parent, false);
        FriendViewHolder viewHolder = new FriendViewHolder(view);
        return viewHolder;
    }

    /**
     * Caches the friend row's subviews and the friend currently bound to it.
     */
    private static class FriendViewHolder extends RecyclerView.ViewHolder {

        public Friend friend;

        public SimpleDraweeView avatar;
        public TextView nameView;
        public LinearLayout badgesContainer;
        public View levelInfo;
        public SimpleDraweeView levelIcon;
        public TextView levelTitle;
        public FollowButton followButton;

        public FriendViewHolder(@NonNull View itemView) {

            super(itemView);
            this.avatar = itemView.findViewById(R.id.sdv_avatar);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.badgesContainer = itemView.findViewById(R.id.badges_container);
            this.levelInfo = itemView.findViewById(R.id.level_info);
            this.levelIcon = itemView.findViewById(R.id.sdv_level_icon);
            this.levelTitle = itemView.findViewById(R.id.tv_level_title);
            this.followButton = itemView.findViewById(R.id.btn_follow);

            // Set once per holder, this relies on onBindViewHolder assigning friend before any
            // click, and opens the profile for that friend's jacket id.
            itemView.setOnClickListener(v -> AppUtils.openPersonalInfo(v.getContext(), friend.getJacketId()));
        }

        /**
         * Opens the medal detail screen for the bound friend and the tapped badge, starting it
         * from the clicked view's context.
         */
        public void onBadgeClick(PosterBadge item, View view) {

            view.getContext().startActivity(MedalDetailActivity.createIntent(
                    view.getContext(), friend.getJacketId(), item));
        }
    }
}
