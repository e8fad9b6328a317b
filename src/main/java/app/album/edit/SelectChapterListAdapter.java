/*
 * Binds chapter rows for SelectChapterActivity's list, plus one header slot and one footer slot.
 * On every bind, the adapter's single headerView or footerView is moved into that slot's
 * FrameLayout container. Chapter rows map their position into the chapters list and show the
 * cover, the title and the relative update time. All chapter rows share the activity's click
 * listener.
 */
package app.album.edit;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtils;

import com.community.app.net.bean.Chapter;
import com.community.app.views.album.SelectChapterActivity;
import com.xb.community.R;

import app.util.Logger;

import java.util.List;

public class SelectChapterListAdapter extends ChapterListAdapter {
    public final SelectChapterActivity activity;

    public SelectChapterListAdapter(SelectChapterActivity activity, List<Chapter> objects) {
        super(objects);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // -3: header, 100: footer
        if (holder.getItemViewType() == -3) {
            headerContainer = (FrameLayout) holder.itemView;
            headerContainer.removeAllViews();
            // ViewGroup.addView throws for a view that already has a parent. The header may still
            // sit in an earlier container from a recycled holder, so it is removed from there
            // before being passed with this container to Logger.addView.
            ViewParent parent =  headerView.getParent();
            if(parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(headerView);
            }
            Logger.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, headerContainer, headerView);
        } else if (holder.getItemViewType() == 100) {
            footerContainer = (FrameLayout) holder.itemView;
            footerContainer.removeAllViews();
            ViewParent parent =  footerView.getParent();
            if(parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(footerView);
            }
            Logger.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, footerContainer, footerView);
        } else if (holder instanceof ChapterViewHolder) {
            // Data rows start one past the header position. For example, with the header at 0,
            // position 1 shows chapters.get(0). An index outside the list is skipped, and the
            // holder keeps whatever it showed before.
            int dataIndex = position - (getHeaderPosition() + 1);
            if (dataIndex >= 0 && dataIndex < chapters.size()) {
                ChapterViewHolder chapterHolder = (ChapterViewHolder) holder;
                Chapter chapter = chapters.get(dataIndex);
                chapterHolder.chapter = chapter;
                AppUtils.loadImage(chapterHolder.coverView, chapter.getChapterCover(), true, true, 0, 0);
                // For chapter index 3 titled "Intro", the text reads "Tập 3 - Intro".
                chapterHolder.titleView.setText(Logger.builder("Tập ").append(chapter.getChapterIndex()).append(" - ").append(chapter.getChapterTitle()).toString());
                chapterHolder.lastUpdateView.setText(app.bootstrap.AppUtils.formatRelativeTime(holder.itemView.getContext(), chapter.getUpdatedAt()));
            }
        }
        // The adapter position is stored under R.id.position on every chapter row, including rows
        // whose index was skipped above.
        if (holder instanceof ChapterViewHolder)
            holder.itemView.setTag(R.id.position, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == -3){
            // When headerView is null, no new container is made, and the headerContainer field is
            // passed to the holder as it stands.
            if (headerView != null) {
                headerContainer = new FrameLayout(parent.getContext());
                headerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            holder = new HeaderViewHolder(this, headerContainer);
        }else if(viewType == 100) {
            footerContainer = new FrameLayout(parent.getContext());
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(this, footerContainer);
        }else {
            View v = Logger.inflate(parent, R.layout.listitem_album_chapter, parent, false);
            holder = new ChapterViewHolder(v);
        }
        // Only chapter rows get the activity's click listener; header and footer rows get none
        // here.
        if (holder instanceof ChapterViewHolder)
            holder.itemView.setOnClickListener(SelectChapterActivity.getClickListener(activity));
        return holder;
    }
}
