/*
 * Implements Preferences over the private SharedPreferences file "top_news.conf" in the calling
 * process. Writes use apply, which updates the in-memory map at once and writes to disk
 * asynchronously. Objects are stored as Gson JSON strings, and setting a null object removes the
 * key.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SinglePrefs implements Preferences {
    public SharedPreferences preferences;

    public SinglePrefs(Context context) {
        this.preferences = context.getSharedPreferences("top_news.conf", Context.MODE_PRIVATE);
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        // A missing key hands Gson an empty string; a stored value that is not valid JSON for
        // clazz returns null through the catch.
        String value = preferences.getString(key, "");
        Gson gson = new Gson();
        try {
            T obj = gson.fromJson(value, clazz);
            return obj;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        preferences.getAll();
        // SharedPreferences.getInt throws ClassCastException when the key holds a value that is
        // not an int.
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public void setObject(String key, Object value) {
        Gson gson = new Gson();
        if (value != null) {
            String jsonStr = gson.toJson(value);
            preferences.edit().putString(key, jsonStr).apply();
        } else {
            // Removing the key, rather than storing a JSON null, makes later getObject calls take
            // the missing-key path.
            preferences.edit().remove(key).apply();
        }
    }
}
