package app.account.handlers;

import android.graphics.drawable.Animatable;

import androidx.annotation.Nullable;

import com.community.app.views.account.AddJacketActivity;

import f.f.e.c.g_2;
import f.f.g.j.h_2;

/**
 * Image load listener for AddJacketActivity. Only the three-argument a(...) and a(String,
 * Throwable) act, and both dismiss the dialog. The other callbacks do nothing.
 */
public class AvatarImageListener implements g_2 {

    public final AddJacketActivity activity;

    public AvatarImageListener(AddJacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String id) {

    }

    @Override
    public void a(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
        h_2 info = (h_2) imageInfo;
        activity.dismissVersionDialog();
    }

    @Override
    public void a(String id, @Nullable Object imageInfo) {
        h_2 info = (h_2) imageInfo;
    }

    @Override
    public void a(String id, Throwable throwable) {
        activity.dismissVersionDialog();
    }

    @Override
    public void b(String id, Throwable throwable) {

    }

    @Override
    public void b(String id, Object imageInfo) {

    }
}
