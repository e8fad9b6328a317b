/*
 * Lays out a post detail page as one list: an optional header, the post's rich content items, one
 * trailer row, then each reply followed by its child replies, and a footer last. Every position is
 * mapped back to this layout by walking replyPosts and counting one row per reply plus one per
 * child, so getItemCount, getItemViewType, getReplyPostIndex and onBindViewHolder must keep the
 * same order. Rich rows are created, bound and recycled by the inner RichContentAdapter. Reply
 * holders register with the shared interaction cache while attached, and drop their observers and
 * subscriptions on detach or recycle.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.PostDetail;
import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.SimpleReplyPost;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichGifContent;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichOtherContent;
import com.community.app.net.bean.rich.RichTextContent;
import com.community.app.net.bean.rich.RichVideoContent;
import com.xb.community.R;

import app.community.reply.ReplyViewHolder;
import app.community.reply.ParentReplyViewHolder;
import app.adapter.holder.RichContentAdapter;
import cache.CacheManager;
import app.post.ui.PostOperationPopup;
import app.util.Logger;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class ReplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed to every parent reply holder at bind time.
     */
    public PostOperationPopup.OperationListener listener;
    public List<ReplyPost> replyPosts;
    /**
     * Shared by all parent reply holders, and capped at 35 pooled media views.
     */
    public PostMediasLayout.ViewRecycler mediaViewPool;
    public Ba ba;
    public BaMember baMember;
    /**
     * replyParentType keeps its default of 0 and replyChildType is 1. onCreateViewHolder tests
     * these before delegating, so rich view types must differ from both.
     */
    public static int replyParentType, replyChildType = 1;
    public View footerView;
    public View headerView;
    public View trailerView;
    public FrameLayout footerContainer;
    /**
     * Its contents list holds the rich items; positions passed to it are shifted down by the
     * header count.
     */
    public RichContentAdapter richAdapter;

    public ReplyListAdapter(List<ReplyPost> replyPosts) {
        this.replyPosts = replyPosts;
        mediaViewPool = new PostMediasLayout.ViewRecycler();
        mediaViewPool.setMaxSize(35);
        richAdapter = new RichContentAdapter();
    }

    public int getRichCount() {
        return richAdapter.contents.size();
    }

    @Override
    public int getItemCount() {
        // Example: two replies, the first with 2 children and the second with none, give 3 + 1
        // rows here; with a header and 2 rich items the offset adds 4 and the footer adds 1, for 9
        // rows in all.
        int count = 0;
        for (int i = 0; i < replyPosts.size(); i++) {
            count = count + 1;
            List<SimpleReplyPost> ls = replyPosts.get(i).getReplies();
            if (ls != null) {
                count += ls.size();
            }
        }


        // footer
        count++;
        count += getRepliesOffset();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Special rows are checked first: the header at 0, the footer at the last position, and
        // the trailer right after the rich items (position 3 in the example).
        if (headerView != null && position == 0) {
            return -3;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return -2;
        }
        int first = getHeaderCount();
        if (position == first + getRichCount()) {
            return -4;
        }
        // Rich items fill the positions from the header count up to the header count plus the rich
        // count, minus one, and each row's type follows its item's class.
        if (isRichPosition(position)) {
            RichContent content = richAdapter.contents.get(position - getHeaderCount());
            return content instanceof RichTextContent ? RichContentAdapter.TYPE_TEXT
                    : content instanceof RichImageContent ? RichContentAdapter.TYPE_IMAGE
                    : content instanceof RichGifContent ? RichContentAdapter.TYPE_GIF
                    : content instanceof RichVideoContent ? RichContentAdapter.TYPE_VIDEO
                    : content instanceof RichOtherContent ? RichContentAdapter.TYPE_OTHER
                    : RichContentAdapter.VIEW_TYPE_UNKNOWN;
        }


        // First walk: index is the row number within the reply section, and it marks a parent when
        // it equals the running count at a reply's first row. In the example, position 7 gives
        // index 3, which equals the count after the first reply's 3 rows, so it is the second
        // reply.
        int index = position - getRepliesOffset();
        int count = 0;
        boolean isParent = false;
        for (int i = 0; i < replyPosts.size(); i++) {
            if (index == count) {
                isParent = true;
                break;
            } else if (index >= count) {
                count += 1;
                List<SimpleReplyPost> ls = replyPosts.get(i).getReplies();
                if (ls != null) {
                    count += ls.size();
                }
            } else {
                break;
            }
        }

        if (isParent) {
            return replyParentType;
        }


        // Second walk: count steps past each parent and then tests each child row. Position 6
        // gives index 2: the first parent makes count 1, its first child is row 1, and its second
        // child is row 2, which matches.
        index = position - getRepliesOffset();
        count = 0;
        boolean isChild = false;
        for (int i = 0; i < replyPosts.size(); i++) {
            count += 1;
            List<SimpleReplyPost> ls = replyPosts.get(i).getReplies();
            if (ls == null) {
                continue;
            }
            for (int j = 0; j < ls.size(); j++) {
                if (index == count) {
                    isChild = true;
                    break;
                }
                count++;
            }
            if (isChild) {
                break;
            }
        }

        if (isChild) {
            return replyChildType;
        }
        // A position matched by none of the ranges gets -1, which onCreateViewHolder passes on to
        // richAdapter.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int type = viewHolder.getItemViewType();
        if (type == -2) {
            FrameLayout container = (FrameLayout) viewHolder.itemView;
            // footerView must be set before the footer binds, and it is detached from any earlier
            // parent so it can join this container.
            container.removeAllViews();
            View temp = footerView;
            ViewParent parent = temp.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(temp);
            }
            Logger.addView(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT, container, temp);
            return;
        }
        if (viewHolder instanceof ParentReplyViewHolder) {
            ParentReplyViewHolder holder = (ParentReplyViewHolder) viewHolder;
            // The listener is assigned before the bounds check, so even a holder that is left
            // unbound carries the current listener.
            holder.actionListener = listener;
            int index = getReplyPostIndex(position);
            if (index < 0 || index >= replyPosts.size()) {
                return;
            }

            holder.bind(ba, baMember, replyPosts.get(index));
            // The divider is hidden only above the first reply.
            holder.dividerView.setVisibility(index <= 0 ? View.GONE : View.VISIBLE);

        } else if (viewHolder instanceof ReplyViewHolder) {
            ReplyViewHolder holder = (ReplyViewHolder) viewHolder;
            int index = getReplyPostIndex(position);
            if (index < 0 || index >= replyPosts.size()) {
                return;
            }

            ReplyPost parent = replyPosts.get(index);
            List<SimpleReplyPost> ls = parent.getReplies();
            // Recomputes the child's index within its parent with the same walk as
            // getItemViewType; for example, position 6 gives childIndex 1.
            int pos = position - getRepliesOffset();
            int count = 0;
            int childIndex = -1;
            for (int i = 0; i < replyPosts.size(); i++) {
                count += 1;
                List<SimpleReplyPost> childReplies = replyPosts.get(i).getReplies();
                if (childReplies == null) {
                    continue;
                }
                for (int j = 0; j < childReplies.size(); j++) {
                    if (pos == count) {
                        childIndex = j;
                        break;
                    }
                    count++;
                }
                if (childIndex >= 0) {
                    break;
                }
            }

            if (ls == null || childIndex < 0 || childIndex >= ls.size()) {
                return;
            }

            // The last flag is true only for a parent's final child, for example childIndex 1 of
            // 2.
            holder.bind(ba, baMember, parent, ls.get(childIndex), childIndex == ls.size() - 1);

        } else if (isRichPosition(position)) {
            // Rich rows are passed on with the header row removed from the position.
            richAdapter.onBindViewHolder(viewHolder, position - getHeaderCount());
        }
    }

    /**
     * Returns the index of the reply that owns a row, whether the row is the reply itself or one
     * of its children, or -1 if no reply owns it; rows before the offset give a negative pos and
     * match nothing. In the example, position 6 gives pos 2, inside the first reply's child range
     * of 1 to 2, so the result is 0; position 7 gives pos 3, equal to the count at the second
     * reply, so the result is 1.
     */
    public final int getReplyPostIndex(int p) {
        int pos = p - getRepliesOffset();
        int count = 0;
        int index = -1;
        for (int i = 0; i < replyPosts.size(); i++) {
            if (pos == count) {
                index = i;
                break;
            } else {
                count++;
                List<SimpleReplyPost> ls = replyPosts.get(i).getReplies();
                if (ls != null) {
                    if (pos >= count && pos < count + ls.size()) {
                        index = i;
                        break;
                    }
                    count += ls.size();
                }
            }
        }

        return index;
    }

    public final boolean isRichPosition(int p) {
        int pos = p - getHeaderCount();
        return pos >= 0 && pos < getRichCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == -3) {
            // Type -3 is returned only while headerView is set, so the header holder always
            // receives a view.
            return new ReplyItemHolder(this, headerView);
        }
        if (type == -4) {
            return new ReplyRowHolder(this, trailerView);
        }
        if (type == -2) {
            // The field is replaced for each new footer holder, and binding fills the container of
            // the holder being bound.
            FrameLayout container = footerContainer = new FrameLayout(viewGroup.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ReplyFooterViewHolder(this, container);
        }

        if (type == replyParentType) {
            View view = Logger.inflate(viewGroup, R.layout.listitem_reply_parent, viewGroup, false);
            ParentReplyViewHolder holder = new ParentReplyViewHolder(view, mediaViewPool);
            // Parents are created expanded and share the adapter's media pool.
            holder.setExpanded(true);
            return holder;
        }

        if (type == replyChildType) {
            View view = Logger.inflate(viewGroup, R.layout.listitem_reply_child, viewGroup, false);
            ReplyViewHolder holder = new ReplyViewHolder(view);
            holder.expanded = true;
            return holder;
        }

        return richAdapter.onCreateViewHolder(viewGroup, type);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Attaching registers each reply holder's observable with the interaction cache under its
        // post id; detaching or recycling removes it again.
        if (holder instanceof ParentReplyViewHolder) {
            ParentReplyViewHolder h = (ParentReplyViewHolder) holder;
            // post is null once the holder has been recycled, so an unbound holder registers no
            // observer.
            if (h.post != null) {
                CacheManager.getInstance().interactionCache.addObserver(h.post.getPostId(), h.interactionObservable);
            }
        } else if (holder instanceof ReplyViewHolder) {
            ReplyViewHolder h = (ReplyViewHolder) holder;
            if (h.simpleReplyPost != null) {
                CacheManager.getInstance().interactionCache.addObserver(h.simpleReplyPost.getPostId(), h.interactionSubject);
            }
        } else {
            richAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ParentReplyViewHolder) {
            ParentReplyViewHolder replyViewHolder = (ParentReplyViewHolder) holder;
            // A detached parent is recycled and loses its observer and subscriptions right away;
            // its disposables list is cleared so the next attach starts empty.
            replyViewHolder.recycle();
            CacheManager.getInstance().interactionCache.removeObserver(replyViewHolder.interactionObservable);
            for (Disposable disposable : replyViewHolder.disposables) {
                disposable.dispose();
            }
            replyViewHolder.disposables.clear();
        } else if (holder instanceof ReplyViewHolder) {
            ((ReplyViewHolder)holder).releaseRequests();
        } else  {
            richAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ParentReplyViewHolder) {
            ParentReplyViewHolder replyViewHolder = (ParentReplyViewHolder) holder;
            PostMediasLayout sublayout = replyViewHolder.mediasLayout;
            sublayout.setOnImageClickListener(null);
            // Reverse order keeps the lower indices valid while views are removed; the image click
            // listener and each view's click listener are cleared before the views return to the
            // pool.
            for (int i = sublayout.getChildCount() - 1; i >= 0; i--) {
                View view = sublayout.getChildAt(i);
                sublayout.removeViewAt(i);
                view.setOnClickListener(null);
                mediaViewPool.putRecycledView(view);
            }

            replyViewHolder.post = null;
            CacheManager.getInstance().interactionCache.removeObserver(replyViewHolder.interactionObservable);
            for (Disposable disposable : replyViewHolder.disposables) {
                disposable.dispose();
            }
            replyViewHolder.disposables.clear();
        } else if (holder instanceof ReplyViewHolder) {
            ReplyViewHolder replyViewHolder = (ReplyViewHolder) holder;
            replyViewHolder.simpleReplyPost = null;

            // A child reply releases its observer and subscriptions the same way a parent does.
            CacheManager.getInstance().interactionCache.removeObserver(replyViewHolder.interactionSubject);
            for (Disposable disposable : replyViewHolder.disposables) {
                disposable.dispose();
            }
            replyViewHolder.disposables.clear();
        } else {
            richAdapter.onViewRecycled(holder);
        }
    }


    // header, rich content and the item after the rich content come before the replies
    public int getRepliesOffset() {
        return getHeaderCount() + getRichCount() + 1;
    }

    public int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }

    public void setHeaderView(View v) {
        headerView = v;
        // v must not be null; it gets RecyclerView layout params so it can be used directly as a
        // row.
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setListener(PostOperationPopup.OperationListener listener) {
        this.listener = listener;
    }

    public void setContent(PostDetail.PostContent contents) {
        // A null content or a null item array clears every rich row. Item classes that are not
        // supported are dropped, and notifyDataSetChanged rebinds everything because the offset of
        // every reply row may have moved.
        RichContent[] items = contents != null ? contents.getContent() : null;
        richAdapter.contents.clear();
        if (items != null) {
            for (RichContent item : items) {
                // only the supported rich content types are shown
                if (item instanceof RichTextContent || item instanceof RichImageContent
                        || item instanceof RichGifContent || item instanceof RichVideoContent
                        || item instanceof RichOtherContent) {
                    richAdapter.contents.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    // The same hooks under the names the post detail screens call them by.
    /** The post content last given to the adapter (its rich items fill the rows after the header). */
    public PostDetail.PostContent postContent;
    /**
     * Stores the content for later reads before rebuilding the rich rows.
     */
    public void setPostContent(PostDetail.PostContent content) { postContent = content; setContent(content); }
    public void bindPostContent(PostDetail.PostContent content) { setPostContent(content); }
    public void setContentHeader(View header) { setHeaderView(header); }
    /**
     * The rich rows begin right after the header, so the offset is 0 or 1.
     */
    public int getContentOffset() { return getHeaderCount(); }
    public int getContentItemCount() { return getRichCount(); }
}
