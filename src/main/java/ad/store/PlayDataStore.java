package ad.store;

import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;

import app.ad.video.player.VideoPlayerFragment;

/**
 * The playback state of each ad video by its play-data key, kept for the app's run so a video
 * shown again (another holder, the landing page) resumes where it was: the video player's store
 * (VideoPlayerFragment.loadPlayData), which the landing page reads under the same key.
 */
public class PlayDataStore {

    /**
     * The key's state, made empty on first use.
     */
    public static AdVideoPlayData getPlayData(String key) {
        return VideoPlayerFragment.loadPlayData(key);
    }
}
