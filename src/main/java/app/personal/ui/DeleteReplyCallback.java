/*
 * Receives the result of deleting one of the user's replies for a JacketRepliesFragment. On
 * success, while the view is attached, it shows a toast and removes the reply with the matching
 * post id from the loaded page data. It then shows the updated list, or the empty state. On error
 * it shows the server's message, or a generic failure toast when the message is empty.
 */
package app.personal.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.MyReplyPost;
import com.xb.community.R;

import app.mvp.PagedListView;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

import java.util.Arrays;

public class DeleteReplyCallback implements RequestCallback {
    public final JacketRepliesFragment owner;
    public final long postId;

    public DeleteReplyCallback(JacketRepliesFragment owner, long postId) {
        this.owner = owner;
        this.postId = postId;
    }

    @Override
    public void onSuccess(Object result) {
        // EmptyResult
        if (owner.isViewAttached()) {
            ToastHelper.showDefaultToast(owner.getView().getContext(), R.string.post_options_delete_success, Toast.LENGTH_SHORT);
            // With no data or an empty list there is nothing to remove, but the success toast has
            // already been shown.
            if (owner.data != null && owner.data.getList() != null && owner.data.getList().length != 0) {
                //移出对应的评论post，并刷新adapter
                int needDeleIndex = -1;
                for (int index = 0; index < owner.data.getList().length; index++) {
                    if (owner.data.getList()[index].getPostId() == postId) {
                        needDeleIndex = index;
                        break;
                    }
                }
                // A post id that is not in the loaded data leaves the list and the view untouched.
                if (needDeleIndex < 0) {
                    return;
                }
                // The entries are shifted left and the array is then shortened. For ids [7, 9, 4]
                // and postId 9, the array becomes [7, 4, 4], and copyOf keeps [7, 4]. Only the
                // first match is removed.
                for (int index = needDeleIndex; index < owner.data.getList().length - 1; index++) {
                    owner.data.getList()[index] = owner.data.getList()[index + 1];
                }

                MyReplyPost[] tempList = Arrays.copyOf(owner.data.getList(), owner.data.getList().length - 1);
                owner.data.setList(tempList);

                // The check runs again before the view is cast to PagedListView and given the new
                // data.
                if (owner.isViewAttached()) {
                    PagedListView listView = (PagedListView) owner.getView();
                    listView.showData(owner.data);
                    if (owner.isEmpty(owner.data)) {
                        owner.getView().showEmpty();
                    }
                }
            }
        }
    }

    @Override
    public void onError(int errorNo, String msg) {
        if (owner.isViewAttached()) {
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showError(owner.getView().getContext(), msg, Toast.LENGTH_SHORT);
            } else {
                ToastHelper.showDefaultToast(owner.getView().getContext(), R.string.post_options_delete_failure, Toast.LENGTH_SHORT);
            }
        }
    }
}
