/*
 * Feeds user search results into a RecyclerView with an optional footer row after the last user.
 * Row n exists only when footerView is set; it is a FrameLayout into which the shared footer view
 * is moved on every bind. The other rows bind users through UserViewHolder, which shows the
 * avatar, name, a badge strip and a field level line. Tapping a row records a search-source click
 * event and opens the user's personal page, and tapping a badge opens its medal detail.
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

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FieldLevel;
import com.community.app.net.bean.PosterBadge;
import com.community.app.net.bean.SearchUser;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.other.MedalDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.util2.ImageLoader;
import app.remoteconfig.HtmlFormatter;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util.Helpers;

import java.util.List;

public class UserSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is read directly for counts and binding, so any change to it must be followed by a
     * notify call on this adapter.
     */
    public List<SearchUser> users;
    /**
     * When non-null, this view adds exactly one row to the count and is shown inside whichever
     * footer container was bound last.
     */
    public View footerView;
    public FrameLayout footerContainer;

    public UserSearchAdapter(List<SearchUser> users) {
        this.users = users;
    }

    @Override
    public int getItemCount() {
        // With 3 users and a footer this returns 4; without a footer it returns 3, so position 3
        // is never requested.
        int size = footerView != null ? 1 : 0;
        return size + users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 100 marks the footer slot at index users.size(); all other positions are user rows
        // of type 1.
        return position == users.size() ? 100 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 100) {
            footerContainer = (FrameLayout) holder.itemView;
            // A view can have only one parent, and Android rejects adding a view that already has
            // one. The footer is therefore detached from any earlier container before being added
            // here.
            footerContainer.removeAllViews();
            ViewParent parent = footerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(footerView);
            }
            Helpers.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, footerContainer, (footerView));
            return;
        }

        // User rows use the position directly as the list index, which holds because the footer
        // comes after all users.
        if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).bind(users.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 100) {
            // Each new footer holder replaces footerContainer, and binding then points it at the
            // bound holder's container.
            footerContainer = new FrameLayout(parent.getContext());
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new UserFooterViewHolder(this, footerContainer);
        }

        View v = Helpers.inflate(parent, R.layout.listitem_search_user, parent, false);

        return new UserViewHolder(v);
    }

    /**
     * Holds one user row's views, looked up once at creation, and the user last bound, so the
     * click handlers act on the current user after recycling.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView name;
        public LinearLayout badgesContainer;
        public View levelInfo;
        public SimpleDraweeView levelIcon;
        public TextView levelTitle;
        public SearchUser user;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.sdv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            badgesContainer = itemView.findViewById(R.id.badges_container);
            levelInfo = itemView.findViewById(R.id.level_info);
            levelIcon = itemView.findViewById(R.id.sdv_level_icon);
            levelTitle = itemView.findViewById(R.id.tv_level_title);

            // Set once per holder, the listener reads the user field at click time, so bind must
            // run before any click. It logs the click with the target jacket id and uuid, then
            // opens that user's personal page.
            itemView.setOnClickListener(v -> {
                //添加统计
                Stats.saveEvents(new StatsEvent[]{
                        new ClickEvent("click_one_user", StatisticsAPI.ReadSource.SEARCH, "read_src", StatisticsAPI.ReadSource.SEARCH.paramValue, "to_jacket_id", user.getJacketId(), "uuid", user.getUuid()),
                });

                AppUtils.openPersonalInfo(v.getContext(), user.getJacketId());
            });
        }

        public void bind(SearchUser user) {
            this.user = user;
            ImageLoader.loadImage(avatar, user.getAvatar(), true, true, 0, 0);
            name.setText(HtmlFormatter.formatHtml(user.getName()));

            PosterBadge[] badges = user.getBadges();
            // A null badge array hides the strip. An empty array leaves the strip visible with all
            // children removed.
            if (badges == null) {
                badgesContainer.setVisibility(View.GONE);
            } else {
                int i;
                for (i = 0; i < badges.length; i++) {
                    final PosterBadge badge = badges[i];

                    // A child at the same index is reused when it is a drawee view. Otherwise a
                    // new 18 dp square view with a 3 dp left margin, scaled centre-inside, is
                    // appended.
                    SimpleDraweeView badgeView = null;
                    if (i < badgesContainer.getChildCount()) {
                        View v = badgesContainer.getChildAt(i);
                        if (v instanceof SimpleDraweeView) {
                            badgeView = (SimpleDraweeView) v;
                        }
                    }
                    if (badgeView == null) {
                        badgeView = new SimpleDraweeView(badgesContainer.getContext());
                        badgeView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE);
                        int size = (int) Helpers.applyDimension(badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 18);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                        lp.leftMargin = (int) Helpers.applyDimension(badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 3);
                        badgesContainer.addView(badgeView, lp);
                    }

                    // The listener is replaced on every bind, so a reused badge view opens the
                    // detail for the current user and this badge.
                    badgeView.setOnClickListener(v -> v.getContext().startActivity(MedalDetailActivity.createIntent(v.getContext(), this.user.getJacketId(), badge)));

                    ImageLoader.loadImage(badgeView, badge.getIcon(), true, true, 0, 0);
                }

                // Surplus children are trimmed from the end. For example, 5 children and 3 badges
                // removes indexes 4 and 3, leaving 3.
                for (i = badgesContainer.getChildCount() - 1; i >= badges.length; i--) {
                    badgesContainer.removeViewAt(i);
                }

                badgesContainer.setVisibility(View.VISIBLE);
            }

            FieldLevel fieldLevel = user.getFieldInfo();
            // The level line is hidden when there is no field info or both icon and title are
            // empty. An entry with only an icon shows an empty title beside it.
            if (fieldLevel == null || (TextUtils.isEmpty(fieldLevel.getLevelIcon()) && TextUtils.isEmpty(fieldLevel.getPosterTitle()))) {
                levelInfo.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImage(levelIcon, fieldLevel.getLevelIcon(), true, true, 0, 0);
                levelTitle.setText(fieldLevel.getPosterTitle() != null ? fieldLevel.getPosterTitle() : "");

                levelInfo.setVisibility(View.VISIBLE);
            }
        }
    }
}
