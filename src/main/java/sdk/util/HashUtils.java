package sdk.util;

/** A second hash of a key, so cache names built from two hashes rarely collide. */
public final class HashUtils {

    private HashUtils() {
    }

    /** The MD5 of {@code key} as hex (see {@link app.net.http.Md5Utils#md5}); a null key throws. */
    public static String hash(String key) {
        if (key == null) {
            throw new NullPointerException("key");
        }
        return app.net.http.Md5Utils.md5(key);
    }
}
