package app.photopicker;

import android.media.MediaPlayer;

import com.welrirel.photopicker.R;
import com.welrirel.photopicker.VideoActivity;

/**
 * Once the MediaPlayer is prepared, turns looping off, rewinds to the start and shows the play
 * icon. Playback is not started here, so it waits for the play button.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoActivity activity;

    public VideoPreparedListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(false);
        mediaPlayer.seekTo(0);
        VideoActivity.getPlayButton(activity).setImageResource(R.drawable.ic_play);
    }
}
