/*
 * Turns each photo URI string into a one-item Observable built by PhotoLoader and subscribed on
 * the IO scheduler, so the MIME lookup and thumbnail loading run off the calling thread.
 */
package app.postreply.callbacks;

import android.graphics.Bitmap;
import android.util.Pair;

import com.community.app.views.postcreate.Photo;
import com.community.app.views.postreply.ReplyUploadPicsLayout;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class PhotoLoadMapper implements Function<Object, Observable<Pair<Photo, Bitmap>>> {

    public final ReplyUploadPicsLayout layout;

    public PhotoLoadMapper(ReplyUploadPicsLayout layout) {
        this.layout = layout;
    }

    @Override
    public Observable<Pair<Photo, Bitmap>> apply(Object o) throws Exception {
        // The incoming item must be a String; any other type throws ClassCastException inside the
        // stream.
        String uri = (String) o;
        return Observable.create(new PhotoLoader(this, uri)).subscribeOn(Schedulers.io());
    }
}
