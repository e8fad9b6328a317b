/*
 * When any button of the dialog is pressed, opens the add-album screen for the id from
 * getBaId(act), started for a result with request code 1032 so act receives the new album back.
 */
package app.album.edit;

import android.content.DialogInterface;

import com.community.app.views.album.AddAlbumActivity;
import com.community.app.views.album.AddAlbumChapterActivity;

public class AddAlbumDialogListener implements DialogInterface.OnClickListener {
    public final AddAlbumChapterActivity act;

    public AddAlbumDialogListener(AddAlbumChapterActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        act.startActivityForResult(
                AddAlbumActivity.createIntent(act, AddAlbumChapterActivity.getBaId(act)),
                1032);
    }
}
