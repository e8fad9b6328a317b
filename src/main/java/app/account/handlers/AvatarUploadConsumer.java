/*
 * RxJava consumer that receives an uploaded avatar URL as a String. It stores the URL on
 * AddJacketActivity and shows it in the activity's avatar view by wrapping it in a fresh User.
 */
package app.account.handlers;

import android.text.TextUtils;

import com.community.app.net.bean.User;
import com.community.app.views.account.AddJacketActivity;

import io.reactivex.functions.Consumer;

public class AvatarUploadConsumer implements Consumer {

    public final AddJacketActivity activity;

    public AvatarUploadConsumer(AddJacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object result) throws Exception {
        String iconUrl = (String)result;
        // A null or empty URL is ignored, so the previous avatar stays in place.
        if (!TextUtils.isEmpty(iconUrl)) {
            AddJacketActivity.setAvatarUrl(activity, iconUrl);
            User user = new User();
            user.setAvatar(iconUrl);
            AddJacketActivity.getAvatarView(activity).showAvatar(user, activity.callback);
        }
    }
}
