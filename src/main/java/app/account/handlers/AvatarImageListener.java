/*
 * Relays image-load outcomes from a Fresco drawee controller to the AddJacketActivity it holds.
 * Only the final-image and failure callbacks act. Each calls dismissVersionDialog on the activity,
 * so a progress dialog shown before loading closes whether the load succeeds or fails. The other
 * callbacks do nothing.
 */
package app.account.handlers;

import android.graphics.drawable.Animatable;

import androidx.annotation.Nullable;

import com.community.app.views.account.AddJacketActivity;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class AvatarImageListener implements ControllerListener {

    /**
     * Activity whose dialog is dismissed; it is set once in the constructor.
     */
    public final AddJacketActivity activity;

    public AvatarImageListener(AddJacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelease(String id) {

    }

    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
        ImageInfo info = (ImageInfo) imageInfo;
        activity.dismissVersionDialog();
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
        ImageInfo info = (ImageInfo) imageInfo;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        activity.dismissVersionDialog();
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    @Override
    public void onSubmit(String id, Object imageInfo) {

    }
}
