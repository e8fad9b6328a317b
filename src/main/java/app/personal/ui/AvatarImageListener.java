/*
 * Ends the edit screen's loading indicator once the avatar image request settles, whether the
 * final image is set or loading fails. Submit, intermediate and release callbacks do nothing, so
 * an intermediate failure leaves the indicator showing.
 */
package app.personal.ui;

import android.graphics.drawable.Animatable;

import androidx.annotation.Nullable;

import com.community.app.views.personal.EditPersonalInfoActivity;
import com.facebook.drawee.controller.ControllerListener;

public class AvatarImageListener implements ControllerListener {
    public final EditPersonalInfoActivity activity;

    public AvatarImageListener(EditPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
        this.activity.hideLoading();
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        this.activity.hideLoading();
    }

    @Override
    public void onRelease(String id) {
    }
}
