/*
 * Binds the album list and one optional trailing row to a RecyclerView. The album list is shared
 * by reference with its owner, so edits made there appear after a notify call. When headerView is
 * set, one extra row follows the albums. That row gets view type 100 and a FrameLayout container,
 * and binding moves headerView into it, whatever view headerView currently is. Album rows show
 * cover, title, summary, chapter count, relative update time and board name, and open the album's
 * home page on click.
 */
package app.personal.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Album;
import com.community.app.net.bean.Ba;
import com.community.app.views.album.AlbumHomepageActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import app.util2.ImageLoader;

import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read live at each count and bind; the constructor stores the caller's list itself.
     */
    public List<Album> albums;
    /**
     * The view shown in the trailing row; null means there is no trailing row at all.
     */
    public View headerView;
    /**
     * Points at the container of the footer holder most recently created or bound.
     */
    public FrameLayout footerLayout;

    public AlbumListAdapter(List<Album> albums) {
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        int extraRows;
        if (this.headerView != null) {
            extraRows = 1;
        } else {
            extraRows = 0;
        }
        // Example: 3 albums with headerView set give 4 rows, positions 0 to 3.
        return this.albums.size() + extraRows;
    }

    /**
     * With 3 albums, position 3 gets type 100. Without headerView the count stops at
     * albums.size(), so type 100 never occurs and binding never touches headerView while it is
     * null.
     */
    @Override
    public int getItemViewType(int position) {
        // 100 marks the extra row after the last album
        if (position == this.albums.size()) {
            return 100;
        }
        return 1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 100) {
            // Binding fills the footer of the holder being bound.
            this.footerLayout = new FrameLayout(parent.getContext());
            this.footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(this, this.footerLayout);
        }
        View root = CommonUtils.inflate(parent, R.layout.listitem_album, parent, false);
        return new AlbumViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 100) {
            this.footerLayout = (FrameLayout) holder.itemView;
            this.footerLayout.removeAllViews();
            // A view can have only one parent, so headerView is first detached from the container
            // it sat in before, which may belong to another recycled holder; adding it while still
            // attached would throw.
            ViewParent parent = this.headerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.headerView);
            }
            // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
            CommonUtils.addViewWithLayout(-1, -2, this.footerLayout, this.headerView);
        } else if (holder instanceof AlbumViewHolder) {
            AlbumViewHolder vh = (AlbumViewHolder) holder;
            Album album = (Album) this.albums.get(position);
            vh.album = album;
            ImageLoader.loadImage(vh.coverView, album.getCover(), true, true, 0, 0);
            vh.titleView.setText(album.getTitle());
            vh.summaryView.setText(album.getSummary());
            // Picks the finished or ongoing format string; both take the highest chapter index as
            // their argument.
            if (vh.album.isFinished()) {
                vh.chapterIndexView.setText(vh.itemView.getResources().getString(R.string.album_max_chapter_index_finish_format, vh.album.getMaxChapterIndex()));
            } else {
                vh.chapterIndexView.setText(vh.itemView.getResources().getString(R.string.album_max_chapter_index_format, vh.album.getMaxChapterIndex()));
            }
            vh.lastUpdateView.setText(AppUtils.formatRelativeTime(vh.itemView.getContext(), album.getLastUpdatedAt()));
            Ba board = album.getBa();
            // With no board or an empty name the label is hidden. Otherwise it is shown.
            if (board == null || TextUtils.isEmpty(board.getName())) {
                vh.baNameView.setVisibility(View.GONE);
                return;
            }
            vh.baNameView.setText(board.getName());
            vh.baNameView.setVisibility(View.VISIBLE);
        }
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView coverView;
        public TextView titleView;
        public TextView summaryView;
        public TextView chapterIndexView;
        public TextView lastUpdateView;
        public TextView baNameView;
        public Album album;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            this.coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
            this.summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
            this.chapterIndexView = (TextView) itemView.findViewById(R.id.tv_chapter_index);
            this.lastUpdateView = (TextView) itemView.findViewById(R.id.tv_last_update);
            this.baNameView = (TextView) itemView.findViewById(R.id.tv_ba_name);
            // The listener reads album at click time, so a recycled holder opens whichever album
            // was bound to it last.
            itemView.setOnClickListener(v ->
                v.getContext().startActivity(AlbumHomepageActivity.newIntent(v.getContext(), this.album.getAlbumId())));
        }
    }
}
