package com.xb.topnews.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * The preferences of MultiProcessPrefs, kept by this provider in the main process so that every
 * process reads and writes one store. Uri: content://&lt;package&gt;.preferences/&lt;type&gt;/&lt;key&gt;,
 * type one of boolean, integer, long, string. A query answers one row with the value in column 0
 * (booleans as 1/0), or no row when the key is unset; an insert writes every entry of the values,
 * a null value removing its key. The store is the same "top_news.conf" file SinglePrefs uses, so a
 * switch between the two modes keeps the values.
 */
public class PreferencesProvider extends ContentProvider {

    public static final String PREFS_NAME = "top_news.conf";

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".preferences";
    }

    public static Uri buildUri(Context context, String key, String type) {
        return new Uri.Builder().scheme("content").authority(getAuthority(context))
                .appendPath(type).appendPath(key).build();
    }

    public SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return null;
        }
        String type = segments.get(0);
        String key = segments.get(1);
        SharedPreferences prefs = getPreferences();
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        if (!prefs.contains(key)) {
            return cursor;
        }
        Object value = prefs.getAll().get(key);
        Object cell;
        if ("boolean".equals(type)) {
            cell = value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : toLong(value) > 0 ? 1 : 0;
        } else if ("integer".equals(type)) {
            cell = (int) toLong(value);
        } else if ("long".equals(type)) {
            cell = toLong(value);
        } else {
            cell = value == null ? null : String.valueOf(value);
        }
        cursor.addRow(new Object[]{cell});
        return cursor;
    }

    private static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null) {
            return null;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.commit();
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return 0;
        }
        getPreferences().edit().remove(segments.get(1)).commit();
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return insert(uri, values) == null ? 0 : 1;
    }
}
