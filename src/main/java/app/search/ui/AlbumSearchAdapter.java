/*
 * Feeds album search results into a RecyclerView, with an optional footer row after the last
 * album. Rows 0 to n-1 are album rows bound through AlbumViewHolder. Row n exists only when
 * footerView is set; it is a FrameLayout into which the single shared footer view is moved on
 * every bind. Tapping an album row records a search-source click event and opens that album's home
 * page.
 */
package app.search.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Album;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.album.AlbumHomepageActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util2.ImageLoader;
import app.remoteconfig.HtmlFormatter;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util.Helpers;

import java.util.List;

public class AlbumSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is read directly for counts and binding, so any change to it must be followed by a
     * notify call on this adapter.
     */
    public List<Album> albums;
    /**
     * When non-null, this view adds exactly one row to the count and is shown inside whichever
     * footer container was bound last.
     */
    public View footerView;
    /**
     * Points at the container of the most recently created or bound footer row.
     */
    public FrameLayout footerContainer;

    public AlbumSearchAdapter(List<Album> albums) {
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        // With 5 albums and a footer this returns 6; without a footer it returns 5, so position 5
        // is never requested.
        int size = footerView != null ? 1 : 0;
        return size + albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 100 marks the footer slot at index albums.size(); every other position is an album
        // row of type 1.
        return position == albums.size() ? 100 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 100) {
            footerContainer = (FrameLayout) holder.itemView;
            // A view can have only one parent, and Android rejects adding a view that already has
            // one. The footer is therefore detached from any earlier container, such as another
            // footer holder, before being added here.
            footerContainer.removeAllViews();
            ViewParent parent = footerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(footerView);
            }
            Helpers.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, footerContainer, (footerView));
            return;
        }

        // Album rows use the position directly as the list index, which holds because the footer
        // comes after all albums.
        if (holder instanceof AlbumViewHolder) {
            ((AlbumViewHolder) holder).bind(albums.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 100) {
            // Each new footer holder replaces footerContainer; binding fills the bound holder's
            // container.
            footerContainer = new FrameLayout(parent.getContext());
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(this, footerContainer);
        }

        View v = Helpers.inflate(parent, R.layout.listitem_search_album, parent, false);
        return new AlbumViewHolder(v);
    }

    /**
     * Holds one album row's views, looked up once at creation, and the album last bound, so the
     * click handler acts on the current item after recycling.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView cover;
        public TextView title;
        public TextView chapterIndex;
        public SimpleDraweeView avatar;
        public TextView posterName;
        public TextView summary;
        public Album album;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.sdv_cover);
            title = itemView.findViewById(R.id.tv_title);
            chapterIndex = itemView.findViewById(R.id.tv_chapter_index);
            avatar = itemView.findViewById(R.id.sdv_avatar);
            posterName = itemView.findViewById(R.id.tv_poster_name);
            summary = itemView.findViewById(R.id.tv_summary);
            // Set once per holder, the listener reads the album field at click time, so bind must
            // have run before any click. It logs the click with the search read source, album id
            // and uuid, then opens the album by id.
            itemView.setOnClickListener(v -> {
                //添加统计
                Stats.saveEvents(new StatsEvent[]{
                        new ClickEvent("click_one_album", StatisticsAPI.ReadSource.SEARCH, "read_src", StatisticsAPI.ReadSource.SEARCH.paramValue, "album_id", album.getAlbumId(), "uuid", album.getUuid()),
                });

                v.getContext().startActivity(AlbumHomepageActivity.newIntent(v.getContext(), album.getAlbumId()));
            });

        }

        public void bind(Album album) {
            this.album = album;
            ImageLoader.loadImage(cover, album.getCover(), true, true, 0, 0);
            title.setText(HtmlFormatter.formatHtml(album.getTitle()));

            // Finished albums use the finish format string; both formats receive the max chapter
            // index.
            if (album.isFinished()) {
                chapterIndex.setText(itemView.getResources().getString(R.string.album_max_chapter_index_finish_format, album.getMaxChapterIndex()));
            } else {
                chapterIndex.setText(itemView.getResources().getString(R.string.album_max_chapter_index_format, album.getMaxChapterIndex()));
            }

            ImageLoader.loadImage(avatar, album.getAvatar(), true, true, 0, 0);
            // A null nickname becomes an empty string, so a recycled row never keeps the previous
            // poster's name.
            posterName.setText(album.getNickname() != null ? album.getNickname() : "");

            // A null or empty summary hides the line with GONE so it takes no space; otherwise the
            // HTML-formatted summary is shown.
            if (!TextUtils.isEmpty(album.getSummary())) {
                summary.setText(HtmlFormatter.formatHtml(album.getSummary()));
                summary.setVisibility(View.VISIBLE);
            } else {
                summary.setVisibility(View.GONE);
            }
        }
    }
}
