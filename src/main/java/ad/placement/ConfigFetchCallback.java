/*
 * Receives the fetched placement configuration and rebuilds the manager's loaders only when the
 * new configuration differs from the cached one. On success, Listener.setOwner(manager, null) runs
 * first whatever the result holds; on failure, pendingFetch is cleared.
 */
package ad.placement;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;

import app.util2.callback.ResultListener;

/**
 * 获取广告配置
 */
public class ConfigFetchCallback implements ResultListener<XbPlacementItem[]> {

    public final Listener manager;

    public ConfigFetchCallback(Listener manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(XbPlacementItem[] value) {
        Listener.setOwner(manager, null);
        // A null or empty result leaves fetched, cachedConfig and loaders as they were.
        if (value != null && value.length > 0) {
            manager.fetched = true;
            boolean isChanged = true;
            if (manager.cachedConfig != null) {
                try {
                    // Both sides are serialized with the same naming policy and compared as JSON
                    // strings; if serialization throws, isChanged stays true and the new config is
                    // applied anyway.
                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                    isChanged = !gson.toJson(value).equals(gson.toJson(manager.cachedConfig));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 如果返回的内容和当前不一样，更新 loaders
            if (isChanged) {
                manager.cachedConfig = value;
                // Loaders are cleared before applyConfig, so placements missing from the new
                // config do not keep their old loader.
                manager.loaders.clear();
                manager.applyConfig(value);
            }
        }
    }

    @Override
    public void onFailed(int status, String msg) {
        manager.pendingFetch = null;
        String logMsg = "fetchAdCacheConfig onFailed status=" + status + ",msg=" + msg;
    }

}
