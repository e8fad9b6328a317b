/*
 * Fills the header of the hashtag posts screen from a loaded HashtagHomePage: it sets the hashtag
 * name on both the header and the toolbar title, loads the cover image, and shows or hides the
 * user count. It reaches the screen's views only through static accessors on HashtagPostsActivity,
 * and it does nothing once that activity is destroyed. Errors are ignored, so the header keeps
 * whatever it showed before.
 */
package app.community.hashtag;

import android.text.TextUtils;
import android.view.View;

import com.community.app.net.bean.Hashtag;
import com.community.app.net.bean.HashtagHomePage;
import com.community.app.views.hashtag.HashtagPostsActivity;
import com.xb.community.R;

import app.net.http.RequestCallback;

public class HashtagHomeCallback implements RequestCallback {

    public final HashtagPostsActivity activity;

    public HashtagHomeCallback(HashtagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast without a type check, so the request must deliver a HashtagHomePage
        // to this callback.
        HashtagHomePage hashtagHomePage = (HashtagHomePage) result;
        if (!HashtagPostsActivity.isDestroyed(activity)) {
            Hashtag hashtagObject = hashtagHomePage.getHashtag();
            if (hashtagObject != null && hashtagObject.getName() != null) {
                // A leading # is added only when it is missing, so "travel" and "#travel" both
                // show as "#travel".
                String hashtagName = (hashtagObject.getName().startsWith("#")) ? hashtagObject.getName()
                        : "#" + hashtagObject.getName();
                HashtagPostsActivity.getHashtagNameView(activity).setText(hashtagName);
                HashtagPostsActivity.getToolbarTitleView(activity).setText(hashtagName);
            }

            HashtagHomePage.HomePage homePage = hashtagHomePage.getHomepage();
            if (homePage != null) {
                if (!TextUtils.isEmpty(homePage.getCover())) {
                    HashtagPostsActivity.loadImage(activity, homePage.getCover());
                }

                // A count of zero or less hides the view. When the homepage is missing, the view's
                // visibility stays as it was.
                if (homePage.getUserAmount() > 0) {
                    HashtagPostsActivity.getUserAmountView(activity).setText(activity.getResources().getString(R.string.hashtag_homepage_user_amount_format, homePage.getUserAmount()));
                    HashtagPostsActivity.getUserAmountView(activity).setVisibility(View.VISIBLE);
                } else {
                    HashtagPostsActivity.getUserAmountView(activity).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError(int errorCode, String desc) {
    }
}
