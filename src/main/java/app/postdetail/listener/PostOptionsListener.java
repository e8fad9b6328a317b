/*
 * Handles the post operation popup on the detail screen. Delete passes the post to deletePost and
 * collect passes it to deletePostFromActivity, each reporting true. Edit opens a mute-user web
 * page built from the poster's name, the poster's jacket id and the ba id, and reports false.
 * Report does nothing and reports false.
 */
package app.postdetail.listener;

import android.app.Activity;

import com.community.app.net.bean.IPost;
import com.community.app.net.bean.User;
import com.community.app.views.postdetail.PostDetailActivity;

import app.bootstrap.AppUtils;
import app.util.UrlBuilder;
import app.post.ui.PostOperationPopup;

public class PostOptionsListener implements PostOperationPopup.OperationListener {

    public final PostDetailActivity activity;

    public PostOptionsListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDelete(IPost post) {
        PostDetailActivity.deletePost(activity, post);
        return true;
    }

    @Override
    public boolean onEdit(IPost post) {
        // Needs a loaded detail with ba info and a post that has a poster; otherwise no page
        // opens.
        if (PostDetailActivity.getPostDetail(activity) != null && PostDetailActivity.getPostDetail(activity).getBaInfo() != null
                && post.getPoster() != null) {
            User user = post.getPoster();
            String url = "https://assets.board.example/h5_bamanage/muteuser";
            // Each parameter is appended to the page address in turn before the address is passed
            // to AppUtils.openLink.
            url = UrlBuilder.appendParam(url, "target_jacket_name", user.getName());
            url = UrlBuilder.appendParam(url, "target_jacket_id", user.getJacketId());
            url = UrlBuilder.appendParam(url, "ba_id", PostDetailActivity.getPostDetail(activity).getBaInfo().getBaId());
            AppUtils.openLink((Activity) activity, (String) null, url, false);
        }
        return false;
    }

    @Override
    public boolean onCollect(IPost post) {
        PostDetailActivity.deletePostFromActivity(activity, post);
        return true;
    }

    @Override
    public boolean onReport(IPost post) {
        return false;
    }
}
