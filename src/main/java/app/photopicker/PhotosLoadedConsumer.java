/*
 * Receives the loaded folder map. If the activity has not been destroyed, it stores the map and
 * runs the activity's folders-loaded handling; a result that arrives after destruction is dropped.
 */
package app.photopicker;

import com.welrirel.photopicker.PhotoPickerActivity;

import java.util.Map;
import io.reactivex.functions.Consumer;

public class PhotosLoadedConsumer implements Consumer {

    public final PhotoPickerActivity activity;

    public PhotosLoadedConsumer(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Object o) throws Exception {
        Map folderMap = (Map) o;
        if (!activity.isDestroyed()) {
            PhotoPickerActivity.setFolders(activity, folderMap);
            PhotoPickerActivity.onFoldersLoaded(activity);
        }

    }

}
