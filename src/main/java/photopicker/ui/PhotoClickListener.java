/*
 * Handles clicks on PhotoAdapter cells: it reads the cell position from the clicked view's tag and
 * refuses videos that break the MediaLimits size or duration bounds with a Toast. It then either
 * toggles the item's path in the adapter's selectedPaths or forwards the item to onPhotoClick.
 * Selection edits go straight into the adapter's shared list, which getView reads for the
 * check-mark numbers.
 */
package photopicker.ui;

import android.view.View;
import android.widget.Toast;

import app.photopicker.MediaHelper;
import com.welrirel.photopicker.R;

import app.photopicker.util.MediaLimits;
import app.photopicker.model.MediaItem;

public class PhotoClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;

    public PhotoClickListener(PhotoAdapter a) {
        this.adapter = a;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer; getView sets it on the image and on the check-mark
        // container.
        int position = (int) v.getTag();
        if (position < adapter.photos.size() && position >= 0) {
            MediaItem m = adapter.photos.get(position);
            if (MediaHelper.isVideo(m.mimeType) && m.size / 1024 > MediaLimits.maxSize) {
                String tip = adapter.context.getString(R.string.video_is_big, MediaLimits.maxSize / 1024);
                Toast.makeText(adapter.context, tip, Toast.LENGTH_SHORT).show();
                return;
            }
            // These checks run before the toggle, so a video outside the bounds can be neither
            // selected nor deselected here.
            if (MediaHelper.isVideo(m.mimeType) && (m.duration / 1000 < MediaLimits.minDuration || m.duration / 1000 > MediaLimits.maxDuration)) {
                String tip = adapter.context.getString(R.string.video_is_long, MediaLimits.minDuration, MediaLimits.maxDuration / 60);
                Toast.makeText(adapter.context, tip, Toast.LENGTH_SHORT).show();
                return;
            }
            if (v.getId() == R.id.fl_check_mark) {
                if (adapter.pickMode == 2) {
                    int s = adapter.selectedPaths.size();
                }
                // Removing a path shifts every later path down one place, which renumbers the
                // check marks of items selected after it.
                if (adapter.selectedPaths.contains(m.path)) {
                    adapter.selectedPaths.remove(m.path);
                } else {
                    // With maxCount 9 and nine paths selected, a tenth is refused with a Toast,
                    // while removing one stays allowed because the contains check runs first.
                    if (adapter.selectedPaths.size() >= adapter.maxCount) {
                        String tip = v.getResources().getString(R.string.msg_maxi_capacity_format, adapter.maxCount);
                        Toast.makeText(adapter.context, tip, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    adapter.selectedPaths.add(m.path);
                }
                if (adapter.actionListener != null) {
                    adapter.actionListener.onSelectionChanged();
                }
            } else if (adapter.actionListener != null) {
                adapter.actionListener.onPhotoClick(m);
            }
        }
    }
}
