/*
 * Keeps per-domain levels as long values combined with bitwise OR and decides whether a url may be
 * visited. Levels come from JSON through loadDomainLevels, from setDomainLevel and from
 * addUrlLevel. getWebLevel looks up a url across its domains, ORing each domain's stored level
 * with its entry in tempLevels. hasVisitPermission tests that result against a permission value,
 * and isUrlAllowed separately checks a given level against urls in two app schemes.
 */
package net.garbemex;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import app.util.UrlBuilder;
import app.util2.AppUtils;

import app.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class UrlLevelManager {

    public static final String TAG = "a";

    public Map<String, Long> domainLevels = new HashMap<>();

    /**
     * Temporary levels that getWebLevel ORs into the stored level of the same domain.
     */
    public Hashtable<String, Long> tempLevels = new Hashtable<>();

    public static UrlLevelManager instance;

    /**
     * The shared instance is created on the first call.
     */
    public static UrlLevelManager getInstance() {

        if (instance == null) {

            instance = new UrlLevelManager();
        }

        return instance;
    }

    public boolean hasVisitPermission(String url, long permission) {

        // Reads through the shared instance rather than this object, so the lookup uses the
        // singleton's maps.
        long webLevel = getInstance().getWebLevel(url);

        boolean result = AppUtils.hasFlags(webLevel, permission);

        String message = String.format(Locale.ENGLISH, "hasVisitPermission, url: %s, permission: %d, webLevel: %d, result: %s", url, permission, webLevel, result);

        return result;
    }

    public void setDomainLevel(String domain, long level) {

        // Overwrites any level already stored for the domain rather than merging with it.
        domainLevels.put(domain, level);

        String message = "setDomainLevel, domain: " + domain + ", level: " + level;
        Logger.startBuilder("levels: ").append(domainLevels).toString();
    }

    /**
     * Null or non-object input is ignored. Each key is taken as a domain and each value is read as
     * a long. Loading stops at the first value that can't be read as a long; entries set before it
     * stay stored.
     */
    public void loadDomainLevels(JsonElement levelsElement) {

        if (levelsElement == null || !levelsElement.isJsonObject()) {

            return;
        }

        try {

            JsonObject levels = levelsElement.getAsJsonObject();

            for (Map.Entry<String, JsonElement> entry : levels.entrySet()) {

                setDomainLevel(entry.getKey(), entry.getValue().getAsLong());
            }
        } catch (JsonSyntaxException | NumberFormatException | UnsupportedOperationException | IllegalStateException e) {

            e.printStackTrace();
        }
    }

    /*
    Returns the first non-zero level found among the domains of the url,
    combining the domain level with its temporary level. Returns 0 if none is found.
     */
    public long getWebLevel(String url) {

        String[] domains = null;

        try {

            // The url's domains are checked in the order UrlBuilder.getDomains returns them, and
            // the search stops at the first domain that yields a level. Example: a temp level of 1
            // and a stored level of 2 give 3. A malformed url is printed and the method returns 0.
            domains = UrlBuilder.getDomains(new URL(url));

            for (String domain : domains) {

                long tempLevel = tempLevels.containsKey(domain) ? tempLevels.get(domain) : 0;

                long level = domainLevels.containsKey(domain) ? domainLevels.get(domain) : 0;

                long newLevel = tempLevel | level;

                // Because the test is > 0, a combined level that is negative as a long is passed
                // over like 0.
                if (newLevel > 0) {  // 找到 level 大于 0 的值即可返回

                    String message = "getWebLevel, url: " + url + ", domain: " + domain + ", level: " + level + ", temp level: " + tempLevel + ", newLevel: " + newLevel;

                    return newLevel;
                }
            }
        } catch (MalformedURLException e) {

            e.printStackTrace();
        }

        Logger.concatBuilder("getWebLevel, url: ", url, ", domains: ").append(Arrays.toString(domains)).append(", not found level").toString();

        return 0;
    }

    public void addUrlLevel(String url, long level) {

        if (TextUtils.isEmpty(url)) {

            return;
        }

        // The new bits are ORed onto the url's current effective level, which may come from
        // another domain or from a temp level. The result is stored under the url's own domain,
        // even when nothing changed. Example: an effective level of 1 and a level of 4 store 5.
        long oldLevel = getWebLevel(url);

        long newLevel = oldLevel | level;

        if (newLevel == oldLevel) {

            String message = "addUrlLevel, url: " + url + ", has oldLevel: " + oldLevel;
        }

        String domain = UrlBuilder.getDomain(url);

        // A url with no domain stores nothing.
        if (domain == null) {

            return;
        }

        String message = "addUrlLevel, domain: " + domain + ", level: " + newLevel;

        setDomainLevel(domain, newLevel);
    }

    /*
    首先进一步判断访问的 URL 是否在规则匹配范围内。匹配规则如下：
     1. 不在适用的 Scheme 列表中则返回 true （默认： vntopnews, vncommunity）
     */
    public boolean isUrlAllowed(long level, String url) {

        if (url.startsWith("vntopnews") || url.startsWith("vncommunity")) {

            // Inside the two app schemes, the checks run from broadest to narrowest.
            // AppUtils.lowByteIsMax on the level, or AppUtils.hasFlags with 2, allows any url in
            // the schemes.
            if (AppUtils.lowByteIsMax(level)) {

                return true;
            }

            if (AppUtils.hasFlags(level, 2L)) {

                return true;
            }

            // With only flag 1, only urls that start with one of the listed local prefixes pass;
            // every other url in the schemes is refused.
            if (AppUtils.hasFlags(level, 1L)) {

                if (url.startsWith("vntopnewslocal://webview")) {

                    return true;
                } else if (url.startsWith("vntopnewslocal://webview/close")) {

                    return true;
                } else if (url.startsWith("vntopnewslocal://app/login")) {

                    return true;
                } else if (url.startsWith("vntopnewslocale://app/login")) {

                    return true;
                }
            }

            return false;
        }

        return true;
    }
}
