/*
 * Shows notice messages in a RecyclerView, with an optional footer view as one extra last item.
 * getItemViewType maps each message's notice type to one of four layouts, and onCreateViewHolder
 * inflates the matching holder. onBindViewHolder picks its branch from the holder's class and
 * fills avatars, linked text, dates, quoted posts, media thumbnails, badges or audit results from
 * the message content. The messages list is held by reference, so changes the caller makes to it
 * show up after the usual notify calls. Attach, detach and recycle callbacks act only on
 * NoticeMessageViewHolder rows.
 */
package app.message.ui;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.NoticeMessage;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.PosterBadge;
import com.community.app.net.bean.rich.RichContent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.community.core.TimeFormatter;
import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;
import app.remoteconfig.BaLinkSpan;
import app.remoteconfig.HtmlFormatter;
import app.remoteconfig.UserLinkSpan;
import app.util.Logger;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.List;

public class NoticeMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, stored as passed in. Positions 0 to size-1 map directly to it, and the footer,
     * when present, sits at index size.
     */
    public final List<NoticeMessage> messages;
    /**
     * Reassigned both when the footer holder is created and each time it is bound, so it refers to
     * the FrameLayout of the most recently bound footer holder.
     */
    public FrameLayout footerContainer;
    /**
     * When non-null, getItemCount adds one item, and that last position binds this view into
     * footerContainer.
     */
    public View footerView;

    public NoticeMessageAdapter(List<NoticeMessage> messages) {
        this.messages = messages;
    }

    public View.OnClickListener clickListener;

    public View.OnClickListener defaultClickListener = new ForwardingClickListener(this);


    @Override
    public int getItemCount() {
        // Example: 10 messages with a footer give 11 items, and position 10 is the footer.
        return messages.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // -2 marks the trailing footer item
        if (getItemCount() > messages.size() && position == getItemCount() - 1){
            return -2;
        }

        // The footer check above must come first. At the footer position, messages.get would be
        // called with index equal to size and throw IndexOutOfBoundsException.
        NoticeMessage model = messages.get(position);
        // A specific layout is chosen only when both content and notice metadata exist. Otherwise,
        // and for any notice type other than 6, 0 or 7, the row falls back to type 0.
        if (model.getContent() != null && model.getMsgNotice() != null) {
            NoticeMessage.MsgNotice msgNotice = model.getMsgNotice();
            if (msgNotice.getNoticeType() == 6) {
                return 1;
            } else if (msgNotice.getNoticeType() == 0) {
                return 2;
            } else if (msgNotice.getNoticeType() == 7) {
                return 3;
            }
        }
        // Type 0 binds through NoticeMessageViewHolder, which renders the interaction notices 1 to 5.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer check comes before the layout branches because -2 matches none of them and
        // would otherwise get the blank fallback View.
        if (viewType == -2){
            // Footer binding fills the container of the holder being bound.
            footerContainer = new FrameLayout(parent.getContext());
            // Full width, with the footer's own height.
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(this,footerContainer);
        }

        RecyclerView.ViewHolder viewHolder;
        // View types line up with getItemViewType: 0 is the interaction notice layout, 1 the
        // follow layout (notice type 6), 2 the system rich content layout (notice type 0), and 3
        // the audit layout (notice type 7).
        if (viewType == 0) {
            View view = Logger.inflate(parent, R.layout.listitem_notice_message, parent, false);
            viewHolder = new NoticeMessageViewHolder(view);
            View.OnClickListener listener = this.defaultClickListener;
        } else if (viewType == 1) {
            View view = Logger.inflate(parent, R.layout.listitem_notice_follow, parent, false);
            viewHolder = new JacketViewHolder(view);
        } else if (viewType == 2) {
            View view = Logger.inflate(parent, R.layout.listitem_chat_message_system, parent, false);
            viewHolder = new RichContentViewHolder(view);
        } else if (viewType == 3) {
            View view = Logger.inflate(parent, R.layout.listitem_notice_audit, parent, false);
            viewHolder = new NoticeViewHolder(view);
        } else {
            // Any other view type gets a plain empty View wrapped in ItemViewHolder.
            View view = new View(parent.getContext());
            viewHolder = new ItemViewHolder(this, view);
        }
        return viewHolder;
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only NoticeMessageViewHolder rows hold a helper that takes part in attach, detach and recycle
        // handling. Other holder types are left alone.
        if (holder instanceof NoticeMessageViewHolder) {
            ((NoticeMessageViewHolder) holder).recycle();
        }
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Detach releases the helper but keeps notice set. Clearing notice happens only in
        // onViewRecycled.
        if (holder instanceof NoticeMessageViewHolder) {
            ((NoticeMessageViewHolder) holder).helper.release();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycling drops the message reference and releases the helper before the holder is
        // reused for another position. onBindViewHolder sets notice again.
        if (holder instanceof NoticeMessageViewHolder) {
            NoticeMessageViewHolder noticeHolder = ((NoticeMessageViewHolder) holder);
            noticeHolder.notice = null;
            noticeHolder.helper.release();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Branches on view type for the footer, then on the holder's class for the rows. Every row
        // branch reads its message at position, so position must be below messages.size().
        int itemViewType = holder.getItemViewType();
        if (itemViewType == -2){
            // The holder's FrameLayout becomes the current footer container, and emptying it first
            // leaves only one footer inside it.
            footerContainer = (FrameLayout) holder.itemView;
            footerContainer.removeAllViews();
            // Android allows a view only one parent, and addView throws IllegalStateException when
            // the child already has one. So footerView is first removed from whatever container
            // held it, such as an earlier footer holder.
            ViewParent footViewParent = footerView.getParent();
            if (footViewParent instanceof ViewGroup){
               ((ViewGroup) footViewParent).removeView(footerView);
            }
            Logger.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, footerContainer, footerView);
            return;
        }
        // Interaction notice row (view type 0). Binds the avatar and description from the
        // interacting user, the date, the reply's post summary with up to four thumbnails, and the
        // referenced post as a quote. Nothing is bound when content is null.
        if (holder instanceof NoticeMessageViewHolder) {
            NoticeMessageViewHolder noticeHolder = (NoticeMessageViewHolder) holder;
            NoticeMessage msg = messages.get(position);
            noticeHolder.notice = msg;
            NoticeMessage.Content content = msg.getContent();
            if (content != null) {
                NoticeMessage.MsgNotice msgNotice = msg.getMsgNotice();
                // -1 stands for missing notice metadata. It matches none of the branches below, so
                // the description line is hidden.
                int noticeType = msgNotice == null ? -1 : msgNotice.getNoticeType();
                NoticeMessage.JacketInfo interactionJacketInfo = content.getInteractionJacketInfo();
                CharSequence description = null;
                if (interactionJacketInfo != null) {
                    AppUtils.loadImage(noticeHolder.avatarView, interactionJacketInfo.getAvatar(), true, true, 0, 0);
                    String nickname = interactionJacketInfo.getName();
                    // For type 5, the format depends on whether the poster of the post is the
                    // signed-in account, compared by jacket id with AppPrefs. Every typed branch
                    // builds the same two spans. A user link covers the first occurrence of the
                    // nickname. A Ba link covers the Ba name, searched only after the nickname
                    // ends, so a Ba name that also appears inside the nickname links its own
                    // occurrence. Example: nickname "Ann" spans 0 to 3 and Ba "Ann" appears later,
                    // so the second search starts at 3.
                    if (noticeType == 5) {
                        if (content.getBaBaseInfo() != null) {
                            String baName = content.getBaBaseInfo().getName();
                            String desc;
                            if (content.getPosterInfo() != null && content.getPosterInfo().getJacketId() == AppPrefs.getJacketId()) {
                                desc = noticeHolder.itemView.getResources().getString(R.string.notice_message_reply_format, nickname, baName);
                            } else {
                                desc = noticeHolder.itemView.getResources().getString(R.string.notice_message_manage_reply_format, nickname, baName);
                            }
                            SpannableString s = new SpannableString(desc);
                            int selfStart = desc.indexOf(nickname);
                            s.setSpan(new UserLinkSpan(interactionJacketInfo.getJacketId(), interactionJacketInfo.isAnonymous()), selfStart, selfStart + nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            int baStart = desc.indexOf(baName, selfStart + nickname.length());
                            s.setSpan(new BaLinkSpan(content.getBaBaseInfo().getBaId()), baStart, baStart + baName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            description = s;
                        }
                    } else if (noticeType == 1) {
                        if (content.getBaBaseInfo() != null) {
                            String baName = content.getBaBaseInfo().getName();
                            String desc = noticeHolder.itemView.getResources().getString(R.string.notice_message_like_format, nickname, baName);
                            SpannableString s = new SpannableString(desc);
                            int selfStart = desc.indexOf(nickname);
                            s.setSpan(new UserLinkSpan(interactionJacketInfo.getJacketId(), interactionJacketInfo.isAnonymous()), selfStart, selfStart + nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            int baStart = desc.indexOf(baName, selfStart + nickname.length());
                            s.setSpan(new BaLinkSpan(content.getBaBaseInfo().getBaId()), baStart, baStart + baName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            description = s;
                        }
                    } else if (noticeType == 2) {
                        if (content.getBaBaseInfo() != null) {
                            String baName = content.getBaBaseInfo().getName();
                            String desc = noticeHolder.itemView.getResources().getString(R.string.notice_message_fav_format, nickname, baName);
                            SpannableString s = new SpannableString(desc);
                            int selfStart = desc.indexOf(nickname);
                            s.setSpan(new UserLinkSpan(interactionJacketInfo.getJacketId(), interactionJacketInfo.isAnonymous()), selfStart, selfStart + nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            int baStart = desc.indexOf(baName, selfStart + nickname.length());
                            s.setSpan(new BaLinkSpan(content.getBaBaseInfo().getBaId()), baStart, baStart + baName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            description = s;
                        }
                    } else if (noticeType == 3) {
                        if (content.getBaBaseInfo() != null) {
                            String baName = content.getBaBaseInfo().getName();
                            String desc = noticeHolder.itemView.getResources().getString(R.string.notice_message_share_format, nickname, baName);
                            SpannableString s = new SpannableString(desc);
                            int selfStart = desc.indexOf(nickname);
                            s.setSpan(new UserLinkSpan(interactionJacketInfo.getJacketId(), interactionJacketInfo.isAnonymous()), selfStart, selfStart + nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            int baStart = desc.indexOf(baName, selfStart + nickname.length());
                            s.setSpan(new BaLinkSpan(content.getBaBaseInfo().getBaId()), baStart, baStart + baName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            description = s;
                        }
                    } else if (noticeType == 4) {
                        if (content.getBaBaseInfo() != null) {
                            String baName = content.getBaBaseInfo().getName();
                            String desc = noticeHolder.itemView.getResources().getString(R.string.notice_message_manage_post_format, nickname, baName);
                            SpannableString s = new SpannableString(desc);
                            int selfStart = desc.indexOf(nickname);
                            s.setSpan(new UserLinkSpan(interactionJacketInfo.getJacketId(), interactionJacketInfo.isAnonymous()), selfStart, selfStart + nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            int baStart = desc.indexOf(baName, selfStart + nickname.length());
                            s.setSpan(new BaLinkSpan(content.getBaBaseInfo().getBaId()), baStart, baStart + baName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            description = s;
                        }
                    }
                    // description stays null for any other notice type or when Ba info is missing,
                    // and then the line is hidden.
                    if (description != null) {
                        noticeHolder.contentView.setText(description);
                        CommonUtils.setTouchBlocker(noticeHolder.contentView);
                        noticeHolder.contentView.setVisibility(View.VISIBLE);
                    } else {
                        noticeHolder.contentView.setVisibility(View.GONE);
                    }
                } else {
                    // Clears the avatar so a reused holder does not keep the previous row's image.
                    // The description line is hidden as well.
                    noticeHolder.avatarView.setImageURI((String) null);
                    noticeHolder.contentView.setVisibility(View.GONE);
                }

                if (msgNotice != null) {
                    // Relative time is computed from the notice timestamp as passed, unlike the
                    // system row, which scales it by 1000 first.
                    noticeHolder.dateView.setText(TimeFormatter.formatRelativeTime(noticeHolder.itemView.getContext(), msgNotice.getTimestamp()));
                    noticeHolder.dateView.setVisibility(View.VISIBLE);
                } else {
                    noticeHolder.dateView.setVisibility(View.GONE);
                }

                // The reply content's post summary fills the title line, preferring the title and
                // then the body text. With neither, the line is emptied and hidden.
                NoticeMessage.RefPost ownerPostInfo = content.getReplyContent();
                PostSummary ownerPostSummary = ownerPostInfo == null ? null : ownerPostInfo.getPostSummary();
                if (ownerPostSummary != null) {
                    if (!TextUtils.isEmpty(ownerPostSummary.getTitle())) {
                        noticeHolder.rootTitleView.setText(ownerPostSummary.getTitle());
                        noticeHolder.rootTitleView.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(ownerPostSummary.getText())) {
                        noticeHolder.rootTitleView.setText(ownerPostSummary.getText());
                        noticeHolder.rootTitleView.setVisibility(View.VISIBLE);
                    } else {
                        noticeHolder.rootTitleView.setText("");
                        noticeHolder.rootTitleView.setVisibility(View.GONE);
                    }

                    PostMedia[] medias = ownerPostSummary.getMediaList();
                    // There are four fixed thumbnail slots. Slots beyond the media count are bound
                    // with null, and the more indicator appears only past four. Example: 6 medias
                    // fill slots 1 to 4 and show the indicator. 2 medias fill slots 1 and 2 and
                    // pass null to slots 3 and 4.
                    if (medias != null && medias.length != 0) {
                        noticeHolder.mediasLayout.setVisibility(View.VISIBLE);


                        NoticeMessageViewHolder.bindMedia(noticeHolder.media1View, medias[0]);
                        NoticeMessageViewHolder.bindMedia(noticeHolder.media2View, medias.length > 1 ? medias[1] : null);
                        NoticeMessageViewHolder.bindMedia(noticeHolder.media3View, medias.length > 2 ? medias[2] : null);
                        NoticeMessageViewHolder.bindMedia(noticeHolder.media4View, medias.length > 3 ? medias[3] : null);
                        noticeHolder.mediaMoreView.setVisibility(medias.length > 4 ? View.VISIBLE : View.GONE);
                    } else {
                        noticeHolder.mediasLayout.setVisibility(View.GONE);
                    }

                } else {
                    noticeHolder.rootTitleView.setVisibility(View.GONE);
                    noticeHolder.mediasLayout.setVisibility(View.GONE);
                }

                // The referenced post is shown as a quote box. Its first media's cover is the
                // thumbnail, and the quote text takes the title, else the body, else an empty
                // string.
                NoticeMessage.RefPost refPost = content.getRefPost();
                PostSummary refPostSummary = refPost == null ? null : refPost.getPostSummary();
                if (refPostSummary != null) {
                    PostMedia[] medias = refPostSummary.getMediaList();
                    if (medias != null && medias.length > 0) {
                        AppUtils.loadImage(noticeHolder.rootCoverView, medias[0].getCover(), true, true, 0, 0);

                        noticeHolder.rootCoverView.setVisibility(View.VISIBLE);
                    } else {
                        noticeHolder.rootCoverView.setVisibility(View.GONE);
                    }

                    String quoteText = "";
                    if (!TextUtils.isEmpty(refPostSummary.getTitle())) {
                        quoteText = refPostSummary.getTitle();
                    } else if (!TextUtils.isEmpty(refPostSummary.getText())) {
                        quoteText = refPostSummary.getText();
                    }

                    // With a nickname, the quote gets an @ prefix line. Example: nickname "Bo" and
                    // title "Hi" give "@Bo:", then a newline, then "Hi".
                    if (!TextUtils.isEmpty(refPost.getNickname())) {
                        noticeHolder.rootContentView.setText(Logger.newStringBuilder("@").append(refPost.getNickname()).append(":\n").append(quoteText).toString());
                    } else {
                        noticeHolder.rootContentView.setText(quoteText);
                    }
                    noticeHolder.rootPostView.setVisibility(View.VISIBLE);
                } else {
                    noticeHolder.rootPostView.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof JacketViewHolder) {
            // Follow row (view type 1). Binds the follower's avatar, HTML-formatted name, badges,
            // header, date and follow button. Nothing is bound when content or follower info is
            // missing.
            JacketViewHolder jacketHolder = (JacketViewHolder) holder;
            NoticeMessage msg = messages.get(position);

            NoticeMessage.Content content = msg.getContent();
            if (content != null) {
                NoticeMessage.JacketInfo followerInfo = content.getFollowerJacketInfo();

                if (followerInfo != null) {
                    jacketHolder.jacket = followerInfo;

                    AppUtils.loadImage(jacketHolder.avatarView, followerInfo.getAvatar(), true, true, 0, 0);


                    jacketHolder.nameView.setText(HtmlFormatter.formatHtml(followerInfo.getName()));

                    PosterBadge[] badges = followerInfo.getBadges();
                    // With a null badge array the container is hidden, but its child views stay.
                    // The next bind that has badges reuses or trims them.
                    if (badges == null) {
                        jacketHolder.badgesContainer.setVisibility(View.GONE);
                    } else {
                        // Badge size 18 and left margin 3 are given in dip units for conversion to
                        // pixels, then truncated to int.
                        int badgeViewSize = (int) Logger.applyDimension(jacketHolder.badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                        int _3sp = (int) Logger.applyDimension(jacketHolder.badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 3.0F);
                        // c counts the bound badges. After the loop, children at index c and
                        // beyond are removed.
                        int c = 0;
                        for (int i = 0; i < badges.length; i ++) {
                            PosterBadge badge = badges[i];
                            c ++;

                            // reuse an existing badge view at this index when possible
                            SimpleDraweeView img = null;
                            // Children are reused by index, so rebinding a reused row does not
                            // stack new badge views. A child at that index that is not a
                            // SimpleDraweeView is not reused, and a new view is appended at the
                            // end instead.
                            if (i < jacketHolder.badgesContainer.getChildCount()) {
                                View view = jacketHolder.badgesContainer.getChildAt(i);
                                img = view instanceof SimpleDraweeView ? (SimpleDraweeView) view : null;
                            }
                            if (img == null) {
                                img = new SimpleDraweeView(jacketHolder.badgesContainer.getContext());
                                img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(badgeViewSize, badgeViewSize);
                                params.leftMargin = _3sp;
                                jacketHolder.badgesContainer.addView(img,params);
                            }
                            // The listener is reset on every bind so a reused view shows this
                            // row's badge, not the badge it was first created for.
                            img.setOnClickListener((v) -> {
                                jacketHolder.showMedal(badge, v);
                            });
                            AppUtils.loadImage(img, badge.getIcon(), true, true, 0, 0);
                        }

                        // Removing from the last index down keeps the lower indices valid while
                        // views are removed. Example: 5 children and 2 badges remove indices 4, 3
                        // and 2.
                        for (int i = jacketHolder.badgesContainer.getChildCount() - 1; i >= c; i --) {
                            jacketHolder.badgesContainer.removeViewAt(i);
                        }

                        jacketHolder.badgesContainer.setVisibility(View.VISIBLE);
                    }

                    // The header with the follow text is shown only when the owner's account info
                    // is present.
                    if (content.getOwnerJacketInfo() != null) {
                        String headText = jacketHolder.itemView.getResources().getString(R.string.notice_message_follow);
                        jacketHolder.headerView.setText(headText);
                        jacketHolder.headerView.setVisibility(View.VISIBLE);
                    } else {
                        jacketHolder.headerView.setVisibility(View.GONE);
                    }

                    NoticeMessage.MsgNotice msgNotice = msg.getMsgNotice();
                    if (msgNotice != null) {
                        jacketHolder.dateView.setText(TimeFormatter.formatRelativeTime(jacketHolder.itemView.getContext(), msgNotice.getTimestamp()));
                        jacketHolder.dateView.setVisibility(View.VISIBLE);
                    } else {
                        jacketHolder.dateView.setVisibility(View.GONE);
                    }

                    // The follow state is copied from content only once per follower object. After
                    // that, the flag stops later binds from overwriting the state held on the
                    // object.
                    if (!followerInfo.isFollowStateSetted()) {
                        followerInfo.setFollowState(content.getFollowState());
                        followerInfo.setFollowStateSetted(true);
                    }
                    jacketHolder.followButton.bind(followerInfo);

                }
            }

        }else if (holder instanceof RichContentViewHolder){
            // System row (view type 2). Logo and title come from content, and the rich content
            // block is hidden when the content array is null.
            RichContentViewHolder jacketHolder = (RichContentViewHolder) holder;

            NoticeMessage msg = messages.get(position);
            jacketHolder.notice = msg;

            NoticeMessage.Content content = msg.getContent();
            if (content != null) {
                AppUtils.loadImage(jacketHolder.avatarView,content.getLogo(),true,true,0,0);
                jacketHolder.nicknameView.setText(content.getTitle());
                NoticeMessage.MsgNotice msgNotice = msg.getMsgNotice();
                if (msgNotice != null) {
                    // The timestamp is multiplied by 1000L, in long arithmetic, before
                    // ChatAdapter.formatTime. The other rows pass the raw value to TimeFormatter.
                    String timeStr = ChatAdapter.formatTime(msgNotice.getTimestamp() * 1000L);
                    jacketHolder.dateView.setText(timeStr);
                    jacketHolder.dateView.setVisibility(View.VISIBLE);
                } else {
                    jacketHolder.dateView.setVisibility(View.GONE);
                }
                RichContent[] richContents = content.getContent();
                if (richContents != null) {
                    jacketHolder.richContentView.setContents(richContents);
                    jacketHolder.richContentView.setVisibility(View.VISIBLE);
                }else {
                    jacketHolder.richContentView.setVisibility(View.GONE);
                }
            }
        }else if (holder instanceof NoticeViewHolder){
            // Audit row (view type 3). Shows the Ba logo, the date, the referenced post as a
            // quote, the audit reason, and a header describing the audit result.
            NoticeViewHolder jacketHolder = (NoticeViewHolder) holder;

            NoticeMessage msg = messages.get(position);
            jacketHolder.notice = msg;

            NoticeMessage.Content content = msg.getContent();
            if (content != null) {
                if (content.getBaBaseInfo() != null){
                    AppUtils.loadImage(jacketHolder.logoView,content.getBaBaseInfo().getLogo(),true,true,0,0);
                }

                NoticeMessage.MsgNotice msgNotice = msg.getMsgNotice();
                if (msgNotice != null) {
                    String timeStr = TimeFormatter.formatRelativeTime(jacketHolder.itemView.getContext(), msgNotice.getTimestamp());
                    jacketHolder.dateView.setText(timeStr);
                    jacketHolder.dateView.setVisibility(View.VISIBLE);
                } else {
                    jacketHolder.dateView.setVisibility(View.GONE);
                }

                NoticeMessage.RefPost refPost = content.getRefPost();
                PostSummary refPostSummary = refPost == null ? null : refPost.getPostSummary();
                if (refPostSummary != null){
                    PostMedia[] medias = refPostSummary.getMediaList();
                    if (medias != null && medias.length > 0) {
                        AppUtils.loadImage(jacketHolder.rootCoverView, medias[0].getCover(), true, true, 0, 0);
                        jacketHolder.rootCoverView.setVisibility(View.VISIBLE);
                    } else {
                        jacketHolder.rootCoverView.setVisibility(View.GONE);
                    }

                    String quoteText = "";
                    if (!TextUtils.isEmpty(refPostSummary.getTitle())) {
                        quoteText = refPostSummary.getTitle();
                    } else if (!TextUtils.isEmpty(refPostSummary.getText())) {
                        quoteText = refPostSummary.getText();
                    }

                    if (!TextUtils.isEmpty(refPost.getNickname())) {
                        // Here the quote goes into rootTitleView, while the interaction row writes
                        // it to rootContentView.
                        jacketHolder.rootTitleView.setText(Logger.newStringBuilder("@").append(refPost.getNickname()).append(":\n").append(quoteText).toString());
                    } else {
                        jacketHolder.rootTitleView.setText(quoteText);
                    }
                    jacketHolder.rootPostView.setVisibility(View.VISIBLE);
                } else {
                    jacketHolder.rootPostView.setVisibility(View.GONE);
                }

                // Post metadata comes from the referenced post. The reason line appears only for a
                // non-empty audit reason.
                PostMeta meta = refPost == null ? null : refPost.getPostMeta();
                if (meta == null || TextUtils.isEmpty(meta.getAuditReason())) {
                    jacketHolder.reasonView.setVisibility(View.GONE);
                } else {
                    jacketHolder.reasonView.setText(meta.getAuditReason());
                    jacketHolder.reasonView.setVisibility(View.VISIBLE);
                }

                // Audit status 1 selects the pass format and 2 the reject format. Any other
                // status, or missing meta or Ba info, sets an empty header so a reused row drops
                // its previous text. The Ba name inside the formatted string is colored with a
                // foreground span starting at its first occurrence.
                if (meta != null && content.getBaBaseInfo() != null){
                    String desc = null;
                    String name = content.getBaBaseInfo().getName();
                    if (meta.getAuditStatus() == 1){
                        desc = jacketHolder.itemView.getResources().getString(R.string.notice_message_audit_pass_format,name);
                    }else if (meta.getAuditStatus() == 2){
                        desc = jacketHolder.itemView.getResources().getString(R.string.notice_message_audit_reject_format,name);
                    }

                    if (desc != null){
                        int start = desc.indexOf(name);
                        SpannableString s = new SpannableString(desc);
                        s.setSpan(new ForegroundColorSpan(Color.parseColor("#3474F8")),start,start + name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        jacketHolder.headerView.setText(s);
                    }else {
                        jacketHolder.headerView.setText("");
                    }
                }else {
                    jacketHolder.headerView.setText("");
                }

            }
        }
    }





}
