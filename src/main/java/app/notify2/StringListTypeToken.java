/*
 * Captures the List<String> type so Gson can parse the saved history array.
 */
package app.notify2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StringListTypeToken extends TypeToken<List<String>> {

    public StringListTypeToken(final NotifyDispatcher dispatcher) {
    }
}
