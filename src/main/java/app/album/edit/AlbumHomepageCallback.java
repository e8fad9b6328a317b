package app.album.edit;

import com.community.app.net.bean.AlbumHomepage;
import com.community.app.views.album.AlbumHomepageActivity;

import app.net.http.RequestCallback;

public class AlbumHomepageCallback implements RequestCallback {
    public final AlbumHomepageActivity act;

    public AlbumHomepageCallback(AlbumHomepageActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(Object data) {
        // Homepage and album are stored on every success. The album info is rebound only while
        // isDestroyed(act) is false.
        AlbumHomepage homepage = (AlbumHomepage) data;
        AlbumHomepageActivity.setHomepage(act, homepage);
        AlbumHomepageActivity.setAlbum(act, homepage.getAlbumInfo());
        if (!AlbumHomepageActivity.isDestroyed(act)) AlbumHomepageActivity.rebindAlbumInfo(act);
    }

    /**
     * Failures keep whatever homepage data was stored before.
     */
    @Override
    public void onError(int code, String message) {
    }
}
