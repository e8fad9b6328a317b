/*
 * Holds a mutable integer rectangle and converts it to and from a JSONObject with the keys "x",
 * "y", "w" and "h". toJson writes those keys and the nested RectParser reads the same keys back,
 * so a frame survives a round trip only while both sides use the same names. toString renders that
 * JSON, and equals and hashCode compare all four fields.
 */
package app.geometry;

import app.image.JsonConverter;
import app.json.JsonConvertible;
import app.json.JsonParser2;

import org.json.JSONObject;

/**
 * Represents x/y rectangle position coordinates and width/height of rect
 */
public final class ViewFrame implements JsonConvertible {

    public int left;
    public int top;
    public int width;
    public int height;
    /**
     * One shared parser; it keeps no state, so a single instance serves every caller.
     */
    public static final RectParser PARSER = new RectParser();

    public ViewFrame() {
        this(0, 0, 0, 0);
    }

    public ViewFrame(int x, int y, int w, int h) {
        left = x;
        top = y;
        width = w;
        height = h;
    }

    /**
     * The JSON keys are short names ("x", "w") rather than the field names, which RectParser
     * depends on.
     */
    @Override public JSONObject toJson()  {
        try {
            JSONObject json = new JSONObject();
            json.put("x", left);
            json.put("y", top);
            json.put("w", width);
            json.put("h", height);
            return json;
        } catch (Exception e) {
            // should never happen
            throw sneakyThrow(e);
        }
    }

    @Override
    public String toString() {
        // A null result from the converter is shown as "undefined" rather than "null".
        String jsonString = JsonConverter.INSTANCE.toJsonString(this.toJson());
        return jsonString == null ? "undefined" : jsonString;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ViewFrame)) return false;
        ViewFrame other = (ViewFrame) obj;
        return (
            (left == other.left) &&
            (top == other.top) &&
            (width == other.width) &&
            (height == other.height)
        );
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so a frame (1, 2, 3, 4) hashes to
        // ((1*31+2)*31+3)*31+4 = 31810.
        int a = Integer.hashCode(left) * 31;
        int b = (a + Integer.hashCode(top)) * 31;
        int c = (b + Integer.hashCode(width)) * 31;
        return (c + Integer.hashCode(height));
    }

    /**
     * @return left
     */
    public final int getLeft() {
        return left;
    }

    /**
     * @return top
     */
    public final int getTop() {
        return top;
    }

    /**
     * @return width
     */
    public final int getWidth() {
        return width;
    }

    /**
     * @return height
     */
    public final int getHeight() {
        return height;
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions leave without
        // being declared; the return type lets callers write "throw".
        throw (T) thrown;
    }

    /**
     * Parser for retrieving rects from JSONs
     */
    public static final class RectParser implements JsonParser2<ViewFrame> {

        @Override
        public ViewFrame parse(JSONObject json) {
            try {
                // getInt fails with a JSONException when a key is missing or not numeric; it is
                // rethrown unchanged, not wrapped.
                return new ViewFrame(
                    json.getInt("x"),
                    json.getInt("y"),
                    json.getInt("w"),
                    json.getInt("h")
                );
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
        }
    }
}
