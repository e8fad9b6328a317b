package app.photopicker;

import com.welrirel.photopicker.PhotoPickerActivity;

/**
 * Maps each path to its own single-thumbnail stream built by ThumbnailLoader.
 */
public class ThumbnailMapper implements j.b.c.e_2 {


    public final PhotoPickerActivity activity;
    public final int thumbnailSize;

    public ThumbnailMapper(final PhotoPickerActivity activity, final int thumbnailSize) {
        this.activity = activity;
        this.thumbnailSize = thumbnailSize;

    }

    @Override
    public Object apply(final Object o) throws Exception {
        String path = (String) o;
        return j.b.e_2.a(new ThumbnailLoader(this, path)).b(j.b.g.b_2.b());
    }
}
