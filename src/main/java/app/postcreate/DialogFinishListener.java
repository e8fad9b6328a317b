/*
 * Dialog button handler that closes the create-post activity through
 * CreatePostActivity.finishActivity. It ignores which button was pressed and does no cleanup of
 * its own.
 */
package app.postcreate;

import android.content.DialogInterface;

import com.community.app.views.postcreate.CreatePostActivity;

public class DialogFinishListener implements DialogInterface.OnClickListener {
  public final CreatePostActivity target;

  public DialogFinishListener(CreatePostActivity target) {
    this.target = target;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    CreatePostActivity.finishActivity(target);
  }
}
