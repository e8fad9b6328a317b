package app.postdetail.listener;

import com.community.app.views.postdetail.PostLiveActivity;

import j.b.c.e_2;

import java.util.List;

/**
 * Passes the list with key to appendRichText and returns the same list object.
 */
public final class ReplyListMapper implements e_2 {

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
