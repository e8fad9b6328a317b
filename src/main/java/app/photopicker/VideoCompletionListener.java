package app.photopicker;

import android.media.MediaPlayer;

import com.welrirel.photopicker.R;
import com.welrirel.photopicker.VideoActivity;

/**
 * When playback reaches the end, sets the video activity's play button back to the play icon.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoActivity activity;

    public VideoCompletionListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        VideoActivity.getPlayButton(activity).setImageResource(R.drawable.ic_play);
    }
}
