/*
 * Adapts a chapter list for a RecyclerView, with an optional header view before the chapters and
 * an optional footer view after them. Positions and view types come from whether headerView is set
 * and from chapters.size(). Header and footer rows are FrameLayout containers, and the single
 * shared header or footer view is moved into whichever container is being bound. Tapping a chapter
 * row opens that chapter's post.
 */
package app.album.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Chapter;
import com.community.app.views.postdetail.PostDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.community.core.TimeFormatter;
import app.util2.AppUtils;

import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Chapter> chapters;
    public View footerView;
    public FrameLayout footerContainer;
    public View headerView;
    public FrameLayout headerContainer;

    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        public Chapter chapter;
        public SimpleDraweeView coverView;
        public TextView titleView;
        public TextView lastUpdateView;

        public ChapterViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            lastUpdateView = itemView.findViewById(R.id.tv_last_update);
            // The chapter field is read at click time, so the row opens whichever chapter was last
            // bound to this holder.
            itemView.setOnClickListener(v -> {
                v.getContext().startActivity(PostDetailActivity.createIntent(v.getContext(), chapter.getPostId(), 0));
            });
        }
    }

    /**
     * The header is at position 0 when headerView is set. The value -1 means no header, and it
     * makes getHeaderPosition() + 1 the position of the first chapter.
     */
    public int getHeaderPosition() { return headerView != null ? 0 : -1; }

    @Override
    public int getItemCount() {
        // The count is the chapters plus one each for header and footer; e.g. 5 chapters with both
        // views gives 7.
        int count = 0;
        if (footerView != null) count += 1;
        if (headerView != null) count += 1;
        return chapters.size() + count;
    }

    public ChapterListAdapter(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header the comparison is against -1, which no position matches.
        if (position == (headerView != null ? 0 : -1)) {
            return -3;  // Header
        } else if (position == (headerView != null ? 1 : 0) + chapters.size()) {
            return 100;  // Footer
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == -3) {
            headerContainer = (FrameLayout) holder.itemView;
            headerContainer.removeAllViews();
            // A view can have only one parent, so the shared header view is detached from any
            // earlier container before being added to this one.
            ViewParent parent = headerView.getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(headerView);
            headerContainer.addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        // The footer goes through the same detach-and-add steps as the header.
        if (holder.getItemViewType() == 100) {
            footerContainer = (FrameLayout) holder.itemView;
            footerContainer.removeAllViews();
            ViewParent parent = footerView.getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(footerView);
            footerContainer.addView(footerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        if (holder instanceof ChapterViewHolder) {
            // Maps adapter position to chapter index. With a header, position 3 gives 3 - (0 + 1)
            // = 2. Without one, -1 + 1 = 0, so position equals index. Results outside the list are
            // skipped.
            int realPos = position - (getHeaderPosition() + 1);
            if (realPos >= 0 && realPos < chapters.size()) {
                ChapterViewHolder h = (ChapterViewHolder) holder;
                Chapter cp = chapters.get(realPos);
                h.chapter = cp;
                AppUtils.loadImage(h.coverView, cp.getChapterCover(), true, true, 0, 0);
                // The text is "Tập ", then the chapter index, " - " and the chapter title; e.g.
                // index 4 reads "Tập 4 - " followed by the title.
                h.titleView.setText(new StringBuilder("Tập ").append(cp.getChapterIndex()).append(" - ").append(cp.getChapterTitle()).toString());
                h.lastUpdateView.setText(TimeFormatter.formatRelativeTime(h.itemView.getContext(), cp.getUpdatedAt()));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -3) {
            // headerContainer is replaced only when headerView is set, and each new header holder
            // wraps whatever headerContainer holds at that moment.
            if (headerView != null) {
                headerContainer = new FrameLayout(parent.getContext());
                headerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new HeaderViewHolder(this, headerContainer);
        } else if (viewType == 100) {
            // Each new footer holder replaces footerContainer; binding fills the container of the
            // holder being bound.
            footerContainer = new FrameLayout(parent.getContext());
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(this, footerContainer);
        } else {
            // Inflated against the parent for layout params but not attached; RecyclerView
            // attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_album_chapter, parent, false);
            return new ChapterViewHolder(itemView);
        }
    }
}
