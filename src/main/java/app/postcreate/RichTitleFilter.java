/*
 * One-shot NativeCallback that completes a Single with the string passed to onError. It returns
 * true, so RichEditorJsBridge removes it afterwards.
 */
package app.postcreate;

import com.community.app.views.postcreate.CreatePostRichEditor;

import io.reactivex.SingleEmitter;

public class RichTitleFilter extends CreatePostRichEditor.NativeCallback {

  public final SingleEmitter filter;

  public RichTitleFilter(CreatePostRichEditor richEditor, SingleEmitter filter) {
    richEditor.super();
    this.filter = filter;
  }

  @Override public boolean onError(String errorContents) {
    filter.onSuccess(errorContents);
    return true;
  }
}
