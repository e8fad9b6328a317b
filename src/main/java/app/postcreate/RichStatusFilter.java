/*
 * One-shot NativeCallback that pushes the string given to onStatus into an Observable emitter and
 * completes it. It returns true, so RichEditorJsBridge drops it after that call.
 */
package app.postcreate;

import com.community.app.views.postcreate.CreatePostRichEditor;

import io.reactivex.ObservableEmitter;

public class RichStatusFilter extends CreatePostRichEditor.NativeCallback {

  public final ObservableEmitter emitter;

  public RichStatusFilter(CreatePostRichEditor richEditor, ObservableEmitter emitter) {
    richEditor.super();
    this.emitter = emitter;
  }

  @Override public boolean onStatus(String contents) {
    emitter.onNext(contents);
    emitter.onComplete();
    return true;
  }
}
