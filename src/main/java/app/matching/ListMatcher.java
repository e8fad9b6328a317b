package app.matching;

import org.json.JSONObject;

import java.util.List;

import app.json.FieldDescriptor;

/**
 * Whether a stored JSON string still has the shape a bean's parser expects: it must be a JSON
 * object holding every field that is not optional.
 */
public final class ListMatcher {
    private ListMatcher() {
    }

    public static boolean matches(String json, List<FieldDescriptor> fields) {
        if (json == null || json.length() == 0) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (FieldDescriptor field : fields) {
                if (!field.optional && !object.has(field.name)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
