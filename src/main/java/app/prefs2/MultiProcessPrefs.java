/*
 * Implements Preferences on top of a ContentProvider, so several processes see the same values.
 * Each read builds a PreferencesProvider URI from the key and a type name, queries it and takes
 * column 0 of the first row. It falls back to the default when there is no cursor or no row. Each
 * write puts one entry into a fresh PrefsEditor's ContentValues and inserts it at a fixed provider
 * URI, so the key and its typed value travel inside the ContentValues. Objects are stored as Gson
 * JSON strings.
 */
package app.prefs2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.xb.topnews.config.PreferencesProvider;

public class MultiProcessPrefs implements Preferences {
    public Context context;

    public MultiProcessPrefs(Context context) {
        this.context = context;
    }

    public PrefsEditor edit() {
        // A new editor for every write, so each put commits exactly one key.
        return new PrefsEditor(context, null);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Uri uri = PreferencesProvider.buildUri(context, key, "boolean");
        boolean ret = defValue;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Booleans come back as an integer column; any positive value counts as true, and
                // 0 or a negative value counts as false.
                ret = cursor.getInt(0) > 0 ? true : false;
            }
            cursor.close();
        }
        return ret;
    }

    @Override
    public int getInt(String key, int defValue) {
        Uri uri = PreferencesProvider.buildUri(context, key, "integer");
        int ret = defValue;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ret = cursor.getInt(0);
            }
            cursor.close();
        }
        return ret;
    }

    @Override
    public long getLong(String key, long defValue) {
        Uri uri = PreferencesProvider.buildUri(context, key, "long");
        long ret = defValue;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ret = cursor.getLong(0);
            }
            cursor.close();
        }
        return ret;
    }

    @Override
    public String getString(String key, String defValue) {
        Uri uri = PreferencesProvider.buildUri(context, key, "string");
        String ret = defValue;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ret = cursor.getString(0);
            }
            cursor.close();
        }
        return ret;
    }

    @Override
    public void putBoolean(String key, boolean value) {
        PrefsEditor editor = edit();
        editor.values.put(key, Boolean.valueOf(value));
        editor.commit();
    }

    @Override
    public void putInt(String key, int value) {
        PrefsEditor editor = edit();
        editor.values.put(key, Integer.valueOf(value));
        editor.commit();
    }

    @Override
    public void putLong(String key, long value) {
        PrefsEditor editor = edit();
        editor.values.put(key, Long.valueOf(value));
        editor.commit();
    }

    @Override
    public void putString(String key, String value) {
        PrefsEditor editor = edit();
        editor.values.put(key, value);
        editor.commit();
    }

    @Override
    public void remove(String key) {
        PrefsEditor editor = edit();
        // putNull sends the key with a null value, which is how a removal is passed to the
        // provider.
        editor.values.putNull(key);
        editor.commit();
    }

    @Override
    public void setObject(String key, Object value) {
        Gson gson = new Gson();

        // A null object is removed rather than serialized, the same as calling remove.
        if (value != null) {
            String jsonStr = gson.toJson(value);
            PrefsEditor editor = edit();
            editor.values.put(key, jsonStr);
            editor.commit();
        } else {
            PrefsEditor editor = edit();
            editor.values.putNull(key);
            editor.commit();
        }
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        Uri uri = PreferencesProvider.buildUri(context, key, "string");
        // Starts as "" so that a missing row still reaches Gson; malformed JSON returns null
        // through the catch instead of throwing.
        String value = "";
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
            cursor.close();
        }

        Gson gson = new Gson();
        try {
            T obj = gson.fromJson(value, clazz);
            return obj;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }


    private static class PrefsEditor {
        public Context context;
        public ContentValues values = new ContentValues();

        public PrefsEditor(Context context, PrefsBase prefs) {
            this.context = context;
        }

        public void commit() {
            // The URI takes fixed arguments because the key and value travel in values, not in the
            // URI.
            Uri uri = PreferencesProvider.buildUri(context, "key", "type");
            // The insert goes through the ContentResolver and returns when the provider call does,
            // unlike SinglePrefs, which uses apply.
            context.getContentResolver().insert(uri, values);
        }
    }

}
