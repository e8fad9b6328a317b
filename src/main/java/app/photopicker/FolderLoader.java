/*
 * Acts as an RxJava Observable source that loads the device's media folders into one string-keyed
 * map, emits that map once, then completes. The activity's media type chooses images, videos or
 * both. In the mixed case, video folders are merged into image folders by key and each folder's
 * list is sorted again. An exception thrown by a loader leaves subscribe, and RxJava delivers it
 * as onError.
 */
package app.photopicker;

import android.content.Context;

import com.welrirel.photopicker.PhotoPickerActivity;

import app.photopicker.model.Folder;
import app.photopicker.util.MediaItemComparator;
import app.photopicker.util.MediaLimits;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class FolderLoader implements ObservableOnSubscribe<Map<String, Folder>> {

    public final PhotoPickerActivity activity;

    public FolderLoader(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(final ObservableEmitter<Map<String, Folder>> emitter) throws Exception {

        Map<String, Folder> folders;
        // 0: images only, 1: videos only, otherwise both merged
        if (PhotoPickerActivity.getMediaType(activity) == 0)
        {
            folders = MediaLimits.loadImageFolders(activity.getApplicationContext());
        } else if (PhotoPickerActivity.getMediaType(activity) == 1) {
            folders = MediaLimits.loadVideoFolders(activity.getApplicationContext());
        } else {
            Context context = activity.getApplicationContext();
            folders = new HashMap<>();
            // Image folders go in first. For a key found in both, the video items are appended to
            // the image folder's list instead of replacing it.
            folders.putAll(MediaLimits.loadImageFolders(context));
            for (Map.Entry<String, Folder> entry : MediaLimits.loadVideoFolders(context).entrySet()) {
                if (folders.get(entry.getKey()) != null) {
                    folders.get(entry.getKey()).mediaList.addAll(entry.getValue().mediaList);

                } else {
                    folders.put(entry.getKey(), entry.getValue());
                }
            }
            // Appending puts videos after images, so each list is sorted again as one sequence
            // with MediaItemComparator.
            for (Folder folder : folders.values()) {
                Collections.sort(folder.mediaList, new MediaItemComparator());
            }
        }

        // The raw cast has no effect at runtime. The stream delivers exactly one map and then
        // completes.
        ObservableEmitter<Map<String, Folder>> createEmitter = (ObservableEmitter) emitter;
        createEmitter.onNext(folders);
        createEmitter.onComplete();
    }

}
