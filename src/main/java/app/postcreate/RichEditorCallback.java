/*
 * Bridges the rich editor's native event callback to an RxJava Single by succeeding the emitter
 * with the event string.
 */
package app.postcreate;

import com.community.app.views.postcreate.CreatePostRichEditor;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleEmitter;

public class RichEditorCallback extends CreatePostRichEditor.NativeCallback {
    public final SingleEmitter<String> emitter;

    public RichEditorCallback(CreatePostRichEditor editor, SingleEmitter<String> emitter) {
        // Qualified super call that binds this inner NativeCallback to the given editor.
        editor.super();
        this.emitter = emitter;
    }

    @Override
    public boolean onEvent(String event) {
        ((SingleEmitter) emitter).onSuccess(event);
        // A Single succeeds once, and later events are ignored by the emitter.
        return true;
    }
}
