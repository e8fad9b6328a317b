/*
 * Handles a tap in the folder list. It marks only the tapped folder as selected, refills the
 * activity's media list with that folder's items, and refreshes the grid and the folder title. The
 * camera cell is shown only for the all-media folder, and there only if the activity enables the
 * camera. Finally the folder list's visibility is toggled.
 */
package app.photopicker;

import android.view.View;
import android.widget.AdapterView;

import com.welrirel.photopicker.PhotoPickerActivity;

import app.photopicker.model.Folder;
import photopicker.ui.FolderAdapter;

import java.util.List;

public class FolderClickListener implements AdapterView.OnItemClickListener {

    public final PhotoPickerActivity activity;
    public final List folders;
    public final FolderAdapter adapter;


    public FolderClickListener(final PhotoPickerActivity activity, final List folders, final FolderAdapter adapter) {
        this.activity = activity;
        this.folders = folders;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every folder's flag first, so exactly one folder ends up selected.
        for (Object folder : folders) {
            ((Folder) folder).setSelected(false);
        }
        Folder folder = (Folder) folders.get(position);
        folder.setSelected(true);
        adapter.notifyDataSetChanged();

        // Clears and refills the list in place instead of replacing it, so any holder of this list
        // object sees the new folder's items.
        PhotoPickerActivity.getMediaList(activity).clear();
        PhotoPickerActivity.getMediaList(activity).addAll(folder.mediaList);

        if (PhotoPickerActivity.allFolderName.equals(folder.name)) {
            PhotoPickerActivity.getPhotoAdapter(activity).setShowCamera(PhotoPickerActivity.isCameraEnabled(activity));
        } else {
            PhotoPickerActivity.getPhotoAdapter(activity).setShowCamera(false);
        }

        // Attaching the adapter again makes the grid rebuild its cells for the new list and camera
        // setting.
        PhotoPickerActivity.getGridView(activity).setAdapter(PhotoPickerActivity.getPhotoAdapter(activity));
        PhotoPickerActivity.getFolderNameView(activity).setText(folder.name);

        PhotoPickerActivity.toggleFolderList(activity);
    }
}
