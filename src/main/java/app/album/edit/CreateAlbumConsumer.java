/*
 * Receives a cover string emitted by an RxJava stream and updates AddAlbumActivity: it stores the
 * cover URL, loads the cover image and replaces the add-cover control with the change-cover
 * control.
 */
package app.album.edit;

import android.view.View;

import com.community.app.views.album.AddAlbumActivity;

import app.util2.AppUtils;

import io.reactivex.functions.Consumer;

public class CreateAlbumConsumer implements Consumer {
    public final AddAlbumActivity activity;
    public final String title;

    public CreateAlbumConsumer(AddAlbumActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void accept(Object o) throws Exception {
        String cover = (String) o;
        // A null cover changes nothing, and the progress indicator stays up. The add view becomes
        // INVISIBLE rather than GONE, so it keeps its layout space.
        if (cover != null) {
            activity.hideProgress();
            AddAlbumActivity.setCoverUrl(activity, cover);
            AppUtils.loadImage(AddAlbumActivity.getCoverImage(activity), title, true, true, 0, 0);
            AddAlbumActivity.getChangeCoverView(activity).setVisibility(View.VISIBLE);
            AddAlbumActivity.getAddCoverView(activity).setVisibility(View.INVISIBLE);
        }
    }
}
