/*
 * Receives the uploaded avatar's key string and applies it to the edit-profile activity.
 */
package app.personal.ui;

import com.community.app.net.bean.User;
import com.community.app.views.personal.EditPersonalInfoActivity;

import io.reactivex.functions.Consumer;

public class AvatarUploadConsumer implements Consumer {
    public final EditPersonalInfoActivity activity;

    public AvatarUploadConsumer(EditPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object value) throws Exception {
        String key = (String) value;
        // A null key changes nothing. A key equal to the current avatar is not marked as changed,
        // but the preview is still reloaded.
        if (key != null) {
            if (!key.equals(EditPersonalInfoActivity.getIdentityDetail(this.activity).getAvatar())) {
                EditPersonalInfoActivity.getChangedKeys(this.activity).add("avatar");
                EditPersonalInfoActivity.getUpdateJson(this.activity).addProperty("avatar", key);
            }
            // A throwaway User carries only the key, so the avatar view can load it.
            User u = new User();
            u.setAvatar(key);
            EditPersonalInfoActivity.getAvatarView(this.activity).loadAvatar(u, this.activity.uploadCallback);
        }
    }
}
