/*
 * Binds a list of MediaItem objects into square grid cells, with an optional camera tile kept as
 * its own view type at position 0. Each photo cell is sized to itemSize and, in checkMode 1, shows
 * a check mark numbered by the item's place in selectedPaths. Videos also get a duration label,
 * plus a mask when their size or length falls outside MediaLimits. Content-URI videos draw from
 * bitmapCache and everything else from a resized Fresco request. The position written into the
 * image and check-mark tags is what clickListener reads back, and the selection list it edits is
 * the one getView renders, so a rebind shows the new numbering.
 */
package photopicker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import app.photopicker.MediaHelper;
import com.welrirel.photopicker.R;

import app.photopicker.util.MediaLimits;
import app.photopicker.model.MediaItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAdapter extends BaseAdapter {

    public List<MediaItem> photos;
    public Context context;
    public View.OnClickListener clickListener;
    /**
     * 是否显示拍照按钮
     */
    public boolean hasCamera = false;
    public int pickMode = 0;
    /**
     * 选择模式是单选还是多选
     */
    public int checkMode = 0;
    /**
     * 最多图片数量
     */
    public int maxCount = 9;

    public int itemSize;
    /***
     * 已经被选中图片的路径
     */
    public List<String> selectedPaths;
    public OnPhotoActionListener actionListener;

    public final Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /** bitmapCache under the name the picker's thumbnail loader writes it by */
    public final Map<String, Bitmap> thumbnails = bitmapCache;


    public PhotoAdapter(Context context, List<MediaItem> photos, int spanCount, int space) {
        this.photos = photos;
        this.context = context;

        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        // Integer arithmetic, so leftover pixels are dropped: a 1080-pixel-wide screen with
        // spanCount 3 and space 6 gives (1080 - 4 * 6) / 3 = 352.
        itemSize = (int) ((screenWidth - (spanCount + 1) * space) / spanCount);
    }

    public void setCameraVisible(boolean visible) {
        this.hasCamera = visible;
        // Inserting at index 0 shifts every photo one position later, so the positions stored in
        // tags and used by click handling already count the camera tile; passing false only clears
        // the flag and removes nothing.
        if (hasCamera) {
            MediaItem camera = new MediaItem();
            camera.camera = true;
            photos.add(0, camera);
        }
    }

    public void setShowCamera(boolean visible) {
        setCameraVisible(visible);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public MediaItem getItem(int position) {
        if (photos == null || photos.size() == 0) return null;
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return photos.get(position).id;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, camera and photo, let the list recycle views per type, so a convertView
        // reaching the photo branch was built there and carries a PhotoViewHolder tag.
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        if (getItem(position) != null && getItem(position).camera) {
            return 0;
        }
        return 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_camera_layout, null);
            convertView.setTag(null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        } else {
            PhotoViewHolder holder;
            if (convertView == null) {
                holder = new PhotoViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_layout, null);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.imageview_photo);
                holder.checkMarkContainer = (FrameLayout) convertView.findViewById(R.id.fl_check_mark);
                holder.checkMark = (TextView) convertView.findViewById(R.id.checkmark);
                holder.mask = convertView.findViewById(R.id.mask);
                RelativeLayout imageContainer = (RelativeLayout) convertView.findViewById(R.id.wrap_layout);
                holder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
                convertView.setTag(holder);

            } else {
                holder = (PhotoViewHolder) convertView.getTag();
            }
            MediaItem m = getItem(position);
            // Both the image and the check-mark container route to clickListener here; the number
            // shown is the 1-based place of the path in selectedPaths, so with selectedPaths [a,
            // b] the cell for b shows 2, and a path not in the list shows an empty mark.
            if (checkMode == 1) {
                holder.image.setOnClickListener(clickListener);
                holder.checkMarkContainer.setOnClickListener(clickListener);
                holder.checkMarkContainer.setTag(Integer.valueOf(position));
                holder.checkMark.setVisibility(View.VISIBLE);
                if (selectedPaths != null && selectedPaths.contains(m.path)) {

                    holder.checkMark.setSelected(true);
                    holder.checkMark.setText(selectedPaths.indexOf(m.path) + 1 + "");
                } else {
                    holder.checkMark.setSelected(false);
                    holder.checkMark.setText("");
                }

            } else {
                holder.checkMark.setVisibility(View.GONE);
            }

            if (MediaHelper.isVideo(m.mimeType)) {
                StringBuilder stringBuilder = new StringBuilder("");
                stringBuilder.append("长度").append(m.duration).append(";大小：").append(m.size);
                if (MediaHelper.isVideo(m.mimeType)) {
                    // Size is divided by 1024 and duration turned from milliseconds into whole
                    // seconds before comparing, so a 2500 ms clip counts as 2 seconds.
                    // PhotoClickListener applies the same bounds, so a masked cell also refuses
                    // clicks.
                    if (m.size / 1024 > MediaLimits.maxSize || m.duration / 1000 > MediaLimits.maxDuration || m.duration / 1000 < MediaLimits.minDuration) {
                        stringBuilder = new StringBuilder("");
                        stringBuilder.append("遮罩").append(m.duration).append(";大小：").append(m.size);
                        holder.mask.setVisibility(View.VISIBLE);
                    } else {
                        holder.mask.setVisibility(View.GONE);
                    }
                } else {
                    holder.mask.setVisibility(View.GONE);
                }
                holder.duration.setVisibility(View.VISIBLE);
                holder.duration.setText(getDuration((int) (m.duration / 1000)));
            } else {
                holder.mask.setVisibility(View.GONE);
                holder.duration.setVisibility(View.GONE);
            }

            // Rewritten on every bind so a recycled cell always matches the square size computed
            // in the constructor.
            holder.image.getLayoutParams().width = holder.image.getLayoutParams().height = itemSize;
            holder.mask.getLayoutParams().width = holder.mask.getLayoutParams().height = itemSize;
            StringBuilder stringBuilderUrl = new StringBuilder("");
            stringBuilderUrl.append(holder.image.getTag()).append(";//").append(m.path);
            // Content-URI videos are drawn from bitmapCache keyed by path; when no thumbnail is
            // stored yet, the lookup returns null and the cell gets a null bitmap until it is
            // bound again.
            if (MediaHelper.isVideo(m.mimeType) && URLUtil.isContentUrl(m.path)) {
                Bitmap t = bitmapCache.get(m.path);
                holder.image.setImageBitmap(t);
            } else {
                // ResizeOptions has Fresco decode near itemSize on each side rather than at full
                // resolution, and setOldController reuses the recycled cell's controller.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(m.path))
                        .setResizeOptions(new ResizeOptions(itemSize, itemSize))
                        .build();

                holder.image.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.image.getController())
                        .setImageRequest(request)
                        .setAutoPlayAnimations(false)
                        .build());
            }
            // PhotoClickListener reads this tag as the row position when the image itself is
            // clicked.
            holder.image.setTag(position);

        }
        return convertView;
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, each passed through
     * MediaHelper.twoDigits, with hours included only when nonzero. For 3725, h = 1 and the
     * remainder 125 gives m = 2 and s = 5, so three parts; for 75, m = 1 and s = 15, so two parts;
     * zero or less returns 00:00.
     */
    private String getDuration(int sec) {
        if (sec <= 0) return "00:00";
        int h = 0, m = 0, s;
        if (sec >= 3600) {
            h = sec / 3600;
            s = sec % 3600;
        } else {
            s = sec;
        }
        if (s >= 60) {
            m = s / 60;
            s = s % 60;
        }
        if (h <= 0) {
            return MediaHelper.twoDigits(m) + ":" + MediaHelper.twoDigits(s);
        }
        return MediaHelper.twoDigits(h) + ":" + MediaHelper.twoDigits(m) + ":" + MediaHelper.twoDigits(s);

    }

    private class PhotoViewHolder {
        public SimpleDraweeView image;
        public FrameLayout checkMarkContainer;
        public TextView checkMark;
        public View mask;
        public TextView duration;
    }

    /**
     * onSelectionChanged follows a check-mark toggle; onPhotoClick receives the item for clicks on
     * any other view that carries clickListener.
     */
    public interface OnPhotoActionListener {
        void onSelectionChanged();

        void onPhotoClick(MediaItem item);
    }
}
