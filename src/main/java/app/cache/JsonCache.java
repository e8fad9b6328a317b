package app.cache;

import app.util2.AppUtils;

/**
 * JSON objects kept in the app's files (readJsonFromFile / saveJsonObject of AppUtils, under this
 * name).
 */
public class JsonCache extends AppUtils {
}
