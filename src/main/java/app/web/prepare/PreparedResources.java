package app.web.prepare;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Pages whose html is being made ready ahead of the web view (a prefetch running): a request for
 * such a page waits on its lock until it is ready and then reads the prepared html.
 */
public class PreparedResources {

    public static PreparedResources instance;

    public final Map<String, Boolean> prepared = new HashMap<>();
    public final Map<String, Object> locks = new HashMap<>();
    public final Map<String, byte[]> pages = new HashMap<>();

    public static synchronized PreparedResources getInstance() {
        if (instance == null) {
            instance = new PreparedResources();
        }
        return instance;
    }

    /**
     * Whether htmlUrl is ready; null when it is not being prepared at all.
     */
    public synchronized Boolean isPrepared(String htmlUrl) {
        return prepared.get(htmlUrl);
    }

    public synchronized Object getLock(String htmlUrl) {
        return locks.get(htmlUrl);
    }

    /**
     * The prepared html of htmlUrl, or null.
     */
    public synchronized InputStream getInputStream(String htmlUrl) {
        byte[] page = pages.get(htmlUrl);
        return page != null ? new ByteArrayInputStream(page) : null;
    }
}
