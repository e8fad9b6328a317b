/*
 * Handles taps on the picker grid. A tap is refused once the selection has reached the maximum
 * count. Otherwise, position 0 opens the camera when the adapter shows a camera cell. In video
 * mode, the tapped item must pass the size and duration limits, and then it opens in VideoActivity
 * for preview under request code 2222. In any other mode, the adapter's item at that position is
 * selected.
 */
package app.photopicker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welrirel.photopicker.PhotoPickerActivity;
import com.welrirel.photopicker.R;
import com.welrirel.photopicker.VideoActivity;

import app.photopicker.model.MediaItem;
import app.photopicker.util.MediaLimits;

public class ItemClickListener implements AdapterView.OnItemClickListener {

    public final PhotoPickerActivity activity;


    public ItemClickListener(final PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // This check comes before all others, so at the limit even a tap on the camera cell only
        // shows the toast.
        if (PhotoPickerActivity.getPhotoAdapter(activity).selectedPaths != null && PhotoPickerActivity.getPhotoAdapter(activity).selectedPaths.size() >= PhotoPickerActivity.getMaxCount(activity))
        {
            String msg = activity.getResources().getString(R.string.msg_maxi_capacity_format, PhotoPickerActivity.getMaxCount(activity));
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            return;
        }

        if (PhotoPickerActivity.getPhotoAdapter(activity).hasCamera && position == 0) {
            PhotoPickerActivity.openCamera(activity);
        } else {
            if (PhotoPickerActivity.getMediaType(activity) == 1) {
                MediaItem projection = (MediaItem) PhotoPickerActivity.getMediaList(activity).get(position);

                // The size is in bytes and is cut to whole KB before the comparison. For example,
                // 52,428,800 bytes becomes 51,200 KB. The message shows the limit in MB by
                // dividing the KB limit by 1024.
                if (projection.size / 1024 > MediaLimits.maxVideoSizeKb) {
                    String msg = activity.getString(R.string.video_is_big, MediaLimits.maxVideoSizeKb / 1024);
                    Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The duration is turned from milliseconds into whole seconds by integer division,
                // so 2,500 ms counts as 2 s. Both bounds reject, and the message shows the maximum
                // in minutes (seconds / 60).
                if (projection.duration / 1000 < MediaLimits.minVideoDuration || projection.duration / 1000 > MediaLimits.maxVideoDuration) {
                    String msg = activity.getString(R.string.video_is_long, MediaLimits.minVideoDuration, MediaLimits.maxVideoDuration / 60);
                    Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The activity gets the preview's outcome through onActivityResult under request
                // code 2222.
                Intent launchSelectedVideoIntent = new Intent(activity, VideoActivity.class);
                launchSelectedVideoIntent.putExtra("extra_url", projection.path);
                launchSelectedVideoIntent.putExtra("extra_next", true);
                activity.startActivityForResult(launchSelectedVideoIntent, 2222);
            } else {
                PhotoPickerActivity.selectItem(activity, PhotoPickerActivity.getPhotoAdapter(activity).getItem(position));
            }
        }
    }
}
