/*
 * Dialog button handler that tears down the create-post screen.
 */
package app.postcreate;

import android.content.DialogInterface;

import com.community.app.views.postcreate.CreatePostActivity;

public class DialogConfirmListener implements DialogInterface.OnClickListener {
  public final CreatePostActivity target;

  public DialogConfirmListener(CreatePostActivity target) {
    this.target = target;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
    // The activity's disposables are cleared before clearAndFinish runs, so the work they hold is
    // dropped first.
    CreatePostActivity.getDisposables(target).clear();
    CreatePostActivity.clearAndFinish(target);
  }
}
