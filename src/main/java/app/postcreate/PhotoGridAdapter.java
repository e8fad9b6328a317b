/*
 * Grid adapter for the media picked for a new post. Cells are square, sized from the screen width
 * in the constructor, and a trailing add cell follows while fewer than nine items are picked.
 * getView reuses photo cells through a PhotoViewHolder tag. It loads each cover from bitmapCache
 * for content-URI videos and from the image loader otherwise. It tags the delete button with the
 * position so one shared deleteListener can tell which item to remove.
 */
package app.postcreate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.util.Logger;
import app.ui.common.CircleProgressDrawable;
import app.util2.AppUtils;

import com.community.app.views.postcreate.Photo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoGridAdapter extends BaseAdapter {
    public List<Photo> photos;
    public View.OnClickListener deleteListener;
    /**
     * Inflated once and returned for the add cell every time; it carries no tag.
     */
    public View addItemView;
    public int screenWidth;
    public int itemSize;
    public int itemHeight;
    /**
     * Keyed by photo URI; getView only reads from it.
     */
    public Map<String, Bitmap> bitmapCache = new HashMap<>();

    public PhotoGridAdapter(Context context, List<Photo> photos) {
        this.photos = photos;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // The 20dp padding and four item spacings are taken out of the width given to the size
        // helper; the height equals itemSize, so cells are square.
        int horizontalPadding = (int) Logger.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 20);
        int horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.select_image_item_spacing) * 4;
        itemSize = Logger.calculateItemSize(
                horizontalPadding,
                2,
                screenWidth - horizontalSpacing,
                3
        );
        itemHeight = itemSize;
    }

    @Override
    public int getCount() {
        int count;
        // Example: 3 photos give 4 cells with the add cell last; 9 photos give 9 cells and no add
        // cell.
        if (photos.size() < 9) { //最多九张，有add按钮的时候
            count = photos.size() + 1;
        } else {
            count = photos.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (photos.size() < 9) {
            // Inside this branch the expression equals photos.size(), so the add cell is the last
            // position, for example position 3 when there are 3 photos.
            if (position == (photos.size() < 9 ? photos.size() + 1 : photos.size()) - 1) {
                if (addItemView == null) {
                    addItemView = Logger.inflate(parent,R.layout.griditem_add_image, parent, false);
                    ViewGroup.LayoutParams vlp = addItemView.getLayoutParams();
                    if (itemSize > 0 && vlp.height != itemHeight) {
                        vlp.height = itemHeight;
                        addItemView.setLayoutParams(vlp);
                    }
                }
                return addItemView;
            }
        }

        PhotoViewHolder viewHolder;
        // A recycled add cell has no tag, so it is never reused for a photo; a new photo cell is
        // inflated instead.
        if (convertView == null || convertView.getTag() == null) {
            convertView = Logger.inflate(parent,R.layout.griditem_selected_image, parent, false);

            viewHolder = new PhotoViewHolder(parent.getContext());
            viewHolder.cover = convertView.findViewById(R.id.sdv_cover);
            viewHolder.deleteButton = convertView.findViewById(R.id.iv_del);
            viewHolder.progressBar = convertView.findViewById(R.id.progress_bar);
            viewHolder.gifIndicator = convertView.findViewById(R.id.gif_indicator);
            ViewGroup.LayoutParams vlp = convertView.getLayoutParams();
            // The height is forced only when itemSize is positive and the inflated height differs.
            if (itemSize > 0 && vlp.height != itemHeight) {
                vlp.height = itemHeight;
                convertView.setLayoutParams(vlp);
            }
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.deleteButton.setOnClickListener(deleteListener);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) convertView.getTag();
        }
        Photo photo = photos.get(position);
        // Videos with a content URI are shown only from bitmapCache. If no bitmap is cached, the
        // cover is cleared.
        if (photo.isVideo() && URLUtil.isContentUrl(photo.getUri())) {
            Bitmap bitmap = bitmapCache.get(photo.getUri());
            if (bitmap != null) {
                viewHolder.cover.setImageBitmap(bitmap);
            } else {
                viewHolder.cover.setImageBitmap(null);
            }
        } else {
            AppUtils.loadImage(viewHolder.cover, photo.getUri(), true, false, itemSize, itemHeight);
        }
        if (photo.isVideo()) {
            // The overlay and GIF badge are set on every bind because cells are recycled and would
            // otherwise keep the previous item's state.
            viewHolder.cover.getHierarchy().setOverlayImage(parent.getResources().getDrawable(R.drawable.video_overlay_play));
        } else {
            viewHolder.cover.getHierarchy().setOverlayImage(null);
        }
        viewHolder.gifIndicator.setVisibility(photo.isGif() ? View.VISIBLE : View.GONE);
        // deleteListener reads this tag to find the photo to remove; it is refreshed on each bind
        // because recycled cells change position.
        viewHolder.deleteButton.setTag(position);
        return convertView;
    }

    static class PhotoViewHolder {
        public SimpleDraweeView cover;
        public ImageView deleteButton;
        public ProgressBar progressBar;
        public CircleProgressDrawable roundingParams;
        public View gifIndicator;

        public PhotoViewHolder(Context context) {
            // Circular progress drawable with a translucent black track and translucent white
            // progress (alpha 102 of 255), 50dp across.
            this.roundingParams = new CircleProgressDrawable();
            this.roundingParams.setTrackColor(Color.argb(102, 0, 0, 0));
            this.roundingParams.setProgressColor(Color.argb(102, 255, 255, 255));
            int pixels = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
            this.roundingParams.setDiameter(pixels);
        }
    }
}
