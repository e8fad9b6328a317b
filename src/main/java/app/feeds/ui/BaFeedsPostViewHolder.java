/*
 * Binds a feed post row that shows its poster. The base holder binds the post first, then this
 * class fills in the poster's avatar and name, a row of badge images, a level icon with a title,
 * and a role name. Badge image views are reused by position from one bind to the next, and any
 * extra ones are removed. Tapping a badge opens a medal detail screen for that badge.
 */
package app.feeds.ui;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.FieldLevel;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.PosterBadge;
import com.community.app.net.bean.User;
import com.community.app.ui.MemberAvatarView;
import com.community.app.views.other.MedalDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.Logger;
import com.facebook.drawee.drawable.ScalingUtils;
import app.util2.AppUtils;

public class BaFeedsPostViewHolder extends FeedsPostViewHolder {
    public MemberAvatarView posterAvatarView;
    public TextView posterName;
    public View posterInfo;
    public LinearLayout badgesContainer;

    public View levelInfo;
    public SimpleDraweeView levelIcon;
    public TextView roleName;
    public TextView levelTitle;

    /**
     * Looks up the poster, badge and level views once, so each bind only updates them; bind calls
     * methods on all eight views, so the layout needs every one of these ids.
     */
    public BaFeedsPostViewHolder(View itemView, PostMediasLayout.ViewRecycler viewPool) {
        super(itemView, viewPool);

        posterInfo = itemView.findViewById(com.xb.community.R.id.poster_info);
        posterAvatarView = itemView.findViewById(com.xb.community.R.id.avatar_img);
        posterName = itemView.findViewById(com.xb.community.R.id.tv_poster_name);
        badgesContainer = itemView.findViewById(com.xb.community.R.id.badges_container);

        levelInfo = itemView.findViewById(com.xb.community.R.id.level_info);
        roleName = itemView.findViewById(com.xb.community.R.id.tv_role_name);
        levelIcon = itemView.findViewById(com.xb.community.R.id.sdv_level_icon);
        levelTitle = itemView.findViewById(com.xb.community.R.id.tv_level_title);

    }

    @Override
    public void bind(FeedsPost item, boolean selectionMode, int selectFlag, int selectIndex) {
        // let the base class bind without the poster, then restore it
        BaMember member = item.getPoster();
        item.setPoster(null);
        super.bind(item, selectionMode, selectFlag, selectIndex);
        // The poster is put back right after super.bind because the rest of this method reads it
        // again from the same item.
        item.setPoster(member);

        if (member != null) {
            posterAvatarView.setMember(member);
            posterName.setText(member.getName());
            posterInfo.setVisibility(View.VISIBLE);
        } else {
            posterInfo.setVisibility(View.GONE);
        }
        // The listener is set even when the poster block is hidden, and it uses the base class's
        // itemClickListener.
        posterInfo.setOnClickListener(itemClickListener);

        PosterBadge[] badges = item.getPosterBadges();
        // A null array hides the row. An empty array removes every child in the cleanup below but
        // still leaves the container visible.
        if (badges == null) {
            badgesContainer.setVisibility(View.GONE);
        } else {
            int n = 0;
            for (int i = 0; i < badges.length; i++) {
                PosterBadge pb = badges[i];

                // n ends up equal to badges.length and marks where the cleanup of leftover
                // children starts.
                n++;
                SimpleDraweeView drawee = null;
                // The child at the same index is reused when it is already a drawee, so views are
                // not rebuilt on every bind.
                if (i < badgesContainer.getChildCount()) {
                    View v = badgesContainer.getChildAt(i);
                    if (v instanceof SimpleDraweeView) {
                        drawee = (SimpleDraweeView) v;
                    }
                }

                if (drawee == null) {
                    // add a badge image to container
                    drawee = new SimpleDraweeView(badgesContainer.getContext());
                    drawee.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                    // Each new badge is an 18 dip square with a 3 dip left margin, both converted
                    // through Logger.toPixels against the container.
                    int bs = (int) Logger.toPixels(badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 18);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bs, bs);
                    lp.leftMargin = (int) Logger.toPixels(badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 3);
                    badgesContainer.addView(drawee, lp);
                }

                // The listener reads the holder's post at click time, not the item bound here, and
                // does nothing if there is no post or poster. pb is captured separately for each
                // badge.
                drawee.setOnClickListener(view -> {
                    if (post == null) {
                        return;
                    }
                    User p = post.getPoster();
                    if (p == null) {
                        return;
                    }
                    view.getContext().startActivity(MedalDetailActivity.createIntent(view.getContext(), p.getJacketId(), pb));
                });
                AppUtils.loadImage(drawee, pb.getIcon(), true, true, 0, 0);
            }

            // remove unused child views
            for (int i = badgesContainer.getChildCount() - 1; i >= n; i--) {
                // Example: with 5 children and 3 badges, index 4 is removed and then index 3.
                // Going from the end keeps the lower indices from shifting.
                badgesContainer.removeViewAt(i);
            }
            badgesContainer.setVisibility(View.VISIBLE);
        }

        FieldLevel fieldLevel = item.getPosterFieldInfo();
        // The level block is hidden only when there is no field info or when both the icon and the
        // title are empty. Either one alone shows it.
        if (fieldLevel == null || (TextUtils.isEmpty(fieldLevel.getLevelIcon()) && TextUtils.isEmpty(fieldLevel.getPosterTitle()))) {
            levelInfo.setVisibility(View.GONE);
        } else {
            AppUtils.loadImage(levelIcon, fieldLevel.getLevelIcon(), true, true, 0, 0);
            // A null title becomes an empty string, so a recycled row does not keep the previous
            // post's title.
            String posterTitle = fieldLevel.getPosterTitle() != null ? fieldLevel.getPosterTitle() : "";
            levelTitle.setText(posterTitle);
            levelInfo.setVisibility(View.VISIBLE);
            // The title is made visible again because the role-only branch below may have hidden
            // it on an earlier bind.
            levelTitle.setVisibility(View.VISIBLE);
        }

        // The role text is cleared rather than hidden, so stale text from a previous post is
        // removed.
        if (member == null || TextUtils.isEmpty(member.getRoleName())) {
            roleName.setText("");
        } else {
            // The " · " separator is added only when a title will follow it in the level block.
            if (fieldLevel != null && !TextUtils.isEmpty(fieldLevel.getPosterTitle())) {
                roleName.setText(member.getRoleName() + " · ");
            }else{
                roleName.setText(member.getRoleName());
            }
            // When there is a role but no level data, the level block is shown for the role alone:
            // the title is hidden and the icon image is cleared.
            if (levelInfo.getVisibility() == View.GONE) {
                levelInfo.setVisibility(View.VISIBLE);
                levelTitle.setVisibility(View.GONE);
                levelIcon.setImageURI((String) null);
            }
        }
    }

    @Override
    public void bindInteraction(Interaction interaction) {
        // Only delegates; it adds nothing to the base behavior.
        super.bindInteraction(interaction);
    }
}
