/*
 * Shows a grid of picked images and videos for a post being written, backed by a photos list that
 * the grid adapter also reads. addMedias drops URIs already in the grid, maps each remaining one
 * to a Photo in input order, and appends the results on the main thread. Content videos without a
 * cached bitmap also start a thumbnail load. Every subscription joins one CompositeDisposable,
 * which is disposed when the view leaves the window. Static helpers decode images bounded to 1200
 * by 1200, apply EXIF rotation, and write bitmaps into an upload folder in the cache directory.
 */
package com.community.app.views.postcreate;

import app.photopicker.MediaHelper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.xb.topnews.widget.GridViewInScrollView;

import app.postcreate.PhotoGridAdapter;
import app.postcreate.PhotoItemClickListener;
import app.postcreate.ThumbnailCacheConsumer;
import app.postcreate.UriToPhotoMapper;
import app.postcreate.UriToThumbnailMapper;

import app.util2.AppUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CreateUploadPicsLayout extends GridViewInScrollView {

    public PhotoGridAdapter adapter;

    /**
     * The adapter holds this same list, so adding or clearing here changes what the grid shows
     * once the adapter is notified.
     */
    public List<Photo> photos;

    /**
     * Once disposed in onDetachedFromWindow, RxJava disposes anything added later at once, so
     * addMedias on a detached view loads nothing.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public CreateUploadPicsLayout(Context context) {
        super(context);
        initView();
    }

    public CreateUploadPicsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CreateUploadPicsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public static List getPhotos(CreateUploadPicsLayout layout) {
        return layout.photos;
    }

    public static PhotoGridAdapter getAdapter(CreateUploadPicsLayout layout) {
        return layout.adapter;
    }

    public final void initView() {
        photos = new ArrayList<>();
        adapter = new PhotoGridAdapter(getContext(), photos);
        setAdapter(adapter);

        adapter.deleteListener = new PhotoItemClickListener(this);
    }

    public boolean isPhotosEmpty() {
        return photos.isEmpty();
    }

    /**
     * The list is cleared at once, but the grid only redraws when the new stream finishes and
     * addMedias notifies the adapter.
     */
    public void setMedias(String[] medias) {
        photos.clear();
        addMedias(medias);
    }

    public void addMedias(String[] mediaUris) {
        // concatMap with prefetch 2 keeps photos in input order; the adapter is notified only on
        // completion or error, so new items appear together, and after an error the photos added
        // before it stay in the grid.
        final Disposable d = Observable.fromArray(mediaUris)
                .filter(uri -> {
                    // skip uris that are already in the grid
                    for (Photo p : photos) {
                        if (TextUtils.equals(p.getUri(), uri)) {
                            return false;
                        }
                    }
                    return true;
                })
                .concatMap(new UriToPhotoMapper(this), 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(photo -> {
                   photos.add(photo);

                   // content videos without a cached thumbnail get one loaded
                   if (photo.isVideo() && URLUtil.isContentUrl(photo.getUri()) && (Bitmap) adapter.bitmapCache.get(photo.getUri()) == null) {
                       final Disposable pd = Observable.fromArray(new String[]{photo.getUri()})
                               .flatMap(new UriToThumbnailMapper(CreateUploadPicsLayout.this), false, Integer.MAX_VALUE)
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(new ThumbnailCacheConsumer(CreateUploadPicsLayout.this));

                       disposables.add(pd);
                   }
                }, (Throwable throwable) -> {
                    adapter.notifyDataSetChanged();
                }, () -> {
                    adapter.notifyDataSetChanged();
                });

        disposables.add(d);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposables.dispose();
    }

    public static String saveBitmapToCache(Context context, String fileName, Bitmap bitmap) {
        File dir = context.getCacheDir();
        File uploadDir = new File(dir, "upload");
        // && binds tighter than ||, so an existing directory is reused and otherwise mkdir is
        // tried; if a plain file named upload is in the way, mkdir fails and null is returned.
        if (uploadDir.exists() && uploadDir.isDirectory() || uploadDir.mkdir()) {
            File image = new File(uploadDir, fileName);
            try {
                AppUtils.saveBitmapToFile(bitmap, image);
                return image.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static Bitmap decodeUriBitmap(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        Bitmap bitmap = null;
        try {
            bitmap = AppUtils.decodeSampledUri(uri, contentResolver, 1200, 1200);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // URI-based EXIF rotation runs only on API 24 and up; below that, or when rotation throws
        // or returns null, the decoded bitmap is returned unrotated.
        if(bitmap != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                Bitmap rotated = MediaHelper.rotateByExif(bitmap, uri, contentResolver);
                if(rotated != null) {
                    bitmap = rotated;
                }
            } catch (Exception e) {}
        }
        return bitmap;
    }

    public static Bitmap decodeScaledBitmap(String path) {
        Bitmap bitmap = AppUtils.decodeSampledBitmap(path, 1200, 1200);
        if(bitmap != null) {
            try {
                // Unlike decodeUriBitmap, path-based rotation runs on every API level.
                Bitmap rotated = MediaHelper.rotateByExif(bitmap, path);
                if(rotated != null) {
                    bitmap = rotated;
                }
            } catch (Exception e) {}
        }
        return bitmap;
    }

    public Observable<Photo> getPhotosObservable() {
        // The array is copied at call time, so later grid changes do not reach a stream that is
        // already built.
        return Observable.fromArray(photos.toArray(new Photo[0]));
    }
}
