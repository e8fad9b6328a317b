/*
 * Maps the post operation popup's actions onto the reply detail activity. Edit opens a web page
 * built from the poster's name and jacket id plus the ba id; collect calls deletePostOf; delete
 * shows the delete dialog; report does nothing. Only collect and delete return true.
 */
package app.postdetail.listener;

import app.bootstrap.AppUtils;
import app.post.ui.PostOperationPopup;
import app.util.UrlBuilder;
import com.community.app.net.bean.IPost;
import com.community.app.net.bean.User;
import com.community.app.views.postdetail.ReplyPostDetailActivity;

public class PostActionListener implements PostOperationPopup.OperationListener {

    public final ReplyPostDetailActivity activity;

    public PostActionListener(ReplyPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEdit(IPost post) {
        // The link is built only when the post detail, its ba info and the post's poster are all
        // present; otherwise nothing opens.
        if (ReplyPostDetailActivity.getPostDetail(activity) != null &&
                ReplyPostDetailActivity.getPostDetail(activity).getBaInfo() != null &&
                post.getPoster() != null
        ) {
            User poster = post.getPoster();
            String mute_user = "https://static.app.example/h5_bamanage/muteuser";
            // Query parameters are appended in this order: target_jacket_name, target_jacket_id,
            // then ba_id.
            mute_user = UrlBuilder.appendQuery(UrlBuilder.appendQuery(mute_user, "target_jacket_name", poster.getName()), "target_jacket_id", poster.getJacketId());
            mute_user = UrlBuilder.appendQuery(mute_user, "ba_id", ReplyPostDetailActivity.getPostDetail(activity).getBaInfo().getBaId());
            AppUtils.openLink(activity, null, mute_user, false);
        }
        return false;
    }

    @Override
    public boolean onCollect(IPost post) {
        ReplyPostDetailActivity.deletePostOf(activity, post);
        return true;
    }

    @Override
    public boolean onDelete(IPost post) {
        ReplyPostDetailActivity.showDeleteDialogOf(activity, post);
        return true;
    }

    @Override
    public boolean onReport(IPost post) {
        return false;
    }
}
