/*
 * Returns the cached user agent. When the cache is empty, it loads the value saved in the
 * "user_agent" file. On the first call it also starts a UserAgentLoader thread to refresh the
 * value. Because the method is synchronized on the class, only one caller can start the loader.
 */
package app.net.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class UserAgentProvider {
    public static String userAgent;
    public static boolean userAgentLoading = false;

    synchronized public static String getUserAgent(Context context) {
        long millis = System.currentTimeMillis();
        if (TextUtils.isEmpty(userAgent)) {
            File userAgentFile = new File(context.getFilesDir(), "user_agent");
            String agent = null;
            if (userAgentFile.exists()) {
                try {
                    agent = org.apache.commons.io.FileUtils.readFileToString(userAgentFile, "utf-8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A missing file or a read error leaves userAgent null, so an early call can return
            // null while the loader is still running.
            UserAgentProvider.userAgent = agent;
            String cacheLog = "readCacheUserAgent: " + userAgent;

        }
        // The loader sets this flag to true and does not clear it, so each process starts at most
        // one loader here.
        if (!userAgentLoading) {
            UserAgentProvider.userAgentLoading = true;
            UserAgentLoader loader = new UserAgentLoader(context);
            loader.start();
        }

        String usedLog = "getUserAgent, used: " + (System.currentTimeMillis() - millis) + "ms";
        return userAgent;
    }

}
