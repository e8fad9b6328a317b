package app.web.offline;

import android.content.Context;

import com.xb.topnews.webview.offline.OfflineConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import app.net.http.JsonResponseParser;
import app.web.cache.ImageCacheManager;

/**
 * The offline configs: for a page (htmlUrl), the file of its html and of each resource. Each config
 * is a JSON file "*.offline.json" in the offline pages directory (CacheSizeCalculator); the pages
 * bundled in the assets bring theirs, and AppInitThread points their paths at that directory.
 */
public class OfflineConfigManager {

    public static final String SUFFIX = ".offline.json";

    public final Context context;
    /**
     * A read-only manager never writes configs.
     */
    public final boolean readOnly;

    public OfflineConfigManager(Context context, boolean readOnly) {
        this.context = context.getApplicationContext();
        this.readOnly = readOnly;
    }

    /**
     * Every stored config; with onlyComplete, those whose html file is missing are left out.
     */
    public List<OfflineConfig> loadConfigs(boolean onlyComplete) {
        List<OfflineConfig> configs = new ArrayList<>();
        String path = CacheSizeCalculator.getCachePath(context);
        if (path == null) {
            return configs;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return configs;
        }
        for (File file : files) {
            if (!file.getName().endsWith(SUFFIX)) {
                continue;
            }
            OfflineConfig config = read(file);
            if (config == null) {
                continue;
            }
            if (onlyComplete && (config.html == null || config.html.path == null || !new File(config.html.path).isFile())) {
                continue;
            }
            configs.add(config);
        }
        return configs;
    }

    /**
     * The config of the page htmlUrl, or null.
     */
    public OfflineConfig findConfig(String htmlUrl) {
        for (OfflineConfig config : loadConfigs(true)) {
            if (htmlUrl != null && htmlUrl.equals(config.htmlUrl)) {
                return config;
            }
        }
        return null;
    }

    public boolean saveConfig(OfflineConfig config) {
        String path = CacheSizeCalculator.getCachePath(context);
        if (readOnly || path == null || config.htmlUrl == null) {
            return false;
        }
        File file = new File(path, ImageCacheManager.DiskCache.keyOf(config.htmlUrl) + SUFFIX);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                JsonResponseParser.gson.toJson(config, writer);
            } finally {
                writer.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static OfflineConfig read(File file) {
        try {
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                OfflineConfig config = JsonResponseParser.gson.fromJson(reader, OfflineConfig.class);
                if (config != null) {
                    config.lastModified = file.lastModified();
                }
                return config;
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
