/*
 * Handles the reply popup's menu actions: delete opens the fragment's confirm dialog through
 * MyReplyFragment.requestDelete and returns true, while edit, report and collect do nothing and
 * return false.
 */
package app.personal.ui;

import com.community.app.net.bean.IPost;

import app.post.ui.PostOperationPopup;

/**
 * 菜单操作回调
 */
public class ReplyMenuCallback implements PostOperationPopup.OperationListener {

    public final ReplyClickListener listener;

    public ReplyMenuCallback(ReplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onEdit(IPost post) {
        return false;
    }

    @Override
    public boolean onDelete(IPost post) {
        MyReplyFragment.requestDelete(listener.fragment, post);
        return true;
    }

    @Override
    public boolean onReport(IPost post) {
        return false;
    }

    @Override
    public boolean onCollect(IPost post) {
        return false;
    }
}
