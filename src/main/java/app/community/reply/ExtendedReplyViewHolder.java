/*
 * Binds a reply row exactly as ParentReplyViewHolder does, including the poster, date, like
 * counts, badges, level and role line, summary text with an optional quoted-poster prefix, media
 * grid, cache observer and one-time ad impression. The one difference is the last step: the
 * content view and the reply button get an ExtendedReplyClickListener. That listener replaces the
 * handlers the parent's initView installed on those two views. The holder and its listener share
 * state through the holder's public ba, member and post fields, which bind sets.
 */
package app.community.reply;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.FieldLevel;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.PostReplySummary;
import com.community.app.net.bean.PosterBadge;
import com.community.app.net.bean.ReplyPost;
import com.community.app.statsevent.ClickEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.stats.StatsEvent;
import app.lottery.analytics.StatsLogger;
import app.common.util.view.ViewUtils;
import app.util2.AppUtils;
import cache.CacheManager;
import app.community.helper.CommunityHelper;

/**
 * 与父类绑定方式相同，但内容和回复按钮的点击改为打开回复编辑器
 */
public class ExtendedReplyViewHolder extends ParentReplyViewHolder {

    public ExtendedReplyViewHolder(@NonNull View itemView, PostMediasLayout.ViewRecycler clickListener) {
        super(itemView, clickListener);
    }

    /**
     * This field initialiser runs after the parent constructor has returned, so the listener
     * exists before any bind can use it. The listener keeps a reference back to this holder.
     */
    public View.OnClickListener editorClickListener = new ExtendedReplyClickListener(this);

    /**
     * Repeats the parent's binding step by step. Changes made to ParentReplyViewHolder.bind must be
     * mirrored here. Only the last step differs.
     */
    @Override
    public void bind(Ba Ba, BaMember BaMember, ReplyPost replyPost) {

        // The three fields are written before any view is filled in, so listeners fired later see
        // the new post.
        View container = itemView;
        ba = Ba;
        member = BaMember;
        post = replyPost;

        BaMember poster = replyPost.getPoster();
        if(poster != null) {
            avatarView.setMember(poster);
            nicknameView.setText(poster.getName());
        } else {
            avatarView.setMember(null);
            nicknameView.setText("");
        }

        PostMeta meta = replyPost.getPostMeta();
        // A publish time of zero or less, or missing meta, hides the date instead of showing a
        // stale value.
        if(meta != null && meta.getPubUtc() > 0) {
            dateView.setText(AppUtils.formatRelativeTime(container.getContext(), meta.getPubUtc()));
            dateView.setVisibility(View.VISIBLE);
        }else {
            dateView.setVisibility(View.GONE);
        }

        updateInteraction(replyPost.getInteraction());

        /** 用户勋章 START */
        PosterBadge[] badges = replyPost.getPosterBadges();
        if(badges == null) {
            badgesContainer.setVisibility(View.GONE);
        } else {
            // Child views are reused by index. For example, a container holding 5 badge views that
            // is bound to 3 badges reuses children 0 to 2. The trailing loop then removes children
            // 4 and 3, going from the end so the indices stay valid.
            int childCount = 0;
            for(int i = 0; i < badges.length; i++) {
                PosterBadge badge = badges[i];
                SimpleDraweeView badgeView = null;
                childCount++; //每个勋章都计数
                if(i < badgesContainer.getChildCount()) {
                    View view = badgesContainer.getChildAt(i);
                    if(view instanceof SimpleDraweeView) {
                        badgeView = (SimpleDraweeView) view;
                    }
                }
                if(badgeView == null) {
                    badgeView = new SimpleDraweeView(badgesContainer.getContext());
                    badgeView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE);
                    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                            badgesContainer.getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams badgeLp = new LinearLayout.LayoutParams(size, size);
                    badgeLp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                            badgesContainer.getResources().getDisplayMetrics());
                    badgesContainer.addView(badgeView, badgeLp);
                }
                SimpleDraweeView finalBadgeView = badgeView;

                //点击勋章
                badgeView.setOnClickListener(v -> {
                    onBadgeClick(badge, finalBadgeView);
                });
                ViewUtils.loadImage(badgeView, badge.getIcon(), true, true, 0, 0);
            }
            // With an empty badge array, childCount stays 0: every child is removed, but the
            // container stays visible.
            for(int i = badgesContainer.getChildCount() - 1; i >= childCount; i--) {
                badgesContainer.removeViewAt(i);
            }
            badgesContainer.setVisibility(View.VISIBLE);
        }
        /**  用户勋章 END */

        /** 等级描述，角色信息 START */
        if(levelInfoView != null) {
            FieldLevel levelInfo = replyPost.getPosterFieldInfo();
            // The level row shows if there is an icon or a title. The icon is loaded even when
            // only the title is present.
            if(levelInfo != null &&
                    (!TextUtils.isEmpty(levelInfo.getLevelIcon()) || !TextUtils.isEmpty(levelInfo.getPosterTitle()))) {
                ViewUtils.loadImage(levelIconView, levelInfo.getLevelIcon(), true, true, 0, 0);
                levelTitleView.setText(levelInfo.getPosterTitle() != null ? levelInfo.getPosterTitle() : "");
                levelInfoView.setVisibility(View.VISIBLE);
                levelTitleView.setVisibility(View.VISIBLE);
                levelIconView.setVisibility(View.VISIBLE);
            } else {
                levelInfoView.setVisibility(View.GONE);
            }
            //角色信息不为空时显示，在level.getPosterTitle()不为空的时候拼接"·"号
            if(poster != null && !TextUtils.isEmpty(poster.getRoleName())){
                if(levelInfo != null && !TextUtils.isEmpty(levelInfo.getPosterTitle())){
                    roleNameView.setText(poster.getRoleName() + " · ");
                }else{
                    roleNameView.setText(poster.getRoleName());
                }
                if (levelInfoView.getVisibility() == View.GONE) {
                    levelInfoView.setVisibility(View.VISIBLE);
                    levelTitleView.setVisibility(View.GONE);
                    levelIconView.setVisibility(View.GONE);
                }
            } else {
                roleNameView.setText("");
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentMediasView.getLayoutParams();
            //无等级信息时间距为2dp,其他为10dp
            if(levelInfoView.getVisibility() == View.GONE) {
                lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                        itemView.getResources().getDisplayMetrics());
            } else {
                lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        itemView.getResources().getDisplayMetrics());
            }
        }
        /** 等级描述，角色信息 END */

        PostReplySummary summary = replyPost.getPostSummary();
        if(summary != null) {
            SpannableStringBuilder textBuilder = new SpannableStringBuilder(summary.getText());
            // No prefix is added when the quoted post is the parent post itself, or when it has no
            // id or no poster name.
            if(!TextUtils.isEmpty(replyPost.getRefPosterName()) && replyPost.getRefPostId() > 0 && replyPost.getRefPostId() != parentPostId) {
                String format = container.getResources().getString(R.string.post_reply_poster_format, replyPost.getRefPosterName());
                int nameEndIndex = format.length();
                SpannableString spannableString = new SpannableString(format);
                // The bold span covers the whole formatted prefix, not just the name.
                spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, nameEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Both inserts go at index 0, so the order matters. The prefix ends up first,
                // followed by two spaces, then the summary text.
                textBuilder.insert(0, "  ");
                textBuilder.insert(0, spannableString);
            }
            // The untruncated text is kept as the tag, apart from what the four-line view may
            // display with the expand prompt.
            contentTextView.setTag(textBuilder);
            contentTextView.setMaxLines(4);
            CommunityHelper.setTextWithLayoutListener(contentTextView, textBuilder, expandPrompt);
            contentTextView.setVisibility(View.VISIBLE);
        } else {
            contentTextView.setVisibility(View.GONE);
        }

        if(summary != null && summary.getMediaList() != null && summary.getMediaList().length > 0) {
            mediasLayout.layoutMedias(summary.getMediaList(), mediaClickListener, true, false, 9);
            mediasLayout.setVisibility(View.VISIBLE);
        } else {
            mediasLayout.setVisibility(View.GONE);
        }
        mediasLayout.setOnImageClickListener(imageClickListener);

        // The holder's observable is registered with the shared interaction cache under this
        // post's id on every bind.
        CacheManager.getInstance().interactionCache.addObserver(replyPost.getPostId(), interactionObservable);


        // The imped flag is set on the ad item itself, so each ad logs show_ad once even if the
        // row is bound again.
        if(replyPost.getAdItem() != null && !replyPost.getAdItem().isImped()) {
            replyPost.getAdItem().setImped(true);
            StatsEvent event = new ClickEvent("show_ad", null, new Object[]{
                    "id", replyPost.getAdItem().getId(),
                    "show_pos", replyPost.getAdItem().getShowPos()
            });
            StatsLogger.saveEvents(new StatsEvent[]{event});
        }

        // Setting these last overrides the click listeners that initView put on the content view
        // and the reply button.
        contentView.setOnClickListener(editorClickListener);
        replyView.setOnClickListener(editorClickListener);
    }
}
