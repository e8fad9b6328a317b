/*
 * Turns each uri string into an Observable of one Photo that holds the uri and the MIME type
 * looked up through the upload layout's Context. The lookup runs inside the create callback, which
 * is subscribed on the io scheduler. So the work happens when the stream is subscribed, off the
 * subscriber's thread, and not when apply is called.
 */
package app.postcreate;

import com.community.app.views.postcreate.CreateUploadPicsLayout;
import com.community.app.views.postcreate.Photo;

import app.common.util.CommonUtils;

import io.reactivex.functions.Function;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

public class UriToPhotoMapper implements Function<String, Observable<Photo>> {
    public final CreateUploadPicsLayout uploadLayout;

    public UriToPhotoMapper(CreateUploadPicsLayout uploadLayout) {
        this.uploadLayout = uploadLayout;
    }

    @Override
    public Observable<Photo> apply(final String uri) throws Exception {
        return Observable
                .create(new ObservableOnSubscribe<Photo>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Photo> emitter) throws Exception {
                        // A fresh Photo is built on every subscription, so resubscribing repeats
                        // the lookup and yields a new object.
                        final Photo photo = new Photo();

                        photo.setUri(uri);

                        final String mimeType = CommonUtils.getMimeTypeOf(
                                uploadLayout.getContext(), uri);

                        // Whatever getMimeTypeOf returns is stored unchanged.
                        photo.setMimeType(mimeType);

                        // The cast expects the emitter to be a ObservableEmitter; any other emitter type
                        // throws ClassCastException.
                        ObservableEmitter<Photo> actualEmitter = (ObservableEmitter<Photo>) emitter;
                        actualEmitter.onNext(photo);
                        // Completing right after the single onNext lets operators that wait for
                        // each inner stream to end move on.
                        actualEmitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
