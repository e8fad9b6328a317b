package app.json;

import org.json.JSONObject;

/**
 * Event implements this, and EventParser.parse reads its output back.
 */
public interface JsonConvertible {
    JSONObject toJson();
}
