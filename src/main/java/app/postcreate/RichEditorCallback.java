package app.postcreate;

import com.community.app.views.postcreate.CreatePostRichEditor;

import j.b.d.e.c.a_2;
import j.b.m_2;

public class RichEditorCallback extends CreatePostRichEditor.NativeCallback {
    public final m_2<String> emitter;

    public RichEditorCallback(CreatePostRichEditor editor, m_2<String> emitter) {
        // The editor.super() call binds this inner-class callback to the given editor.
        editor.super();
        this.emitter = emitter;
    }

    @Override
    public boolean onEvent(String event) {
        ((a_2.a_3) emitter).a(event);
        // Every event is passed to the emitter and reported as handled.
        return true;
    }
}
