package app.postreply.callbacks;

import com.community.app.views.postreply.ReplyEditorActivity;

import j.b.c.e_2;

import java.util.List;

/**
 * Prepends the captured text into the incoming list and returns that same list.
 */
public final class ReplyListSaver implements e_2 {
    private final String text;

    public ReplyListSaver(String text) {
        this.text = text;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        List list = (List) o;
        ReplyEditorActivity.prependTextContent(text, list);
        return list;
    }
}
