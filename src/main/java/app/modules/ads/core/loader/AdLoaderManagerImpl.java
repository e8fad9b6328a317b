package app.modules.ads.core.loader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.ssp.holder.AdLoader;
import app.modules.ads.core.AdLoadListener;

/**
 * The ad SDK's loaders, by name and in a list, and the listener they all get.
 */
public class AdLoaderManagerImpl implements AdLoaderManager {
    public AdLoadListener loadListener;
    public final Map<String, AdLoader> loaderMap = new LinkedHashMap<>();
    public final List<AdLoader> loaders = new ArrayList<>();
}
