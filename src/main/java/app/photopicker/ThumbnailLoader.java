/*
 * An Observable source that makes at most one video thumbnail for a single path, scaled down to
 * fit inside the owner's thumbnailSize square. Only URIs whose authority is the MediaStore
 * authority are looked up: the row's _ID is queried and its MINI_KIND thumbnail is fetched. When a
 * thumbnail is found, it emits one (path, bitmap) pair and completes; otherwise it only completes,
 * and the consumer gets nothing for that path.
 */
package app.photopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ThumbnailLoader implements ObservableOnSubscribe<Pair<String, Bitmap>> {
    public final ThumbnailMapper owner;
    public final String path;

    public ThumbnailLoader(final ThumbnailMapper owner, final String path) {
        this.owner = owner;
        this.path = path;

    }

    @Override
    public void subscribe(final ObservableEmitter<Pair<String, Bitmap>> emitter) throws Exception {


        Context context = owner.activity.getApplicationContext();
        Uri uri = Uri.parse(path);
        Bitmap thumbnail = null;

        // The authority is compared ignoring case. Any other URI skips the lookup and leaves
        // thumbnail null.
        if (MediaStore.AUTHORITY.equalsIgnoreCase(uri.getAuthority())) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;

            // Any query or fetch exception, including one from a null cursor, is swallowed and
            // leaves thumbnail null. The finally block closes the cursor whenever one was opened.
            try {
                cursor = resolver.query(uri, new String[]{MediaStore.Video.VideoColumns._ID}, null, null, null);
                if (cursor.moveToFirst()) {
                    long videoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                    thumbnail = MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                }
            } catch (Exception e) {
                //do nothing
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (thumbnail != null) {
            int photoSize = owner.thumbnailSize;
            int srcWidth = thumbnail.getWidth();
            int srcHeight = thumbnail.getHeight();
            //maintain ratio
            float photoScale = Math.min((float) photoSize / srcWidth, (float) photoSize / srcHeight);
            Bitmap dst;
            // Example: a size of 100 and a 512x384 source give min(0.195, 0.260) = 0.195, which
            // yields 100x75 after int truncation. A source that already fits gets a scale of 1 or
            // more and is never enlarged.
            if (photoScale >= 1) {
                dst = thumbnail;
            } else {
                new StringBuilder().append("srcWidth:").append(srcWidth).append(" srcHeight:").append(srcHeight).append(" destWidth:").append(photoSize).append(" scale:").append(photoScale);
                dst = Bitmap.createScaledBitmap(thumbnail,
                        (int) (srcWidth * photoScale), (int) (srcHeight * photoScale),
                        true /*filter*/);
            }

            // The full-size bitmap is recycled only when a scaled copy has replaced it, which
            // frees its pixels early.
            if (dst != thumbnail) {
                thumbnail.recycle();
                thumbnail = dst;
            }

            ((ObservableEmitter) emitter).onNext(Pair.create(path, thumbnail));
        }
        ((ObservableEmitter) emitter).onComplete();
    }
}
