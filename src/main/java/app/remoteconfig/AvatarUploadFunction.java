/*
 * Turns an image file path into an Observable that uploads the file with AvatarUploader on the
 * shared CommonUtils executor and yields the uploaded thumbnail URL.
 */
package app.remoteconfig;

import app.common.util.CommonUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class AvatarUploadFunction implements Function<String, ObservableSource<String>> {
    @Override
    public ObservableSource<String> apply(String path) throws Exception {
        return Observable.create(new AvatarUploader(this, path))
                .subscribeOn(Schedulers.from(CommonUtils.executor));
    }
}
