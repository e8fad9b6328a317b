/*
 * Handles the tag homepage data request. On success the page is stored on the activity and the
 * add-post image is shown; errors are ignored.
 */
package app.tag;

import android.view.View;

import com.community.app.net.bean.BaPageV2;
import com.community.app.views.tag.TagHomepageActivity;

import app.net.http.RequestCallback;

public class HomepageLoadListener implements RequestCallback {
    public final TagHomepageActivity activity;

    public HomepageLoadListener(TagHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        BaPageV2 page = (BaPageV2) result;
        // Skips all updates once the activity is destroyed, since the response can arrive after
        // that.
        if (!TagHomepageActivity.isDestroyed(activity)) {
            TagHomepageActivity.setTagPage(activity, page);
            TagHomepageActivity.getAddPostImage(activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int code, String message) {

    }

}
