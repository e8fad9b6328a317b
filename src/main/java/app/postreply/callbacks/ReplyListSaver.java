/*
 * Stream step that puts the stored text in front of the incoming list via prependTextContent and
 * passes the same list object on.
 */
package app.postreply.callbacks;

import com.community.app.views.postreply.ReplyEditorActivity;

import io.reactivex.functions.Function;

import java.util.List;

public final class ReplyListSaver implements Function {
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
