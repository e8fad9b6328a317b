package app.photopicker.util;

import app.photopicker.model.MediaItem;

import java.util.Comparator;

/**
 * Newest first, as the media store queries of {@link MediaLimits} return each kind, so a merged
 * picture and video list reads in the same order.
 */
public class MediaItemComparator implements Comparator<MediaItem> {
    @Override
    public int compare(MediaItem a, MediaItem b) {
        int byDate = Long.compare(b.dateAdded, a.dateAdded);
        return byDate != 0 ? byDate : Long.compare(b.id, a.id);
    }
}
