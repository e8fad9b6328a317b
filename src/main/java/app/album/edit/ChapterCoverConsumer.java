/*
 * Receives the path where a picked chapter cover was saved. It stores that path as the cover URL,
 * shows the image from loadPath, and swaps the add-cover view for the change-cover view.
 */
package app.album.edit;

import android.view.View;

import com.community.app.views.album.AddAlbumChapterActivity;

import app.util2.AppUtils;

import io.reactivex.functions.Consumer;

public class ChapterCoverConsumer implements Consumer {
    public final AddAlbumChapterActivity act;
    public final String loadPath;

    public ChapterCoverConsumer(AddAlbumChapterActivity act, String loadPath) {
        this.act = act;
        this.loadPath = loadPath;
    }

    @Override
    public void accept(Object var) throws Exception {
        String savedPath = (String) var;
        // A null saved path changes nothing, and the progress dialog is left showing.
        if (null != savedPath) {
            act.dismissVersionDialog();
            AddAlbumChapterActivity.setCoverUrl(act, savedPath);
            AppUtils.loadImage(AddAlbumChapterActivity.getCoverImage(act), loadPath, true, true, 0, 0);
            AddAlbumChapterActivity.getChangeCoverView(act).setVisibility(View.VISIBLE);
            AddAlbumChapterActivity.getAddCoverView(act).setVisibility(View.INVISIBLE);
        }
    }
}
