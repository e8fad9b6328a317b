/*
 * Captures HashMap<Long, Integer> as a Gson type token so maps with Long keys and Integer values
 * can be read.
 */
package app.discover.ba;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class BaFlagMapTypeToken extends TypeToken<HashMap<Long, Integer>> {
}
