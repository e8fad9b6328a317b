package app.common.lib.json.gson;

/** {@link app.net.http.GsonProvider} under the name the reply editor uses ({@code GsonUtils.gson}). */
public class GsonUtils extends app.net.http.GsonProvider {

    protected GsonUtils() {
    }
}
