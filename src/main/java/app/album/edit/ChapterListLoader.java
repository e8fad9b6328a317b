package app.album.edit;

import app.community.util.CommunityApi;

import app.main.PagedListLoader;
import app.mvp.ListView2;

import com.community.app.net.bean.Chapter;
import com.community.app.net.bean.ChapterListWrapper;

public class ChapterListLoader extends PagedListLoader<ListView2<ChapterListWrapper>, ChapterListWrapper, Chapter> {

    public long albumId;
    /**
     * page holds the page size from the constructor and is sent with every request. The page index
     * arrives separately in requestPage.
     */
    public int page = 1;

    public ChapterListLoader(long albumId, int pageSize) {
        this.albumId = albumId;
        this.page = pageSize;
    }

    @Override
    public void requestPage(int pageIndex) {
        CommunityApi.getChapterList(albumId, pageIndex, page, this);
    }
}
