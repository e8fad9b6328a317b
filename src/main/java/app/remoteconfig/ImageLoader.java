package app.remoteconfig;

import app.photopicker.MediaHelper;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;

import com.community.app.XApplication;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.util2.AppUtils;

public final class ImageLoader implements ObservableOnSubscribe<Bitmap> {
    public final String url;

    public ImageLoader(String url) {
        this.url = url;
    }

    @Override
    public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
        Uri uri = Uri.parse(url);
        Bitmap bmp = null;
        if (URLUtil.isContentUrl(url)) {
            ContentResolver resolver = XApplication.instance.getContentResolver();
            bmp = AppUtils.decodeSampledUri(uri, resolver, 1200, 1200);
            if (bmp != null) {
                // For content URIs, EXIF rotation is tried only on API 24 (N) and above. Below
                // that, the bitmap is emitted as decoded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        // A rotation failure or a null result keeps the unrotated bitmap.
                        Bitmap res_tmp = MediaHelper.rotateByExif(bmp, uri, resolver);
                        if (res_tmp != null) {
                            bmp = res_tmp;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (URLUtil.isFileUrl(url)) {
            String path = uri.getPath();
            if (path != null)
                bmp = AppUtils.decodeSampledBitmap(path, 1200, 1200);
            if (bmp != null) {
                // Same fallback as the content branch: on failure or null, the decoded bitmap is
                // kept.
                try {
                    Bitmap res_tmp = MediaHelper.rotateByExif(bmp, path);
                    if (res_tmp != null) {
                        bmp = res_tmp;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (bmp != null) {
            emitter.onNext(bmp);
        }
        emitter.onComplete();
    }
}
