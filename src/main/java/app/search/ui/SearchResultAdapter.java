/*
 * Renders a mixed search result list, choosing the row type from each item's class: section
 * headers, posts, bas, users, tags and albums, plus a footer row that hosts headerView. Post rows
 * share one media view pool; children of recycled post rows return to it. Attach and detach
 * subscribe or unsubscribe a post row's observers on the interaction and post caches, so only rows
 * on screen follow cache updates. Post clicks go through AdapterClickForwarder, which reads
 * headerClickListener when the click happens.
 */
package app.search.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Album;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.SearchUser;
import com.community.app.net.bean.Tag;
import com.xb.community.R;

import app.util.Logger;

import app.bootstrap.AppUtils;
import cache.CacheManager;
import app.feeds.ui.FeedsPostViewHolder;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Copied into each new post holder, so changing it later affects only rows created afterwards.
     */
    public StatisticsAPI.ReadSource readSource = StatisticsAPI.ReadSource.SEARCH;
    /**
     * Read at click time for post rows through the forwarder, but attached directly when a header
     * row is created, so header rows created before it is set get the value it had then.
     */
    public View.OnClickListener headerClickListener;
    public View.OnClickListener postClickListener;
    public List<Object> items;
    /**
     * Moved into the footer row on each bind, so it must be non-null whenever a footer row is
     * bound.
     */
    public View headerView;
    public FrameLayout footerContainer;
    /**
     * Pool of media child views, capped at 35, shared by all post rows and refilled in
     * onViewRecycled.
     */
    public PostMediasLayout.ViewRecycler mediaLayoutPool;
    /**
     * Attached to each new post holder as its image click listener at creation time.
     */
    public FeedsPostViewHolder.ImageClickListener postActionListener;

    /**
     * Plain data for a section header row: title fills the title view and subtitle fills the more
     * view.
     */
    public static class SearchResultItem {
        public String title;
        public String subtitle;
        public String tag;
        public String extra;
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView moreView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            // Default more-click opens the link held as a String tag; onCreateViewHolder replaces
            // this listener with headerClickListener.
            moreView.setOnClickListener(v -> {
                if (v.getTag() instanceof String) {
                    AppUtils.openLink((Activity) null, (String) null, (String) v.getTag(), false);
                }
            });
        }
    }

    public SearchResultAdapter(List<Object> items) {
        this.items = items;
        postClickListener = new AdapterClickForwarder(this);
        mediaLayoutPool = new PostMediasLayout.ViewRecycler();
        mediaLayoutPool.setMaxSize(35);
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with a header view gives 6 rows, and position 5, equal to items.size(),
        // becomes footer type 100; without a header view the count is 5 and no footer row exists.
        return (headerView != null ? 1 : 0) + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs before items.get, so the extra last position never indexes past
        // the list.
        if (position == items.size()) {
            return 100;
        }
        Object item = items.get(position);
        if (item instanceof SearchResultItem) {
            return 1;
        }
        else if (item instanceof FeedsPost) {
            return 2;
        }
        else if (item instanceof Ba) {
            return 3;
        }
        else if (item instanceof SearchUser) {
            return 4;
        }
        else if (item instanceof Tag) {
            return 5;
        }
        else if (item instanceof Album) {
            return 6;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A view can have only one parent, so headerView is detached from any earlier parent and
        // the frame is emptied before headerView is added again.
        if (holder.getItemViewType() == 100) {
            footerContainer = (FrameLayout) holder.itemView;
            footerContainer.removeAllViews();
            ViewParent parent = headerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(headerView);
            }
            int childWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            int childHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            Logger.addView(childWidth, childHeight, footerContainer, headerView);
            return;
        }
        // A row is bound only when both the item class and the holder class match; any other
        // pairing leaves the row as it was.
        Object item = items.get(position);
        if (item instanceof SearchResultItem && holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            SearchResultItem searchResultItem = (SearchResultItem) item;
            headerHolder.titleView.setText(searchResultItem.title);
            headerHolder.moreView.setText(searchResultItem.subtitle);
            headerHolder.moreView.setTag(searchResultItem.tag);
            headerHolder.moreView.setTag(searchResultItem);
        }
        else if (item instanceof Ba && holder instanceof SearchBaAdapter.SearchBaViewHolder) {
            SearchBaAdapter.SearchBaViewHolder baHolder = (SearchBaAdapter.SearchBaViewHolder)holder;
            baHolder.bind((Ba)item);
        }
        else if (item instanceof FeedsPost && holder instanceof FeedsPostViewHolder) {
            FeedsPostViewHolder postHolder = (FeedsPostViewHolder) holder;
            postHolder.bind((FeedsPost)item, true, 7, 9);
        }
        else if (item instanceof SearchUser && holder instanceof UserSearchAdapter.UserViewHolder) {
            UserSearchAdapter.UserViewHolder userHolder = (UserSearchAdapter.UserViewHolder) holder;
            userHolder.bind((SearchUser)item);
        }
        else if (item instanceof Tag && holder instanceof TagSearchAdapter.TagViewHolder) {
            TagSearchAdapter.TagViewHolder tagHolder = (TagSearchAdapter.TagViewHolder)holder;
            tagHolder.bind((Tag)item);
        }
        else if (item instanceof Album && holder instanceof AlbumSearchAdapter.AlbumViewHolder) {
            AlbumSearchAdapter.AlbumViewHolder albumHolder = (AlbumSearchAdapter.AlbumViewHolder)holder;
            albumHolder.bind((Album)item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 100) {
            // Each new footer replaces the field; onBindViewHolder points it at holder.itemView.
            footerContainer = new FrameLayout(parent.getContext());
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SearchResultFooterViewHolder(this, footerContainer);
        }
        else if (viewType == 1) {
            View root = Logger.inflate(parent, R.layout.listitem_search_all_header, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(root);
            // Replaces the link-opening listener set in the HeaderViewHolder constructor with the
            // current headerClickListener.
            holder.moreView.setOnClickListener(headerClickListener);
            return holder;
        }
        else if (viewType == 2) {
            View root = Logger.inflate(parent, R.layout.listitem_search_post, parent, false);
            // Post rows use the search post holder with the shared media pool; row clicks and the
            // dismiss button both go to postClickListener.
            FeedsPostViewHolder holder = new SearchPostFragment.PostViewHolder(root, mediaLayoutPool);
            holder.readSource = readSource;
            holder.clickListener = postClickListener;
            holder.dismissView.setOnClickListener(holder.clickListener);
            holder.imageClickListener = postActionListener;
            return holder;
        }
        else if (viewType == 3) {
            View root = Logger.inflate(parent, R.layout.listitem_search_ba, parent, false);
            SearchBaAdapter.SearchBaViewHolder holder = new SearchBaAdapter.SearchBaViewHolder(root, null);
            return holder;
        }
        else if (viewType == 4) {
            View root = Logger.inflate(parent, R.layout.listitem_search_user, parent, false);
            UserSearchAdapter.UserViewHolder holder = new UserSearchAdapter.UserViewHolder(root);
            return holder;
        }
        else if (viewType == 5) {
            View root = Logger.inflate(parent, R.layout.listitem_search_tag, parent, false);
            TagSearchAdapter.TagViewHolder holder = new TagSearchAdapter.TagViewHolder(root);
            return holder;
        }
        else if (viewType == 6) {
            View root = Logger.inflate(parent, R.layout.listitem_search_album, parent, false);
            AlbumSearchAdapter.AlbumViewHolder holder = new AlbumSearchAdapter.AlbumViewHolder(root);
            return holder;
        }
        return null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Subscribes only rows that already have a bound post, keyed by its post id, so both
        // observables receive updates for that post while the row is visible.
        if (holder instanceof FeedsPostViewHolder) {
            FeedsPostViewHolder postHolder = (FeedsPostViewHolder) holder;
            if (postHolder.post != null) {
                CacheManager cacheManager = CacheManager.getInstance();
                long postId = postHolder.post.getPostId();
                cacheManager.interactionCache.addObserver(postId, postHolder.interactionObservable);
                cacheManager = CacheManager.getInstance();
                postId = postHolder.post.getPostId();
                cacheManager.feedsPostCache.addObserver(postId, postHolder.postObservable);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Mirrors attach: resumes the media children, drops both cache observers and clears the
        // row's subscriptions, so an off-screen row stops reacting to updates.
        if (holder instanceof FeedsPostViewHolder) {
            FeedsPostViewHolder postViewHolder = (FeedsPostViewHolder) holder;
            postViewHolder.mediasLayout.resumeChildren();

            CacheManager cacheManager = CacheManager.getInstance();
            cacheManager.interactionCache.removeObserver(postViewHolder.interactionObservable);
            cacheManager = CacheManager.getInstance();
            cacheManager.feedsPostCache.removeObserver(postViewHolder.postObservable);
            postViewHolder.subscriptions.clear();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FeedsPostViewHolder) {
            FeedsPostViewHolder postHolder = (FeedsPostViewHolder) holder;
            FrameLayout mediasLayout = postHolder.mediasLayout;
            // Walks backwards so removing by index never shifts a child that has not been visited;
            // click listeners are cleared so pooled views don't call back into the old post.
            for (int i = mediasLayout.getChildCount() - 1; i >= 0; --i) {
                View child = mediasLayout.getChildAt(i);
                mediasLayout.removeViewAt(i);
                child.setOnClickListener(null);
                mediaLayoutPool.putRecycledView(child);
            }
            // With post cleared, an attach before the next bind skips cache subscription.
            postHolder.post = null;

            CacheManager cacheManager = CacheManager.getInstance();
            cacheManager.interactionCache.removeObserver(postHolder.interactionObservable);
            cacheManager = CacheManager.getInstance();
            cacheManager.feedsPostCache.removeObserver(postHolder.postObservable);
            postHolder.subscriptions.clear();
        }
    }

}
