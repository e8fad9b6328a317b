/*
 * Storage contract shared by SinglePrefs and MultiProcessPrefs: typed gets with a default, typed
 * puts, remove, and Gson-backed object storage. PrefsMode picks the implementation that
 * PrefsManager builds.
 */
package app.prefs2;

public interface Preferences {
    static enum PrefsMode {
        SINGLE_PROCESS,
        MULTI_PROCESS,
    }

    boolean getBoolean(String key, boolean defValue);
    int getInt(String key, int defValue);
    long getLong(String key, long defValue);
    String getString(String key, String defValue);

    void putBoolean(String key, boolean value);
    void putInt(String key, int value);
    void putLong(String key, long value);
    void putString(String key, String value);

    void remove(String key);

    void setObject(String key, Object value);
    <T> T getObject(String key, Class<T> clazz);

}
