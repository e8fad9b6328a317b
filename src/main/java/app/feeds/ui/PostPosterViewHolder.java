/*
 * Extends the feed post row with a poster header (avatar, name, badge icons, role and level) and
 * three audit buttons. bind removes the poster from the post for the duration of the base bind,
 * then restores it and fills the header views itself. Badge icon views are reused from their
 * container by position, created when missing and trimmed when surplus, so a recycled row keeps
 * one icon per badge. The audit buttons carry the bound post as their tag and share the listener
 * given to setClickListener.
 */
package app.feeds.ui;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bootstrap.AppUtils;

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
import com.xb.community.R;

import com.facebook.drawee.drawable.ScalingUtils;

public class PostPosterViewHolder extends FeedsPostViewHolder {

    public View posterInfoView;
    public MemberAvatarView avatarView;
    public TextView nameView;
    public LinearLayout badgesContainer;
    public View levelInfoView;
    public TextView roleNameView;
    public SimpleDraweeView levelIconView;
    public TextView levelTitleView;

    public TextView auditPassView;
    public TextView auditRejectView;
    public ImageView auditMoreView;
    /** the audit list presenter of the screen that shows this row */
    public app.mvp.MvpPresenter presenter;

    public PostPosterViewHolder(View itemView, PostMediasLayout.ViewRecycler viewRecycler) {
        super(itemView, viewRecycler);

        posterInfoView = itemView.findViewById(R.id.poster_info);
        avatarView = itemView.findViewById(R.id.avatar_img);
        nameView = itemView.findViewById(R.id.tv_poster_name);
        badgesContainer = itemView.findViewById(R.id.badges_container);

        levelInfoView = itemView.findViewById(R.id.level_info);
        roleNameView = itemView.findViewById(R.id.tv_role_name);
        levelIconView = itemView.findViewById(R.id.sdv_level_icon);
        levelTitleView = itemView.findViewById(R.id.tv_level_title);

        auditPassView = itemView.findViewById(R.id.tv_audit_pass);
        auditRejectView = itemView.findViewById(R.id.tv_audit_reject);
        auditMoreView = itemView.findViewById(R.id.iv_audit_more);

        // The lambda reads clickListener at tap time, so a listener set later by setClickListener
        // still takes effect; taps before a post is bound are ignored.
        itemView.findViewById(R.id.content).setOnClickListener(view -> {
            if (this.post == null) {
                return;
            }
            clickListener.onClick(view);
        });
    }

    @Override
    public void bind(FeedsPost post, boolean showInteraction, int pos, int editorPick) {

        // The poster is saved first so it can be put back right after the base bind, leaving the
        // post as it was received.
        BaMember poster = post.getPoster();
        // Bind without the poster; this holder shows the poster in its own views
        post.setPoster(null);
        super.bind(post, showInteraction, pos, editorPick);
        post.setPoster(poster);


        if (poster != null) {
            avatarView.setMember(poster);
            nameView.setText(poster.getName());
            posterInfoView.setVisibility(View.VISIBLE);
        } else {
            posterInfoView.setVisibility(View.GONE);
        }

        // The inherited item listener is attached again on every bind.
        posterInfoView.setOnClickListener(this.itemClickListener);

        PosterBadge[] badges = post.getPosterBadges();
        // A null array hides the container but leaves its existing icon views for later reuse.
        if (badges == null) {
            badgesContainer.setVisibility(View.GONE);
        } else {
            int i = 0;
            for (final PosterBadge badge : badges) {
                SimpleDraweeView iconView = null;
                // The child at the same index is reused only when it is an image view; otherwise a
                // new one is appended.
                if (i < badgesContainer.getChildCount()) {
                    View childAt = badgesContainer.getChildAt(i);
                    if (childAt instanceof SimpleDraweeView) {
                        iconView = (SimpleDraweeView) childAt;
                    }
                }
                if (iconView == null) {
                    iconView = new SimpleDraweeView(badgesContainer.getContext());
                    iconView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                    // New icons are 18dp squares with a 3dp left margin. At density 2.0 that is 36
                    // px and 6 px, since the float results are cast to int.
                    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                            badgesContainer.getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                    lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                            badgesContainer.getResources().getDisplayMetrics());
                    badgesContainer.addView(iconView, lp);
                }
                // The click listener is set on every bind. It uses the badge captured here but
                // reads the holder's current post when tapped.
                iconView.setOnClickListener(v -> {
                    FeedsPost currentPost = this.post;
                    if (currentPost == null) {
                        return;
                    }
                    User user = currentPost.getPoster();
                    if (user == null) {
                        return;
                    }
                    v.getContext().startActivity(MedalDetailActivity.createIntent(v.getContext(), user.getJacketId(), badge));
                });
                AppUtils.loadImage(iconView, badge.getIcon(), true, true, 0, 0);
                i++;
            }

            // Surplus views are removed from the end. For example, 5 children and 3 badges remove
            // index 4, then index 3. An empty array removes them all but still shows the
            // container.
            for (i = badgesContainer.getChildCount() - 1; i >= badges.length; i--) {
                badgesContainer.removeViewAt(i);
            }
            badgesContainer.setVisibility(View.VISIBLE);
        }

        FieldLevel level = post.getPosterFieldInfo();
        // The level block is hidden when there is no level or both its icon and title are empty.
        // The icon is also cleared so a recycled row cannot show an old image.
        if (level == null || (TextUtils.isEmpty(level.getLevelIcon()) && TextUtils.isEmpty(level.getPosterTitle()))) {
            levelInfoView.setVisibility(View.GONE);
            levelIconView.setImageURI((android.net.Uri) null);
        } else {
            AppUtils.loadImage(levelIconView, level.getLevelIcon(), true, true, 0, 0);
            levelTitleView.setText(level.getPosterTitle() != null ? level.getPosterTitle() : "");
            levelInfoView.setVisibility(View.VISIBLE);
            // This restores the title that the role-only case below may have hidden on an earlier
            // bind of this holder.
            levelTitleView.setVisibility(View.VISIBLE);
        }

        // The separator is added only when a title follows. For example, role "Admin" with a title
        // gives "Admin · " in front of the title view.
        if (poster == null || TextUtils.isEmpty(poster.getRoleName())) {
            roleNameView.setText("");
        } else {
            if (level == null || TextUtils.isEmpty(level.getPosterTitle())) {
                roleNameView.setText(poster.getRoleName());
            } else {
                roleNameView.setText(poster.getRoleName() + " · ");
            }
            // When the level block was hidden, it is shown again just for the role, with the title
            // hidden.
            if (levelInfoView.getVisibility() == View.GONE) {
                levelInfoView.setVisibility(View.VISIBLE);
                levelTitleView.setVisibility(View.GONE);
            }
        }

        // The tags let the shared audit listener find which post was tapped.
        auditPassView.setTag(post);
        auditRejectView.setTag(post);
        auditMoreView.setTag(post);
    }

    @Override
    public void bindInteraction(Interaction interaction) {
        super.bindInteraction(interaction);
    }

    /**
     * This does not call super. It stores the listener that the content area reads at tap time and
     * attaches it to the inherited dismiss view and to the three audit buttons.
     */
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.dismissView.setOnClickListener(this.clickListener);

        this.auditPassView.setOnClickListener(clickListener);
        this.auditRejectView.setOnClickListener(clickListener);
        this.auditMoreView.setOnClickListener(clickListener);
    }
}
