/*
 * RxJava mapping step that passes each reply list, with the stored key, to
 * PostLiveActivity.appendRichText and then emits that same list instance.
 */
package app.postdetail.listener;

import com.community.app.views.postdetail.PostLiveActivity;

import io.reactivex.functions.Function;

import java.util.List;

public final class ReplyListMapper implements Function {

    private final String key;

    public ReplyListMapper(String key) {
        this.key = key;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        List list = (List) o;
        PostLiveActivity.appendRichText(key, list);
        return list;
    }
}
