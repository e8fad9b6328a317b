/*
 * An RxJava mapping function that turns each path into its own Observable, with ThumbnailLoader
 * running on the io scheduler, so each thumbnail is fetched in a separate subscription off the
 * calling thread. It also holds the activity and the target thumbnail size that the loader reads.
 */
package app.photopicker;

import com.welrirel.photopicker.PhotoPickerActivity;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ThumbnailMapper implements Function {


    public final PhotoPickerActivity activity;
    public final int thumbnailSize;

    public ThumbnailMapper(final PhotoPickerActivity activity, final int thumbnailSize) {
        this.activity = activity;
        this.thumbnailSize = thumbnailSize;

    }

    @Override
    public Object apply(final Object o) throws Exception {
        String path = (String) o;
        return Observable.create(new ThumbnailLoader(this, path)).subscribeOn(Schedulers.io());
    }
}
