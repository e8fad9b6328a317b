/*
 * Receives the path where a new cover for the edited album was saved. It writes that path into the
 * album's cover field, shows the image from loadPath, and swaps the add-cover view for the
 * change-cover view.
 */
package app.album.edit;

import android.view.View;

import com.community.app.views.album.EditAlbumActivity;

import app.util2.AppUtils;

import io.reactivex.functions.Consumer;

public class EditCoverConsumer implements Consumer {
    public final EditAlbumActivity act;
    public final String loadPath;

    public EditCoverConsumer(EditAlbumActivity act, String loadPath) {
        this.act = act;
        this.loadPath = loadPath;
    }

    @Override
    public void accept(Object var) throws Exception {
        String savedPath = (String) var;
        // A null saved path leaves the album, the preview and the progress dialog as they were.
        if (null != savedPath) {
            act.dismissVersionDialog();
            EditAlbumActivity.getAlbum(act).setCover(savedPath);
            AppUtils.loadImage(EditAlbumActivity.getCoverImage(act), loadPath, true, true, 0, 0);
            EditAlbumActivity.getChangeCoverView(act).setVisibility(View.VISIBLE);
            EditAlbumActivity.getAddCoverView(act).setVisibility(View.INVISIBLE);
        }
    }
}
