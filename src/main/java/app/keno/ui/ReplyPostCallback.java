/*
 * Ends a reply send: on success it closes the sending dialog, clears the input and appends the
 * created post at the bottom. On error it closes the dialog and toasts the server message if there
 * is one.
 */
package app.keno.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.xb.lottery.net.bean.KenoReplyPost;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

class ReplyPostCallback implements RequestCallback {

    private final ChatFragment fragment;

    public ReplyPostCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        // The untyped callback gets the KenoReplyPost the request in ChatFragment asked for.
        final KenoReplyPost post = (KenoReplyPost) response;
        if (!this.fragment.isAdded()) {
            return;
        }

        this.fragment.dismissVersionDialog();
        // Clearing the input also brings back the chat icon through ChatInputWatcher.
        this.fragment.getInput(this.fragment).setText("");

        // Appended at the end, and a later poll skips it because its id is already in the list.
        ChatFragment.getPosts(this.fragment).add(post);
        ChatFragment.getAdapter(this.fragment).notifyDataSetChanged();
        ChatFragment.getListView(this.fragment).setSelection(ChatFragment.getAdapter(this.fragment).getCount() - 1);
        ChatFragment.getEmptyView(this.fragment).setVisibility(ChatFragment.getPosts(this.fragment).size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onError(int httpCode, String message) {
        if (!this.fragment.isAdded()) {
            return;
        }

        this.fragment.dismissVersionDialog();

        // An empty or null message gives no toast; the dialog is closed either way.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showPlain(this.fragment.getContext(), message, Toast.LENGTH_SHORT);
        }
    }
}
