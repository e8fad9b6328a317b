package ad.vast;

import ad.ssp.vast.VastLoader;
import ad.ssp.vast.VastRequestManager;

/**
 * The size of the feed's VAST player (set by the feed presenters from the screen), and the entry
 * through which VAST tags are loaded ahead or for showing.
 */
public class AdSizeConfig {
    public static AdSizeConfig instance;

    public int width;
    public int height;

    public static synchronized AdSizeConfig getInstance() {
        if (instance == null) {
            instance = new AdSizeConfig();
        }
        return instance;
    }

    public void loadVast(String vastTag, VastLoader.VastLoadListener listener) {
        VastRequestManager.getInstance().loadVast(vastTag, listener);
    }

    /**
     * Loads the tag ahead, so it is ready when the ad is shown.
     */
    public void preParse(String vastTag, VastLoader.VastLoadListener listener) {
        loadVast(vastTag, listener);
    }

    public void parseVast(String vastTag, VastLoader.VastLoadListener listener) {
        loadVast(vastTag, listener);
    }
}
