/*
 * Holds the view references for one feed card and prepares the parts that stay fixed across binds.
 * The constructor looks up every child view, inflates two reply rows into the replies container,
 * tags each row with a ReplyHolder and hides the container. It also builds the styled "expand"
 * prompt. ReplyHolder later fills one of those rows from a SimpleReplyPost: the poster name in
 * bold, a line limit, and up to three media thumbnails. The static helpers format hashtags, change
 * a TextView's line limit only when it differs, and open a tag page from a view's tag.
 */
package app.feeds.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Hashtag;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.SimpleReplyPost;
import com.community.app.net.bean.Tag;
import com.community.app.ui.MemberAvatarView;
import com.community.app.views.tag.TagHomepageActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import app.util.Logger;
import app.util2.MediaUtils;

@SuppressWarnings("deprecation")
public class BaCardPostViewHolder extends RecyclerView.ViewHolder {

    /**
     * The post this card currently shows.
     */
    public FeedsPost post;

    /**
     * Passed in by the constructor's caller and kept as given.
     */
    public PostMediasLayout.ViewRecycler recycler;

    public int adapterPosition;

    public int childIndex;

    public View contentArea;

    public View baLayout;

    public View baInfo;

    public SimpleDraweeView baLogo;

    public TextView baName;

    public TextView baUserCount;

    public TextView baPostCount;

    public View posterLayout;

    public MemberAvatarView avatarView;

    public TextView posterName;

    public ImageView translateButton;

    public ImageView dismissButton;

    public TextView titleView;

    public TextView contentTextView;

    public PostMediasLayout mediasLayout;

    public View interactiveView;

    public View shareView;

    public ImageView collectIcon;
    public ImageView likeIcon;
    public TextView likeCountView;
    public View replyView;
    public TextView replyCountView;
    public ImageView unlikeIcon;
    public TextView unlikeCountView;

    /**
     * Starts false for a new holder.
     */
    public boolean expanded = false;

    public LinearLayout repliesContainer;

    public LinearLayout showTagsContainer;
    public LinearLayout tagsContainer;
    public TagContainerLayout hashtagsContainer;
    public TextView algDebugView;

    /**
     * The prompt text with grey, slightly smaller styling from its second character onward, built
     * once per holder so binds can reuse it.
     */
    public SpannableString expandPrompt;

    /** the text's line limit and the number of medias shown, and whether the medias take clicks (set by the card that binds this holder) */
    public int defaultMaxLines;
    public int mediaMaxCount;
    public boolean allowMediaClick;

    public BaCardPostViewHolder(View itemView, PostMediasLayout.ViewRecycler recycler) {
        super(itemView);
        this.recycler = recycler;
        this.contentArea = itemView.findViewById(R.id.content);
        this.baLayout = itemView.findViewById(R.id.feeds_ba);
        this.baInfo = itemView.findViewById(R.id.ba_info);
        this.baLogo = itemView.findViewById(R.id.sdv_ba_logo);
        this.baName = itemView.findViewById(R.id.tv_ba_name);
        this.baUserCount = itemView.findViewById(R.id.tv_ba_user_count);
        this.baPostCount = itemView.findViewById(R.id.tv_ba_post_count);
        this.posterLayout = itemView.findViewById(R.id.poster);
        this.avatarView = itemView.findViewById(R.id.avatar_view);
        this.posterName = itemView.findViewById(R.id.tv_poster);
        this.translateButton = itemView.findViewById(R.id.translate);
        this.dismissButton = itemView.findViewById(R.id.dismiss);
        this.titleView = itemView.findViewById(R.id.tv_title);
        this.contentTextView = itemView.findViewById(R.id.tv_content);
        this.mediasLayout = itemView.findViewById(R.id.medias_layout);
        this.interactiveView = itemView.findViewById(R.id.interactive);
        this.shareView = itemView.findViewById(R.id.share);
        this.collectIcon = itemView.findViewById(R.id.iv_collect);
        itemView.findViewById(R.id.like);
        this.likeIcon = itemView.findViewById(R.id.iv_like);
        this.likeCountView = itemView.findViewById(R.id.tv_like_num);
        this.replyView = itemView.findViewById(R.id.reply);
        this.replyCountView = itemView.findViewById(R.id.tv_reply_num);
        itemView.findViewById(R.id.unlike);
        this.unlikeIcon = itemView.findViewById(R.id.iv_unlike);
        this.unlikeCountView = itemView.findViewById(R.id.tv_unlike_num);
        this.repliesContainer = itemView.findViewById(R.id.feeds_replies);
        // Rows are only added when the container exists and has no children yet, so a layout that
        // already holds rows does not get extra ones. Each row carries its ReplyHolder as the view
        // tag, so a binder can read the holder from the row instead of looking the views up again.
        if (repliesContainer != null && repliesContainer.getChildCount() == 0) {
            View firstReplyView = LayoutInflater.from(itemView.getContext()).inflate(
                    R.layout.layout_feeds_reply, repliesContainer, false);
            firstReplyView.setTag(new ReplyHolder(firstReplyView));
            repliesContainer.addView(firstReplyView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View secondReplyView = LayoutInflater.from(itemView.getContext()).inflate(
                    R.layout.layout_feeds_reply, repliesContainer, false);
            secondReplyView.setTag(new ReplyHolder(secondReplyView));
            Logger.addViewWithParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    repliesContainer, secondReplyView);

            // The container stays hidden until there are replies to show.
            repliesContainer.setVisibility(View.GONE);
        }

        this.showTagsContainer = itemView.findViewById(R.id.showtags_container);
        this.tagsContainer = itemView.findViewById(R.id.tags_container);
        this.hashtagsContainer = itemView.findViewById(R.id.hashtags_container);
        this.algDebugView = itemView.findViewById(R.id.alg_debug_str_tv);

        String promptText = Logger.concat("…  ",
                itemView.getResources().getString(R.string.expandable_text_prompt));
        expandPrompt = new SpannableString(promptText);
        // Both spans start at index 1, so the first character of the prompt keeps the default
        // colour and size, while the rest is grey and scaled to 0.93 of the text size.
        ForegroundColorSpan promptColorSpan = new ForegroundColorSpan(Color.parseColor("#989898"));
        expandPrompt.setSpan(promptColorSpan, 1, promptText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan promptSizeSpan = new RelativeSizeSpan(0.93f);
        expandPrompt.setSpan(promptSizeSpan, 1, promptText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (avatarView != null) {
            // The icon width is computed from 15 in dip units and cut to an int before it is
            // applied.
            float iconWidth = Logger.fetchDimension(itemView, TypedValue.COMPLEX_UNIT_DIP, 15);
            avatarView.setIconWidth((int) iconWidth);
        }

        // Called without a null check, so every layout used with this holder must contain
        // R.id.translate or the constructor throws a NullPointerException.
        translateButton.setVisibility(View.INVISIBLE);
    }

    /**
     * View references for one reply row inside the replies container, plus the row's own copy of
     * the styled expand prompt.
     */
    public static class ReplyHolder {

        public TextView contentText;

        public View divineBadge;

        public View repliesMediasLayout;

        public SimpleDraweeView media1View;

        public SimpleDraweeView media2View;

        public SimpleDraweeView media3View;

        public View mediaMoreView;

        public SpannableString expandPrompt;

        public ReplyHolder(View contentView) {
            contentView.findViewById(R.id.content_area);
            this.contentText = contentView.findViewById(R.id.tv_reply_content);
            this.divineBadge = contentView.findViewById(R.id.divine_reply);
            this.repliesMediasLayout = contentView.findViewById(R.id.reply_medias_layout);
            this.media1View = contentView.findViewById(R.id.sdv_media1);
            this.media2View = contentView.findViewById(R.id.sdv_media2);
            this.media3View = contentView.findViewById(R.id.sdv_media3);
            this.mediaMoreView = contentView.findViewById(R.id.media_more);

            String promptText = Logger.concat("…  ", contentView.getResources().
                    getString(R.string.expandable_text_prompt));
            expandPrompt = new SpannableString(promptText);
            ForegroundColorSpan promptColorSpan = new ForegroundColorSpan(Color.parseColor("#989898"));
            expandPrompt.setSpan(promptColorSpan, 1, promptText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan promptSizeSpan = new RelativeSizeSpan(0.93f);
            expandPrompt.setSpan(promptSizeSpan, 1, promptText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        /**
         * Returns the post unchanged and ignores the holder.
         */
        public static FeedsPost withPost(ReplyHolder holder, FeedsPost post) {
            return post;
        }

        /**
         * Fills the row from a reply. With a poster named "ab", the text becomes "ab: " followed
         * by the summary text, and the bold span covers indices 0 to 4. If there is no poster, the
         * bold part is empty and no characters are bolded. A reply without a summary clears the
         * text and hides the badge and the media strip, so a reused row shows nothing left over
         * from an earlier reply.
         */
        public void bind(SimpleReplyPost simpleReplyPost) {
            String posterName = simpleReplyPost.getPoster() != null ?
                    simpleReplyPost.getPoster().getName() : null;
            PostSummary replySummary = simpleReplyPost.getPostSummary();
            if (replySummary != null) {
                divineBadge.setVisibility(simpleReplyPost.isDivineReply() ? View.VISIBLE : View.GONE);

                String boldText = posterName != null ? posterName + ": " : "";
                SpannableString replyText = new SpannableString(
                        Logger.builder(boldText).append(replySummary.getText()).toString());
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                replyText.setSpan(boldSpan, 0, boldText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                CommonUtils.setTextWithLayoutListener(contentText, replyText, expandPrompt);

                // With no media the text may use 4 lines; with media it is cut to 3 to leave room
                // for the thumbnails.
                contentText.setMaxLines(AppUtils.isEmpty(replySummary.getMediaList()) ? 4 : 3);

                PostMedia[] medias = replySummary.getMediaList();
                // Only the first three media are shown. With 5 media, slots 1 to 3 are loaded and
                // the "more" view is shown. With 2 media, the third slot gets null and is hidden.
                // A null or empty list hides the whole strip.
                if (medias != null && medias.length != 0) {
                    repliesMediasLayout.setVisibility(View.VISIBLE);
                    loadMedia(media1View, medias[0]);
                    loadMedia(media2View, medias.length > 1 ? medias[1] : null);
                    loadMedia(media3View, medias.length > 2 ? medias[2] : null);
                    mediaMoreView.setVisibility(medias.length > 3 ? View.VISIBLE : View.GONE);
                } else {
                    repliesMediasLayout.setVisibility(View.GONE);
                }
            } else {
                contentText.setText("");
                divineBadge.setVisibility(View.GONE);
                repliesMediasLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Hides the view when the media is null or its cover URL is empty. Otherwise it shows the
         * view and loads the cover.
         */
        public static void loadMedia(SimpleDraweeView mediaView, PostMedia media) {
            if (media == null) {
                mediaView.setVisibility(View.GONE);
                return;
            }

            String imageUrl = media.getCover();
            if (TextUtils.isEmpty(imageUrl)) {
                mediaView.setVisibility(View.GONE);
                return;
            }

            mediaView.setVisibility(View.VISIBLE);
            MediaUtils.loadImage(mediaView, imageUrl, true, true, 0, 0);

            // Video covers get a play overlay
            if (media.isVideo()) {
                mediaView.getHierarchy().setOverlayImage(mediaView.getResources().
                        getDrawable(R.drawable.video_overlay_play));
            } else {
                // The overlay is cleared for non-video media because these views are reused, and
                // one may still carry the play overlay from an earlier video.
                mediaView.getHierarchy().setOverlayImage(null);
            }
        }

        /**
         * Delegates to withPost, so it also returns the post unchanged.
         */
        public static FeedsPost bindPost(ReplyHolder owner, FeedsPost post) { return withPost(owner, post); }
    }

    /**
     * Adds a leading "#" only when it is missing: "cat" becomes "#cat", and "#cat" stays as it is.
     * getName() must not be null, or startsWith throws; hasHashtagName tests for that.
     */
    public static String hashtagText(Hashtag hashtag) {
        String text;
        if (!hashtag.getName().startsWith("#")) {
            text = Logger.builder("#").append(hashtag.getName()).toString();
        } else {
            text = hashtag.getName();
        }
        return text;
    }

    public static boolean hasHashtagName(Hashtag hashtag) {
        return hashtag.getName() != null;
    }

    /**
     * setMaxLines requests a new layout on every call, so the call is skipped when the limit is
     * already the same.
     */
    public static void setMaxLinesIfChanged(TextView tv, int maxLines) {
        if (tv.getMaxLines() != maxLines) {
            tv.setMaxLines(maxLines);
        }
    }

    /**
     * Does nothing unless the view's tag is a Tag. It also does nothing when createIntent returns
     * null.
     */
    public static void openTagPage(View view) {
        if (view.getTag() instanceof Tag) {
            Tag tag = (Tag) view.getTag();
            Intent intent = TagHomepageActivity.createIntent(
                    view.getContext(), tag.getTagId(), tag.getTagType());
            if (intent != null) {
                view.getContext().startActivity(intent);
            }
        }
    }

}
