/*
 * Gson type token for HashMap<Long, Integer>; its constructor takes a fragment and ignores it.
 */
package app.discover.ba;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class BaStateMapTypeToken extends TypeToken<HashMap<Long, Integer>> {
    public BaStateMapTypeToken(BaHomepageFragment fragment) {
    }
}
