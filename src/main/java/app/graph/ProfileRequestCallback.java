/*
 * Turns a successful Graph "me" lookup into the app-wide current Facebook Profile, and logs a
 * failed lookup as an error tagged with the Profile class name.
 */
package app.graph;

import android.net.Uri;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.Utility;

import app.common.support.helpers.Shortcuts;

import org.json.JSONObject;

public final class ProfileRequestCallback implements Utility.GraphMeRequestWithCacheCallback {

    @Override
    public void onSuccess(JSONObject opts) {
        String id = opts.optString("id");
        if (id == null) {
            return;
        }

        String linkText = opts.optString("link");
        Uri linkUri = linkText != null ? Uri.parse(linkText) : null;

        // Each name field is read with optString, so a key missing from the response becomes an
        // empty string instead of raising a JSONException.
        Profile profile = new Profile(id, opts.optString("first_name")
                , opts.optString("middle_name")
                , opts.optString("last_name")
                , opts.optString("name"), linkUri);

        // Setting the current profile replaces whichever profile was current before, so later
        // Profile.getCurrentProfile calls see this one.
        Profile.setCurrentProfile(profile);
    }

    @Override
    public void onFailure(FacebookException error) {
        String tag = Profile.class.getSimpleName();
        Log.e(tag, String.valueOf(Shortcuts.concat("Got unexpected exception: ", error)), error);
    }

}
