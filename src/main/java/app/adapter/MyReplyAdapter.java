/*
 * Shows the user's reply posts followed by one footer row in a RecyclerView. Reply rows bind the
 * poster, relative time, text, up to four media slots, the quoted post and the Ba name into a
 * MyReplyViewHolder. Their more button routes clicks through a ClickForwarder to whatever
 * clickListener is set. While a row is attached, its holder observes the shared interaction cache
 * for its post id; recycling clears the post, removes that observer and clears the holder's
 * disposables. The footer row moves the single footerView into its container on each bind.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.MyReplyPost;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.User;
import com.xb.community.R;

import app.client.core.TimeUtils;
import app.feeds.ui.MyReplyViewHolder;
import cache.CacheManager;
import app.util2.AppUtils;
import app.util.Logger;

import java.util.List;

public class MyReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so one view type value is shared by every instance; it defaults to 0 and must differ
     * from -2, which marks the footer.
     */
    public static int itemViewTypeItem;
    public List<MyReplyPost> replies;
    public View.OnClickListener clickListener;
    /**
     * Created with the adapter, so holders made before clickListener is assigned still reach it.
     */
    public View.OnClickListener forwardClickListener = new ClickForwarder(this);
    public FrameLayout footerContainer;
    public View footerView;

    public MyReplyAdapter(List<MyReplyPost> replies) {
        this.replies = replies;
    }

    @Override
    public int getItemCount() {
        // Always one more than the number of replies, for the footer; replies must not be null.
        return replies.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position, replies.size(), is the footer: with 3 replies, positions 0 to 2 are
        // items and position 3 gets -2.
        return position == replies.size() + 1 - 1 ? -2 : MyReplyAdapter.itemViewTypeItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == -2) {
            // footerView must be set before the footer is bound, since getParent is called on it.
            // It is detached from its old parent because a view can have only one.
            footerContainer = (FrameLayout) holder.itemView;
            footerContainer.removeAllViews();
            ViewParent parent = footerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(footerView);
            }
            Logger.attachView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, footerContainer, footerView);
        } else if (holder instanceof MyReplyViewHolder) {
            MyReplyViewHolder replyHolder = ((MyReplyViewHolder) holder);
            MyReplyPost replyPost = replies.get(position);
            // Keeping the post on the holder lets onViewAttachedToWindow register the observer
            // under its id.
            replyHolder.post = replyPost;

            User user = replyPost.getPoster();
            // Avatar and name are set only when a poster exists; otherwise these views are not
            // touched.
            if (user != null) {
                AppUtils.loadImage(replyHolder.avatar, user.getAvatar(), true, true, 0, 0);
                replyHolder.name.setText(user.getName());
            }

            PostMeta postMeta = replyPost.getPostMeta();
            if (postMeta != null) {
                replyHolder.date.setText(TimeUtils.formatRelativeTime(replyHolder.itemView.getContext(), postMeta.getPubUtc()));
            }

            PostSummary postSummary = replyPost.getPostSummary();
            if (postSummary != null) {
                replyHolder.content.setText(postSummary.getText());
                replyHolder.content.setVisibility(View.VISIBLE);
                PostMedia[] medias = postSummary.getMediaList();
                // The first four media go into fixed slots, with missing ones bound as null, and
                // mediaMore shows past four. For example, 6 media fill all slots and show it,
                // while 2 media leave media3 and media4 null.
                if (medias != null && medias.length != 0) {
                    replyHolder.mediasLayout.setVisibility(View.VISIBLE);
                    MyReplyViewHolder.bindMedia(replyHolder.media1, medias[0]);
                    MyReplyViewHolder.bindMedia(replyHolder.media2, medias.length > 1 ? medias[1] : null);
                    MyReplyViewHolder.bindMedia(replyHolder.media3, medias.length > 2 ? medias[2] : null);
                    MyReplyViewHolder.bindMedia(replyHolder.media4, medias.length > 3 ? medias[3] : null);
                    replyHolder.mediaMore.setVisibility(medias.length > 4 ? View.VISIBLE : View.GONE);
                } else {
                    replyHolder.mediasLayout.setVisibility(View.GONE);
                }
            } else {
                replyHolder.content.setVisibility(View.GONE);
                replyHolder.mediasLayout.setVisibility(View.GONE);
            }

            MyReplyPost.RefPost refPost = replyPost.getRefPost();
            PostSummary repostSummary = null;
            // The quoted post shows only when it has a summary, and its cover comes from the first
            // media item.
            if (refPost != null) {
                repostSummary = refPost.getPostSummary();
            }
            if (repostSummary != null) {
                PostMedia[] medias = repostSummary.getMediaList();
                if (medias != null && medias.length > 0) {
                    PostMedia media = medias[0];
                    String cover = media.getCover();
                    AppUtils.loadImage(replyHolder.rootCover, cover, true, true, 0, 0);
                    replyHolder.rootCover.setVisibility(View.VISIBLE);
                } else {
                    replyHolder.rootCover.setVisibility(View.GONE);
                }
                // A nickname goes before the text on its own line, followed by a colon and a
                // newline.
                if (!TextUtils.isEmpty(refPost.getNickname())) {
                    replyHolder.rootTitle.setText(refPost.getNickname() + ":\n" + repostSummary.getText());
                } else {
                    replyHolder.rootTitle.setText(repostSummary.getText());
                }
                replyHolder.rootPost.setVisibility(View.VISIBLE);
            } else {
                replyHolder.rootPost.setVisibility(View.GONE);
            }

            Ba ba = replyPost.getBa();
            // A missing Ba sets an empty name rather than leaving the view untouched.
            replyHolder.baName.setText(ba != null ? ba.getName() : "");

            replyHolder.refreshInteraction();

            // The post rides on the view tags, so a click handler that gets only the view can tell
            // which reply it belongs to.
            replyHolder.more.setTag(replyPost);
            replyHolder.share.setTag(replyPost);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == -2) {
            // Each footer holder gets its own container, and the last one made stays in
            // footerContainer until a bind replaces it.
            footerContainer = new FrameLayout(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            footerContainer.setLayoutParams(params);
            holder = new FooterViewHolder(this, footerContainer);
        } else if (viewType == MyReplyAdapter.itemViewTypeItem) {
            view = Logger.inflate(parent, R.layout.listitem_my_reply, parent, false);
            MyReplyViewHolder replyHolder = new MyReplyViewHolder(view);
            // Clicks on more go through the forwarder, so they reach the adapter's clickListener
            // as it is at click time.
            replyHolder.clickListener = forwardClickListener;
            replyHolder.more.setOnClickListener(replyHolder.clickListener);
            holder = replyHolder;
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof MyReplyViewHolder) {
            final MyReplyViewHolder replyHolder = (MyReplyViewHolder) holder;
            // post is set during bind, which runs before attach; a holder without one registers
            // nothing.
            if (replyHolder.post != null) {
                CacheManager.getInstance().interactionCache.addObserver(
                        replyHolder.post.getPostId(), replyHolder.interactionSubject);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof MyReplyViewHolder) {
            ((MyReplyViewHolder) holder).unbind();
        }
    }
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof MyReplyViewHolder) {
            final MyReplyViewHolder replyHolder = (MyReplyViewHolder) holder;
            // Clearing the post, the cache observer and the disposables frees the holder for
            // another reply; attach registers again after the next bind.
            replyHolder.post = null;
            CacheManager.getInstance().interactionCache.removeObserver(replyHolder.interactionSubject);
            replyHolder.disposables.clear();
        }
    }
}
