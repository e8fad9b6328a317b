/*
 * A static holder that maps string keys to weakly referenced media lists, so a cached list can be
 * garbage-collected once nothing else holds it.
 */
package app.photopicker;

import app.photopicker.model.MediaItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderCache {

    public static FolderCache instance;

    public Map<String, WeakReference<List<MediaItem>>> folders = new HashMap<>();


}
