/*
 * Shows a tall image as a vertical stack of ImageViews, each filled from one horizontal band
 * decoded with BitmapRegionDecoder, so only one band is decoded at a time. A caller may first call
 * addPreview to show a scaled-down bitmap. setImagePath or setImageBitmap then builds a decoder,
 * and decodeTiles splits the image into bands, adds empty views for them and starts a
 * RegionDecodeTask. The task decodes the bands in order in the background and hands each bitmap to
 * the child view with the same index on the UI thread. Starting a new decode or detaching the view
 * from the window cancels the running task.
 */
package app.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LargeImageView extends LinearLayout {

    public static final String TAG = "h";

    public ImageView imageView;

    public RegionDecodeTask decodeTask;

    /**
     * Height in image pixels of every band after the first; the last band may be shorter.
     */
    public int tileHeight = 1024 * 1;


    public LargeImageView(Context context) {

        super(context);

        this.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        if (decodeTask != null) {

            decodeTask.cancel(true);
            decodeTask = null;
        }
    }

    /**
     * The bitmap is re-encoded as PNG in memory because a region decoder is built from encoded
     * data, not from a Bitmap. If the decoder can't be created, the error is printed and no band
     * views are added.
     */
    public void setImageBitmap(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageByte = baos.toByteArray();

        long start = System.currentTimeMillis();

        BitmapRegionDecoder decoder = null;

        try {

            decoder = BitmapRegionDecoder.newInstance(imageByte, 0, imageByte.length, false);

            String message = "used: " + (System.currentTimeMillis() - start);
        } catch (IOException e1) {

            e1.printStackTrace();
        }

        if (decoder != null) {

            decodeTiles(decoder);
        }
    }

    /**
     * Opens a region decoder on the file. If the path can't be read, the error is printed and the
     * view is left unchanged.
     */
    public void setImagePath(String bigImagePath) {

        BitmapRegionDecoder decoder = null;

        try {

            decoder = BitmapRegionDecoder.newInstance(bigImagePath, false);
        } catch (IOException e) {

            e.printStackTrace();
        }

        if (decoder != null) {

            decodeTiles(decoder);
        }
    }

    /**
     * Must run before decodeTiles, so that imageView is set and the first band is sized to match
     * the preview. A bitmap with zero width or height is ignored.
     */
    public void addPreview(Bitmap smallBitmap) {

        int height = smallBitmap.getHeight();
        int width = smallBitmap.getWidth();

        if (height == 0 || width == 0) {

            return;
        }

        // preview
        imageView = new ImageView(getContext());

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The container's layout params width is used directly as a pixel count, so the container
        // needs an exact width. The preview keeps the bitmap's aspect ratio: a 200x400 bitmap in a
        // 540-pixel container becomes 540x1080.
        int newWidth = this.getLayoutParams().width;

        int newHeight = height * newWidth / width;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(newWidth, newHeight);

        imageView.setImageBitmap(smallBitmap);

        this.addView(imageView, layoutParams);
    }

    public final void decodeTiles(BitmapRegionDecoder decoder) {

        // Any running decode is cancelled first; that task's onCancelled recycles its own decoder.
        if (decodeTask != null) {

            decodeTask.cancel(true);
            decodeTask = null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        final int width  = decoder.getWidth();
        final int height = decoder.getHeight();

        String message = "width: " + width + " - height: " + height;

        int step = tileHeight;  // first tile is preview, height not equal others

        if (imageView != null) {

            // correct height
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            // With a preview, the first band covers the part of the image the preview view stands
            // for: the image width times the preview view's height-to-width ratio. Example: a
            // 1080x5000 image and a 540x600 preview view give a first band of 1080*600/540 = 1200
            // rows.
            step = width * layoutParams.height / layoutParams.width;
        }

        // bottom starts at -1 so the first band's top is 0; each later band begins one row after
        // the previous band's last row.
        int bottom = -1;

        List<Rect> rects = new ArrayList<>();

        // Bands are cut until the last row is covered, and the final band is clamped to the image
        // bottom. Continuing the example with tileHeight 1024 gives five bands: rows 0-1199,
        // 1200-2223, 2224-3247, 3248-4271 and 4272-4999.
        do {

            if (!rects.isEmpty()) {  // first tile is preview

                step = tileHeight;
            }

            int top = bottom + 1;

            bottom = top + step - 1;

            if (bottom >= height) {

                bottom = height - 1;
            }

            Rect rect = new Rect(0, top, width, bottom + 1);

            String rectMessage = "rect: " + rect;

            rects.add(rect);
        } while (bottom < height - 1);

        final Rect[] tiles = rects.toArray(new Rect[rects.size()]);

        // create empty views
        if (imageView != null && tiles.length > 0) {

            // When there is a preview, its ImageView stands for band 0, so views are added only
            // for the remaining bands. With the preview as the first child, each child index then
            // matches its band index.
            addTileViews(Arrays.copyOfRange(tiles, 1, tiles.length));
        } else {

            addTileViews(tiles);
        }

        // decode bitmap async
        decodeTask = new RegionDecodeTask(decoder, tiles);

        decodeTask.execute();
    }

    /**
     * Adds one empty ImageView per band, scaled to the container width with the band's aspect
     * ratio, so the views take up layout space before any bitmap arrives.
     */
    public final void addTileViews(Rect[] rects) {

        int containerWidth = this.getLayoutParams().width;

        for (Rect rect : rects) {

            ImageView imageView = new ImageView(getContext());

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            int rectWidth = rect.width();
            int rectHeight = rect.height();

            int newHeight = rectHeight * containerWidth / rectWidth;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(containerWidth, newHeight);

            this.addView(imageView, layoutParams);
        }
    }

    /**
     * Decodes the bands in order in the background and publishes each one as an (index, bitmap)
     * pair. The task owns the decoder and recycles it when it finishes or is cancelled.
     */
    private class RegionDecodeTask extends AsyncTask<Void, Object, Void> {

        public BitmapRegionDecoder decoder;

        public Rect[] rects;

        public RegionDecodeTask(BitmapRegionDecoder decoder, Rect[] rects) {

            this.decoder = decoder;
            this.rects = rects;
        }

        @Override
        public Void doInBackground(Void... params) {

            BitmapFactory.Options opts = new BitmapFactory.Options();

            // RGB_565 uses two bytes per pixel and has no alpha channel, half the memory of
            // ARGB_8888.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            for (int i = 0; i < rects.length; i++) {

                Rect rect = rects[i];

                long start = System.currentTimeMillis();

                Bitmap partBitmap = decoder.decodeRegion(rect, opts);

                getLogTag();

                String message = "decodeRegion " + i + ", used: " + (System.currentTimeMillis() - start);

                publishProgress(i, partBitmap);
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Object... values) {

            super.onProgressUpdate(values);

            int index = (Integer) values[0];
            Bitmap bitmap = (Bitmap) values[1];

            // An index with no matching child is dropped, and a band that failed to decode (a null
            // bitmap) leaves its view empty.
            if (index < 0 || index >= getChildCount()) {

                return;
            }

            String message = "setImageBitmap " + index + ", bitmap: " + (bitmap != null);

            if (bitmap != null) {

                ImageView imageView = (ImageView) getChildAt(index);

                imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            // Clears the background color after every band has been handled; the decoder is
            // recycled only after the last region has been decoded.
            setBackgroundColor(0);
            decoder.recycle();
        }

        @Override
        public void onCancelled(Void aVoid) {

            super.onCancelled(aVoid);

            decoder.recycle();
        }
    }

    public static String getLogTag() {

        return TAG;
    }
}
