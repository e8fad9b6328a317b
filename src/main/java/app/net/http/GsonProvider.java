package app.net.http;

import com.google.gson.Gson;

/** The Gson the app uses for what it writes and reads itself (saved objects, intent extras, drafts). */
public class GsonProvider {

    public static final Gson gson = new Gson();

    protected GsonProvider() {
    }
}
