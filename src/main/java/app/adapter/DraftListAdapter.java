/*
 * Shows saved draft posts as list rows. onCreateViewHolder inflates a row and wires its dismiss
 * and content views to the shared clickListener. bind fills the row from a FeedsPost and tags both
 * clickable views with the post id, which is how the listener tells drafts apart. All holders
 * share one pool of media child views: bind lays medias out from that pool and onViewRecycled puts
 * them back into it, so views move between rows instead of being inflated again.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;
import com.community.app.ui.MemberAvatarView;
import com.xb.community.R;

import app.util.Logger;
import app.util2.AppUtils;
import app.remoteconfig.HtmlFormatter;

import java.util.List;

public class DraftListAdapter extends RecyclerView.Adapter {
    public List<FeedsPost> feeds;
    /**
     * Shared by every holder, and capped at 15 pooled views in the constructor.
     */
    public PostMediasLayout.ViewRecycler mediaViewPool;
    /**
     * Read only when a holder is created, so it must be set before the list first lays out;
     * changing it later leaves existing holders on the old listener.
     */
    public View.OnClickListener clickListener;

    public DraftListAdapter(List<FeedsPost> feeds) {
        this.feeds = feeds;
        mediaViewPool = new PostMediasLayout.ViewRecycler();
        mediaViewPool.setMaxSize(15);
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        DraftViewHolder holder = (DraftViewHolder) viewHolder;
        FeedsPost feedsPost = feeds.get(position);
        holder.bind(feedsPost);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = Logger.inflate(viewGroup, R.layout.listitem_post_draft, viewGroup, false);
        DraftViewHolder viewHolder = new DraftViewHolder(view, mediaViewPool);
        // Both views get the same listener; the post id tag set in bind is what separates their
        // clicks.
        viewHolder.dismissView.setOnClickListener(clickListener);
        viewHolder.contentView.setOnClickListener(clickListener);
        return viewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        DraftViewHolder holder = (DraftViewHolder) viewHolder;
        PostMediasLayout sublayout = holder.mediasLayout;
        // Walks from the last child down so each removeViewAt leaves the lower indices valid. Each
        // view loses its click listener before it goes back to the pool, so a reused view cannot
        // fire for its old row.
        for (int i = sublayout.getChildCount() - 1; i >= 0; i--) {
            View view = sublayout.getChildAt(i);
            sublayout.removeViewAt(i);
            view.setOnClickListener(null);
            mediaViewPool.putRecycledView(view);
        }
    }

    public static class DraftViewHolder extends RecyclerView.ViewHolder {
        public View contentView;
        public View posterInfoView;
        public MemberAvatarView avatarView;
        public TextView posterName;
        public TextView postTime;
        public ImageView dismissView;
        public TextView titleView;
        public TextView contentText;
        public PostMediasLayout mediasLayout;
        public PostMediasLayout.ViewRecycler mediaPool;
        public TextView baNameView;

        public DraftViewHolder(@NonNull View itemView, PostMediasLayout.ViewRecycler mediaPool) {
            super(itemView);
            this.mediaPool = mediaPool;
            contentView = itemView.findViewById(R.id.content);
            posterInfoView = itemView.findViewById(R.id.poster_info);
            avatarView = itemView.findViewById(R.id.avatar_img);
            posterName = itemView.findViewById(R.id.tv_poster_name);
            postTime = itemView.findViewById(R.id.tv_post_time);
            dismissView = itemView.findViewById(R.id.dismiss);
            titleView = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            mediasLayout = itemView.findViewById(R.id.medias_layout);
            baNameView = itemView.findViewById(R.id.tv_ba_name);
            // The dismiss view is always shown and always uses the option icon.
            dismissView.setVisibility(View.VISIBLE);
            dismissView.setImageResource(R.mipmap.ic_actionbar_option);
        }

        public void bind(FeedsPost feedsPost) {
            BaMember poster = feedsPost.getPoster();
            // A missing poster hides the whole poster block. When there is a poster, the post meta
            // must be present, because its publish time is read without a check.
            if (poster != null) {
                avatarView.setMember(poster);
                posterName.setText(poster.getName());
                postTime.setText(AppUtils.formatRelativeTime(itemView.getContext(), feedsPost.getPostMeta().getPubUtc()));
                posterInfoView.setVisibility(View.VISIBLE);
            } else {
                posterInfoView.setVisibility(View.GONE);
            }
            // The summary is used without a null check, so every bound post must carry one.
            PostSummary summary = feedsPost.getPostSummary();
            if (!TextUtils.isEmpty(summary.getTitle())) {
                titleView.setText(HtmlFormatter.formatHtml(summary.getTitle()));
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // Content gets 3 lines under a title and 6 without one; for example, an untitled draft
            // shows up to 6 lines of text.
            if (titleView.getVisibility() == View.VISIBLE) {
                contentText.setMaxLines(3);
            } else {
                contentText.setMaxLines(6);
            }
            if (!TextUtils.isEmpty(summary.getText())) {
                contentText.setText(summary.getText());
                contentText.setVisibility(View.VISIBLE);
            } else {
                contentText.setVisibility(View.GONE);
            }

            PostMedia[] medias = summary.getMediaList();
            // Null or empty media hides the layout; otherwise the media views are taken from the
            // shared pool.
            if (medias != null && medias.length > 0) {
                mediasLayout.setVisibility(View.VISIBLE);
                mediasLayout.layoutMedias(medias, mediaPool, true, false, 9);
            } else {
                mediasLayout.setVisibility(View.GONE);
            }

            Ba ba = feedsPost.getBa();
            // Setting an empty string, rather than skipping, keeps a recycled row from showing the
            // previous draft's Ba name.
            baNameView.setText(ba != null ? ba.getName() : "");

            // These tags are what clickListener reads to find the draft.
            dismissView.setTag(feedsPost.getPostId());
            contentView.setTag(feedsPost.getPostId());
        }
    }
}
