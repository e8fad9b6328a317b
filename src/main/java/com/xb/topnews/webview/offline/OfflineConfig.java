/*
 * Describes one offline-cached web page: its HTML asset and its resource assets, each of which
 * maps a URL to a local path with a response time and an update time. Callers look up, append or
 * upsert resources by URL. They can also check whether every asset has a path, and merge a freshly
 * built config with a saved one so that earlier time values survive. Lombok's @Data supplies the
 * getters and setters the methods call.
 */
package com.xb.topnews.webview.offline;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.ToString;

@Keep
@Data
@ToString
public class OfflineConfig {

    @Data
    @Keep
    @ToString
    public static class AssetConfig {
        public String url;
        public String path;
        public long responseTime;
        public long updateTime;

        /**
         * The url and path always come from this asset. responseTime keeps the old value when it
         * is positive, and updateTime keeps this value when it is positive. For example, this
         * {resp 200, upd 0} and old {resp 100, upd 150} give {resp 100, upd 150}, and a null old
         * gives {resp 200, upd 0}.
         */
        public AssetConfig mergeOld(AssetConfig oldConfig) {
            OfflineConfig.AssetConfig news = new OfflineConfig.AssetConfig();
            news.setUrl(url);
            news.setPath(path);
            if (oldConfig != null && oldConfig.getResponseTime() > 0) {
                news.setResponseTime(oldConfig.getResponseTime());
            } else {
                news.setResponseTime(responseTime);
            }

            if (updateTime > 0) {
                news.setUpdateTime(updateTime);
            } else if (oldConfig != null) {
                news.setUpdateTime(oldConfig.getUpdateTime());
            }
            return news;
        }
    }

    /*如果调用者直接new的，可能出现html和resources都为null的情况**/
    public String htmlUrl;
    public AssetConfig html;
    public List<AssetConfig> resources;
    public transient long lastModified;

    /**
     * Linear scan that returns the first entry with an equal URL. A null URL matches a null URL,
     * and a null list or no match gives null.
     */
    public AssetConfig findResourceConfig(String url) {
        if (resources == null) return null;
        for (AssetConfig config : resources) {
            if (TextUtils.equals(config.getUrl(), url)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Appends without checking for duplicates, so lookups by URL afterwards see only the first
     * entry for that URL.
     */
    public void addResourceConfig(AssetConfig assetConfig) {
        if (resources == null) {
            resources = new ArrayList<>();
        }
        resources.add(assetConfig);
    }

    /**
     * Upsert by URL. For example, an entry with responseTime 0 updated at 500 gets both times set
     * to 500, and a later update at 800 keeps responseTime 500 and sets updateTime 800. A new URL
     * gets both times equal to updateTime.
     */
    public void updateResource(String resUrl, String respond, long updateTime) {
        boolean replace = false;
        if (resources != null) {
            for (AssetConfig ac : resources) {
                if (TextUtils.equals(ac.getUrl(), resUrl)) {
                    ac.setPath(respond);
                    //第一次时保存更新时间为响应时间
                    if (ac.getResponseTime() == 0) ac.setResponseTime(updateTime);
                    ac.setUpdateTime(updateTime);
                    replace = true;
                    break;
                }
            }
        } else {
            // The new list is empty, so replace stays false and the asset is appended below.
            resources = new ArrayList<>();
        }

        if (!replace) {
            AssetConfig newAsset = new OfflineConfig.AssetConfig();
            newAsset.setUrl(resUrl);
            newAsset.setPath(respond);
            newAsset.setResponseTime(updateTime);
            newAsset.setUpdateTime(updateTime);
            resources.add(newAsset);
        }
    }

    /**
     * Unlike the overload above, this overwrites responseTime even when it is already set. The
     * fields are copied, so the passed config object itself is never stored in the list.
     */
    public void updateResource(String resUrl, AssetConfig config) {
        boolean replace = false;
        if (resources != null) {
            for (AssetConfig ac : resources) {
                if (TextUtils.equals(ac.getUrl(), resUrl)) {
                    ac.setPath(config.getPath());
                    ac.setResponseTime(config.getResponseTime());
                    ac.setUpdateTime(config.getUpdateTime());
                    replace = true;
                    break;
                }
            }
        } else {
            resources = new ArrayList<>();
        }

        if (!replace) {
            AssetConfig newAsset = new OfflineConfig.AssetConfig();
            newAsset.setUrl(resUrl);
            newAsset.setPath(config.getPath());
            newAsset.setResponseTime(config.getResponseTime());
            newAsset.setUpdateTime(config.getUpdateTime());
            resources.add(newAsset);
        }
    }

    /**
     * 检查所有资源是否离线, 如果path为空为未离线.
     *
     * @return 返回true表示所有的资源已离线, 否则有资源离线失败
     */
    public boolean isAllResourceOfflined() {
        // A null html counts as offlined, null entries are skipped, and a null or empty resource
        // list yields true.
        if (html != null && TextUtils.isEmpty(html.getPath())) return false;
        if (resources != null) {
            for (AssetConfig ac : resources) {
                if (ac == null) continue;
                if (TextUtils.isEmpty(ac.getPath())) {
                    return false;
                }
            }
        }
        return true;
    }

    /*
     *  用老的配置合并新的配置: 保留新的url和path, 时间字段优先取有效值
     */
    public OfflineConfig mergeOld(OfflineConfig oldJson) {
        // Requires html and oldJson to be non-null, since both are dereferenced. lastModified is
        // not carried over to the result.
        OfflineConfig news = new OfflineConfig();

        news.setHtmlUrl(htmlUrl);
        news.setHtml(html.mergeOld(oldJson.getHtml()));

        // Each new resource is merged with the old entry of the same URL. Resources present only
        // in the old config are dropped, and a null list leaves the result's resources null.
        if (resources != null) {
            List<AssetConfig> mergedResources = new ArrayList<>();
            for (AssetConfig assetConfig : resources) {
                mergedResources.add(assetConfig.mergeOld(oldJson.findResourceConfig(assetConfig.getUrl())));
            }
            news.setResources(mergedResources);
        }

        return news;
    }
}
