/*
 * Writes one bitmap to a fixed file in the app's external cache directory and emits its absolute
 * path, or the IOException. This happens synchronously on the subscribing thread. An empty
 * disposable is passed to onSubscribe first, as the Observer contract requires, and it is checked
 * so that nothing is emitted once the observer has disposed.
 */
package app.remoteconfig;

import android.graphics.Bitmap;

import com.community.app.XApplication;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import app.util2.AppUtils;

import java.io.File;
import java.io.IOException;

public class BitmapSaveSource implements ObservableSource<String> {

    public final Bitmap bitmap;

    public BitmapSaveSource(BitmapSaveMapper mapper, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void subscribe(Observer<? super String> observer) {
        Disposable disposable = Disposables.empty();
        observer.onSubscribe(disposable);
        // Every save uses the same file name, so each call writes to the same path.
        File file = new File(XApplication.instance.getExternalCacheDir(), "upload_avatar.jpg");
        try {
            AppUtils.saveBitmapToFile(bitmap, file);
            if (!disposable.isDisposed()) {
                observer.onNext(file.getAbsolutePath());
                observer.onComplete();
            }
        } catch (IOException e) {
            if (!disposable.isDisposed()) {
                observer.onError(e);
            }
        }
    }
}
