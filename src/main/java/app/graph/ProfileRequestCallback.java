package app.graph;

import android.net.Uri;

import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.ba;

import app.common.support.helpers.Shortcuts;

import org.json.JSONObject;

public final class ProfileRequestCallback implements ba.a_2 {

    /**
     * Builds a Profile from the id, first_name, middle_name, last_name, name and link fields and
     * passes it to Profile.a.
     */
    @Override
    public void a(JSONObject opts) {
        String id = opts.optString("id");
        if (id == null) {
            return;
        }

        String linkText = opts.optString("link");
        Uri linkUri = linkText != null ? Uri.parse(linkText) : null;

        Profile profile = new Profile(id, opts.optString("first_name")
                , opts.optString("middle_name")
                , opts.optString("last_name")
                , opts.optString("name"), linkUri);

        Profile.a(profile);
    }

    /**
     * On failure the current profile is left as it is.
     */
    @Override
    public void a(FacebookException error) {
        String tag = Profile.a;
        Shortcuts.concat("Got unexpected exception: ", error);
    }

}
