/*
 * Exposes methods to the editor page's JavaScript and passes each call to the editor's registered
 * NativeCallbacks. Every callback that returns true is removed through the iterator, so one-shot
 * callbacks such as RichTitleFilter and RichStatusFilter fire once.
 */
package app.postcreate;

import android.webkit.JavascriptInterface;

import com.community.app.views.postcreate.CreatePostRichEditor;

import java.util.Iterator;

public class RichEditorJsBridge {

  public final CreatePostRichEditor editor;

  public RichEditorJsBridge(CreatePostRichEditor editor) {
    this.editor = editor;
  }

  /**
   * The title string goes to onError, which RichTitleFilter overrides to complete its Single with
   * that string.
   */
  @JavascriptInterface public void title(String contents) {
    for (Iterator<CreatePostRichEditor.NativeCallback> iterator =
           CreatePostRichEditor.getCallbacks(editor).iterator(); iterator.hasNext(); ) {
      CreatePostRichEditor.NativeCallback callback = iterator.next();
      if (callback.onError(contents)) iterator.remove();
    }
  }

  /**
   * The contents string goes to onStatus, and status below goes to onEvent.
   */
  @JavascriptInterface public void contents(String contents) {
    for (Iterator<CreatePostRichEditor.NativeCallback> iterator =
           CreatePostRichEditor.getCallbacks(editor).iterator(); iterator.hasNext(); ) {
      CreatePostRichEditor.NativeCallback callback = iterator.next();
      if (callback.onStatus(contents)) iterator.remove();
    }
  }

  @JavascriptInterface public void status(String textCount) {
    for (Iterator<CreatePostRichEditor.NativeCallback> iterator =
           CreatePostRichEditor.getCallbacks(editor).iterator(); iterator.hasNext(); ) {
      CreatePostRichEditor.NativeCallback callback = iterator.next();
      if (callback.onEvent(textCount)) iterator.remove();
    }
  }
}
