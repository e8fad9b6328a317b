package app.album.edit;

import com.community.app.net.bean.Chapter;
import com.community.app.net.bean.ChapterListWrapper;

import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.community.util.CommunityApi;

/**
 * Pages through the chapters of one album.
 */
public class AlbumChapterPager extends PagedListLoader<PagedListView<ChapterListWrapper>, ChapterListWrapper, Chapter> {
    public long albumId;
    public int sortType = 1;

    public AlbumChapterPager(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public void requestPage(int pageIndex) {
        // Sends the album id, the loader's pageIndex and the sort order sortType, which starts at 1.
        CommunityApi.getChapterList(this.albumId, pageIndex, sortType, this);
    }
}
