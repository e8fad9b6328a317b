/*
 * Refills the add-chapter screen's album spinner from a loaded album list and keeps any chosen
 * album selected. Albums and titles are two parallel lists kept index for index, with a null album
 * and a prompt title at index 0. Errors are ignored.
 */
package app.album.edit;

import com.community.app.net.bean.Album;
import com.community.app.net.bean.AlbumListWrapper;
import com.community.app.views.album.AddAlbumChapterActivity;
import com.xb.community.R;

import app.net.http.RequestCallback;

public class AlbumListCallback implements RequestCallback {
    public final AddAlbumChapterActivity act;

    public AlbumListCallback(AddAlbumChapterActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(Object data) {
        AlbumListWrapper wrapper = (AlbumListWrapper) data;
        if (!AddAlbumChapterActivity.isDestroyed(act)) {
            AddAlbumChapterActivity.getAlbums(act).clear();
            AddAlbumChapterActivity.getAlbumTitles(act).clear();
            // Slot 0 holds the select prompt; its null album is what ChapterSpinnerListener treats
            // as no album chosen.
            AddAlbumChapterActivity.getAlbums(act).add(null);
            AddAlbumChapterActivity.getAlbumTitles(act).add(act.getString(R.string.album_add_chapter_select));
            if (null != wrapper.getList()) {
                for (Album album : wrapper.getList()) {
                    AddAlbumChapterActivity.getAlbums(act).add(album);
                    AddAlbumChapterActivity.getAlbumTitles(act).add(album.getTitle());
                }
                AddAlbumChapterActivity.getAlbumAdapter(act).notifyDataSetChanged();
            }
            // A previously selected album is looked up by id. For example, selected id 7 found at
            // list index 3 selects spinner position 3, counting the prompt at 0.
            if (AddAlbumChapterActivity.getSelectedAlbum(act) != null) {
                int index = -1;
                for (int i = 0; i < AddAlbumChapterActivity.getAlbums(act).size(); i++) {
                    Album album = AddAlbumChapterActivity.getAlbums(act).get(i);
                    if (album != null && album.getAlbumId() == AddAlbumChapterActivity.getSelectedAlbum(act).getAlbumId()) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) AddAlbumChapterActivity.getAlbumSpinner(act).setSelection(index);
                else {
                    // If the selected album is not in the loaded list, it is appended to both
                    // lists and the spinner moves to the last adapter position, which is that
                    // album.
                    AddAlbumChapterActivity.getAlbums(act).add(AddAlbumChapterActivity.getSelectedAlbum(act));
                    AddAlbumChapterActivity.getAlbumTitles(act).add(AddAlbumChapterActivity.getSelectedAlbum(act).getTitle());
                    AddAlbumChapterActivity.getAlbumAdapter(act).notifyDataSetChanged();
                    AddAlbumChapterActivity.getAlbumSpinner(act).setSelection(AddAlbumChapterActivity.getAlbumAdapter(act).getCount() - 1);
                }
            }
            // Size 1 means only the prompt entry is present (no albums loaded and no selection
            // added), so loadAlbums(act) is called again.
            if (AddAlbumChapterActivity.getAlbums(act).size() == 1) AddAlbumChapterActivity.loadAlbums(act);
        }
    }

    @Override
    public void onError(int code, String message) {
    }
}
