/*
 * Turns a response's parsed JSON root into the caller's result type.
 */
package app.net.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public interface ResponseParser<T> {

    T parse(JsonElement rootElement) throws JsonParseException;

}
