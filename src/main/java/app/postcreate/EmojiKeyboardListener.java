/*
 * Keeps the emoji panel of the create-post screen in step with the soft keyboard through
 * KeyboardHeightWatcher callbacks. When the keyboard shows, the panel is sized to the presenter's
 * keyboard height and made invisible, so it keeps its space. When the keyboard hides, the panel
 * becomes visible only if emoji mode is on. The keyboard and emoji flags live on the activity.
 */
package app.postcreate;

import android.view.View;

import com.community.app.views.postcreate.CreatePostActivity;
import com.xb.community.R;

import app.remoteconfig.KeyboardHeightWatcher;

public class EmojiKeyboardListener implements KeyboardHeightWatcher.Callback {
  public final CreatePostActivity target;

  public EmojiKeyboardListener(CreatePostActivity target) {
    this.target = target;
  }

  @Override public void onKeyboardShown() {
    int keyboardHeight = CreatePostActivity.getPresenter(this.target).keyboardHeight;
    // The stored height and the panel's layout height change only when the panel is visible
    // outside emoji mode or the height differs. For example, a stored 600 and a new 720 resizes
    // the panel to 720.
    if ((!CreatePostActivity.isEmojiShown(target)
      && CreatePostActivity.getEmojiContainer(target).getVisibility() == View.VISIBLE)
      || CreatePostActivity.getPreviousKeyboardHeight(target) != keyboardHeight) {
      CreatePostActivity.setPreviousKeyboardHeight(target, keyboardHeight);
      CreatePostActivity.getEmojiContainer(target).getLayoutParams().height =
        CreatePostActivity.getPreviousKeyboardHeight(target);
      CreatePostActivity.getEmojiContainer(target).requestLayout();
      CreatePostActivity.getEmojiContainer(target).setVisibility(View.INVISIBLE);
    }
    CreatePostActivity.setKeyboardShown(target, true);
    CreatePostActivity.setEmojiShown(target, false);
    CreatePostActivity.getEmojiContainer(target).setVisibility(View.INVISIBLE);
    CreatePostActivity.getEmojiButton(target).setImageResource(R.mipmap.ic_reply_emoji);
  }

  @Override public void onKeyboardHidden() {
    CreatePostActivity.setKeyboardShown(target, false);
    // In emoji mode the button shows the keyboard icon; otherwise GONE removes the panel and the
    // space it took.
    if (CreatePostActivity.isEmojiShown(target)) {
      CreatePostActivity.getEmojiContainer(target).setVisibility(View.VISIBLE);
      CreatePostActivity.getEmojiButton(target).setImageResource(R.mipmap.ic_reply_keyboard);
    } else {
      CreatePostActivity.getEmojiContainer(target).setVisibility(View.GONE);
    }
  }
}
