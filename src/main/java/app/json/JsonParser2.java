package app.json;

import org.json.JSONObject;

/**
 * The recording SDK's JSON parsers (beans' PARSER objects, response parsers): a {@link JsonParser}.
 * Parsers written against it implement either parse or fromJson (the two names of one step);
 * each default hands over to the other.
 */
public interface JsonParser2<T> extends JsonParser<T> {

    @Override
    default T parse(JSONObject jSONObject) {
        return fromJson(jSONObject);
    }

    default T fromJson(JSONObject jSONObject) {
        return parse(jSONObject);
    }
}
