package ad.store;

import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;

import java.util.HashMap;
import java.util.Map;

/**
 * The playback state of each ad video by its play-data key, kept for the app's run so a video
 * shown again (another holder, the landing page) resumes where it was.
 */
public class PlayDataStore {
    public static final Map<String, AdVideoPlayData> playData = new HashMap<>();

    /**
     * The key's state, made empty on first use.
     */
    public static synchronized AdVideoPlayData getPlayData(String key) {
        AdVideoPlayData data = playData.get(key);
        if (data == null) {
            data = new AdVideoPlayData();
            playData.put(key, data);
        }
        return data;
    }
}
