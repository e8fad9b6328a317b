package app.album.edit;

import app.community.util.CommunityApi;

import app.main.PagedListLoader;
import app.mvp.PagedListView;

import com.community.app.net.bean.Chapter;
import com.community.app.net.bean.ChapterListWrapper;

public class ChapterListLoader extends PagedListLoader<PagedListView<ChapterListWrapper>, ChapterListWrapper, Chapter> {

    public long albumId;
    /**
     * order is the chapter sort order from the constructor and is sent with every request. The page
     * index arrives separately in requestPage.
     */
    public int order = 1;

    public ChapterListLoader(long albumId, int order) {
        this.albumId = albumId;
        this.order = order;
    }

    @Override
    public void requestPage(int pageIndex) {
        CommunityApi.getChapterList(albumId, pageIndex, order, this);
    }
}
