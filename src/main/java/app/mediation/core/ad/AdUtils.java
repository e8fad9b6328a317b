package app.mediation.core.ad;

import app.ad.AdInstance;
import app.ad.AdLoader;

/**
 * Source names of ad instances, as AdLoader keeps them (getSourceName and the other static
 * members are AdLoader's).
 */
public class AdUtils extends AdLoader {

    /**
     * "" for a null instance or an unknown source.
     */
    public static String getSourceKey(AdInstance adInstance) {
        String source = getSourceName(adInstance);
        return source != null ? source : "";
    }
}
