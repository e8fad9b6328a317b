/*
 * Content provider that exposes page-node statistics through call(): each method name maps to a
 * PageNode operation, arguments come in a Bundle under the EXTRA_ keys, and each handled method
 * answers with a Bundle whose EXTRA_RESULT flag reports success. addPage is the caller side and
 * sends its arguments through the application's content resolver to this provider. getEventParam
 * walks from a page up through its parents and merges one event's parameters, with nearer pages
 * winning. The query, insert, update and delete entry points return null or zero without touching
 * any data.
 */
package com.xb.topnews.stat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.community.app.XApplication;

import app.news.core.stat.EventParams;
import app.news.core.stat.PageNode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StatCollectProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://" + "com.xb.community.provider.StatCollectProvider");
    /**
     * Bundle keys shared by addPage and the handlers in call; both sides must use the same names.
     */
    private static final String EXTRA_RESULT = "extra_result",
            EXTRA_PAGE_ID = "extra_page_id",
            EXTRA_FROM_ID = "extra_from_id",
            EXTRA_PAGE_NAME = "extra_page_name",
            EXTRA_EVENT_NAME = "extra_event_name",
            EXTRA_KEY = "extra_key",
            EXTRA_VALUE = "extra_value",
            EXTRA_PARAMS = "extra_params";

    public static void addPage(int pageId, Integer fromId, String pageName) {
        Bundle b = new Bundle();
        b.putInt(EXTRA_PAGE_ID, pageId);
        // fromId is optional: when it is null the key is left out, and call then passes null on to
        // PageNode.addPage.
        if (fromId != null) b.putInt(EXTRA_FROM_ID, fromId);
        b.putString(EXTRA_PAGE_NAME, pageName);
        // Any failure of the provider call is caught here, so addPage does not throw to its
        // caller.
        try {
            XApplication.instance.getContentResolver().call(CONTENT_URI, "addPage", null, b);
        } catch (Exception e) {
            String error = "content provider call error = " + e.getMessage();
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle e) {
        Bundle res = new Bundle();

        switch (method) {
            case "addPage": {           // 新增节点
                // A missing argument Bundle is answered with result false instead of calling
                // PageNode.
                if (e == null) return withResult(res, false);
                // containsKey keeps an absent fromId as null, because getInt alone would return 0
                // for a missing key.
                PageNode.addPage(e.getInt(EXTRA_PAGE_ID), e.containsKey(EXTRA_FROM_ID) ? e.getInt(EXTRA_FROM_ID) : null, e.getString(EXTRA_PAGE_NAME));
                return withResult(res, true);
            }
            case "removePage": {        // 删除节点
                if (e == null) return withResult(res, false);
                PageNode.removePage(e.getInt(EXTRA_PAGE_ID));
                return withResult(res, true);
            }
            case "setCurPage": {        // 设置当前节点
                int pageId = e.getInt(EXTRA_PAGE_ID);
                PageNode.setCurPage(pageId);
                return withResult(res, true);
            }
            case "getCurPage": {        // 获取当前节点
                res.putInt(EXTRA_PAGE_ID, PageNode.getCurPage());
                return withResult(res, true);
            }
            case "setPageName": {       // 设置节点 name
                if (e == null) return withResult(res, false);
                PageNode.setPageName(e.getInt(EXTRA_PAGE_ID), e.getString(EXTRA_PAGE_NAME));
                return withResult(res, true);
            }
            case "saveParam": {         // 存储 本节点的值
                PageNode.saveParam(e.getInt(EXTRA_PAGE_ID), e.getString(EXTRA_EVENT_NAME),
                        e.getString(EXTRA_KEY), e.getString(EXTRA_VALUE));
                return withResult(res, true);
            }
            case "getEventParam": {     // 获取 本节点和父节点的所有值，不同key优先取孩子的
                // The depth limit caps the walk at 100 pages, so a loop in the parent links cannot
                // make it run forever.
                final int MAX_DEPTH = 100;
                int depth = 0;
                int pageId = e.getInt(EXTRA_PAGE_ID);
                String eventName = e.getString(EXTRA_EVENT_NAME);
                Map<String, String> params = null;

                PageNode e2= PageNode.getPage(pageId);
                while (e2!=null&&depth<MAX_DEPTH) {
                    String eName = e2.pageName;
                    EventParams p = e2.events.get(eventName);
                    if (p!=null&&p.params!=null) {
                        for (Map.Entry<String, String> param : p.params.entrySet()) {

                            String key = param.getKey();
                            String value = param.getValue();
                            if (params == null) params = new HashMap<>();
                            // Keys seen first are kept, and the walk starts at the page itself;
                            // e.g. a page with {a=1} and a parent with {a=2, b=3} give {a=1, b=3}.
                            if (!params.containsKey(key))
                                params.put(key, value);
                        }
                    }
                    Integer parentId = e2.parentId;
                    if (parentId!=null)
                        e2 = PageNode.getPage(parentId);
                    else
                        e2 = null;
                    depth++;
                }
                // If the page is unknown or no page on the chain had parameters for the event,
                // EXTRA_PARAMS is absent, though the result is still true.
                if (params != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        Set<Map.Entry<String, String>> ent = params.entrySet();
                        for (Map.Entry<String, String> en : ent)
                            obj.put(en.getKey(), en.getValue());
                        res.putString(EXTRA_PARAMS, obj.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                return withResult(res, true);
            }

            default:
                // Unknown method names fall through to ContentProvider.call, which returns null by
                // default.
                return super.call(method, arg, e);
        }
    }

    /**
     * Sets EXTRA_RESULT on the given Bundle, creates one first if it is null, and returns it.
     */
    public final Bundle withResult(Bundle res, boolean result) {
        if (res == null) res = new Bundle();
        res.putBoolean(EXTRA_RESULT, result);
        return res;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Table access is not offered: query and insert return null, and delete and update report zero
     * rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
