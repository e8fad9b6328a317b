package app.photopicker.model;

/**
 * One picture or video of the media store as the picker grid shows it. {@link #path} is what the
 * picker hands back: a file uri for pictures, the content uri for videos. The camera cell of the
 * grid is an item with {@link #camera} set and no path.
 */
public class MediaItem {
    public long id;
    public String path;
    public String mimeType;
    /** bytes */
    public long size;
    /** milliseconds, videos only */
    public long duration;
    /** seconds since the epoch the item was added to the media store */
    public long dateAdded;
    public boolean camera;

    public MediaItem() {
    }

    public MediaItem(long id, String path, String mimeType, long size, long duration, long dateAdded) {
        this.id = id;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.dateAdded = dateAdded;
    }
}
