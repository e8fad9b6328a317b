package app.post.ui;

import com.community.app.net.bean.IPost;

/** Holds the listener of {@link PostOptionsDialog}'s actions. */
public final class PostActionHelper {

    /** The post popup's operations plus the manager's delete and mute. */
    public interface OperationListener extends PostOperationPopup.OperationListener {
        void onDeleteByManager(IPost post);

        void onMuteUser(IPost post);
    }

    private PostActionHelper() {
    }
}
