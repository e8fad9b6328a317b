/*
 * Keeps the add-chapter screen's cover and selected album in step with the album spinner. Picking
 * a real album shows its cover, swaps in the change-cover view and records it as selected. Picking
 * the prompt at index 0, whose album is null, clears the cover and the selection and shows the
 * add-cover view.
 */
package app.album.edit;

import android.view.View;
import android.widget.AdapterView;

import com.community.app.net.bean.Album;
import com.community.app.views.album.AddAlbumChapterActivity;

import app.util2.AppUtils;

public class ChapterSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AddAlbumChapterActivity act;

    public ChapterSpinnerListener(AddAlbumChapterActivity act) {
        this.act = act;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions map directly onto the albums list, which AlbumListCallback keeps index
        // for index with the titles shown.
        Album album = AddAlbumChapterActivity.getAlbums(act).get(position);
        if (album != null) {
            // The cover URL is stored first, and the image then loads from the stored value.
            AddAlbumChapterActivity.setCoverUrl(act, album.getCover());
            AppUtils.loadImage(AddAlbumChapterActivity.getCoverImage(act), AddAlbumChapterActivity.getCoverUrl(act), true, true, 0, 0);
            AddAlbumChapterActivity.getChangeCoverView(act).setVisibility(View.VISIBLE);
            AddAlbumChapterActivity.getAddCoverView(act).setVisibility(View.INVISIBLE);
            AddAlbumChapterActivity.setSelectedAlbum(act, album);
        } else {
            AddAlbumChapterActivity.setCoverUrl(act, null);
            AppUtils.loadImage(AddAlbumChapterActivity.getCoverImage(act), null, true, true, 0, 0);
            AddAlbumChapterActivity.getChangeCoverView(act).setVisibility(View.INVISIBLE);
            AddAlbumChapterActivity.getAddCoverView(act).setVisibility(View.VISIBLE);
            AddAlbumChapterActivity.setSelectedAlbum(act, null);
        }
    }

    /**
     * Clears the cover the same way as the prompt case, but leaves the selected album as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        AddAlbumChapterActivity.setCoverUrl(act, null);
        AppUtils.loadImage(AddAlbumChapterActivity.getCoverImage(act), null, true, true, 0, 0);
        AddAlbumChapterActivity.getChangeCoverView(act).setVisibility(View.INVISIBLE);
        AddAlbumChapterActivity.getAddCoverView(act).setVisibility(View.VISIBLE);
    }
}
