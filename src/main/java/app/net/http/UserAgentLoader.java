/*
 * Runs as a background thread that reads the WebView default user agent and stores it in
 * UserAgentProvider.userAgent. It also saves the value to the "user_agent" file in the app's files
 * directory, so later calls to UserAgentProvider can read it from disk before this thread
 * finishes.
 */
package app.net.http;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import app.util.Logger;

import java.io.File;
import java.io.IOException;

public final class UserAgentLoader extends Thread {
    public final Context context;

    public UserAgentLoader(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        Context context = this.context;
        int currentVersion = Build.VERSION.SDK_INT;
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // If WebSettings throws, the JVM's http.agent property is used instead, and it may be
            // null.
            userAgent = System.getProperty("http.agent");
        }
        UserAgentProvider.userAgent = userAgent;

        Context ctx = this.context;
        // This reads back the static that was just assigned, so the file gets the same value as
        // the cache.
        String agent = UserAgentProvider.userAgent;
        File userAgentFile = new File(ctx.getFilesDir(), "user_agent");
        // a failed createNewFile() skips the write, an IOException from it does not
        boolean fileReady = true;
        if (!userAgentFile.exists()) {
            try {
                fileReady = userAgentFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (fileReady) {
            try {
                org.apache.commons.io.FileUtils.writeStringToFile(userAgentFile, agent, "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.builder("readWebUserAgent child thread: ").append(UserAgentProvider.userAgent).toString();
    }
}
