/*
 * Reacts to the draft row's operation popup. Only delete is acted on, by asking the owning
 * PostDraftListFragment to prompt for deletion; edit, collect and report return false.
 */
package app.personal.ui;

import com.community.app.net.bean.IPost;

import app.post.ui.PostOperationPopup;

public class PostMenuCallback implements PostOperationPopup.OperationListener {
    public final PostClickListener clickListener;

    public PostMenuCallback(PostClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onEdit(IPost post) {
        return false;
    }

    @Override
    public boolean onCollect(IPost post) {
        return false;
    }

    @Override
    public boolean onDelete(IPost post) {
        // Reaches the fragment through the click listener that created this callback; this is the
        // only choice that returns true.
        PostDraftListFragment.promptDelete(clickListener.fragment, post);
        return true;
    }

    @Override
    public boolean onReport(IPost post) {
        return false;
    }
}
