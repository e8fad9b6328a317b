/*
 * Checks the stat provider's call interface: pages are registered with the page they were opened
 * from, parameters are saved per page and event, and getEventParam merges them along that chain of
 * pages. Each call packs the same four extras, goes through the content resolver to the provider's
 * URI, and the answer is read from extra_result, extra_params or extra_page_id. Pages go in
 * through the static addPage, and each test uses page ids of its own.
 */
package com.xb.topnews.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.os.Bundle;

import com.community.app.AppTestRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class StatCollectProviderTest {
    /** A call as another process of the app makes it, through the provider's authority. */
    private static Bundle call(String method, int pageId, String eventName, String key, String value) {
        // Every call sends all four extras, with nulls for the keys a method doesn't use;
        // getCurPage is sent page id 0.
        Bundle extras = new Bundle();
        extras.putInt("extra_page_id", pageId);
        extras.putString("extra_event_name", eventName);
        extras.putString("extra_key", key);
        extras.putString("extra_value", value);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        return resolver.call(StatCollectProvider.CONTENT_URI, method, null, extras);
    }

    @Test
    public void eventParamsComeFromThePageAndThePagesItWasOpenedFrom() throws Exception {
        // Page 102 names 101 as the page it was opened from; 101 has no parent.
        StatCollectProvider.addPage(101, null, "home");
        StatCollectProvider.addPage(102, 101, "post_detail");
        assertTrue(call("saveParam", 101, "click", "src", "home_feed").getBoolean("extra_result"));
        call("saveParam", 101, "click", "ba_id", "30001");
        // Page 102 saves its own src, so the merge for 102 takes src from 102 and only ba_id from
        // 101.
        call("saveParam", 102, "click", "src", "post");
        call("setCurPage", 102, null, null, null);

        Bundle found = call("getEventParam", 102, "click", null, null);

        assertTrue(found.getBoolean("extra_result"));
        JSONObject params = new JSONObject(found.getString("extra_params"));
        // the nearer page's value wins, the rest comes from the page before it
        assertEquals("post", params.getString("src"));
        assertEquals("30001", params.getString("ba_id"));
        // Exactly two keys: the merged object carries nothing beyond what the chain saved for this
        // event.
        assertEquals(2, params.length());
        assertEquals(102, call("getCurPage", 0, null, null, null).getInt("extra_page_id"));
        // an event no page saved anything for
        Bundle none = call("getEventParam", 102, "share", null, null);
        assertTrue(none.getBoolean("extra_result"));
        // With nothing saved, the call still reports success but leaves extra_params out rather
        // than sending an empty object.
        assertFalse(none.containsKey("extra_params"));
    }

    @Test
    public void aPageChainThatLoopsEndsTheLookup() throws Exception {
        // Pages 201 and 202 name each other as parent, so walking up from 201 would come back
        // round to 201; the lookup is expected to stop and still return what 202 saved.
        StatCollectProvider.addPage(201, 202, "a");
        StatCollectProvider.addPage(202, 201, "b");
        call("saveParam", 202, "click", "src", "b");

        Bundle found = call("getEventParam", 201, "click", null, null);

        assertEquals("b", new JSONObject(found.getString("extra_params")).getString("src"));
    }
}
