package app.community.menu;

import com.community.app.net.bean.IPost;

/**
 * Long-press menus of posts and replies.
 */
public class PostMenu {

    /**
     * Told which menu item was chosen for which post; item 0 is "copy", which the menu performs
     * itself.
     */
    public interface OnMenuActionListener {
        void onMenuAction(int item, IPost post);
    }
}
