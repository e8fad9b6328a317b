/*
 * Finishes the create-post activity when a dialog is cancelled, such as by back or an outside
 * touch, but only if finishOnCancel is set; a plain dismiss does not reach it.
 */
package app.postcreate;

import android.content.DialogInterface;

import com.community.app.views.postcreate.CreatePostActivity;

public class CreatePostCancelListener implements DialogInterface.OnCancelListener {
  public final CreatePostActivity activity;
  public final boolean finishOnCancel;

  public CreatePostCancelListener(CreatePostActivity activity, boolean finishOnCancel) {
    this.activity = activity;
    this.finishOnCancel = finishOnCancel;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    if (this.finishOnCancel) {
      this.activity.finish();
    }
  }
}
