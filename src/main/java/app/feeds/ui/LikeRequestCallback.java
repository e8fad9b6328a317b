/*
 * Handles the result of a network request started from a match-vote card. In both outcomes it
 * first clears the holder's stored join request. On success it goes on to submit the vote for the
 * remembered position. On error it shows either the server's message or a generic connection
 * error.
 */
package app.feeds.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class LikeRequestCallback implements RequestCallback {

    public final MatchVoteCardHolder holder;
    /**
     * The vote position captured when the request was made, which is used again on success.
     */
    public final int position;

    public LikeRequestCallback(MatchVoteCardHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result) {
        EmptyResult response = (EmptyResult) result;

        // Cleared before the attach check, so the holder never keeps a finished request even when
        // its view has gone.
        holder.setJoinBaRequest(null);

        // A detached card may already be showing another item, so it must not act on this result.
        if (!holder.isItemAttachedToWindow()) {
            return;
        }

        holder.submitVote(position);
    }

    @Override
    public void onError(int status, String error) {
        holder.setJoinBaRequest(null);

        if (!holder.isItemAttachedToWindow()) {
            return;
        }

        // An empty or null server message falls back to the generic connection-error text.
        if (!TextUtils.isEmpty(error)) {
            ToastHelper.showError(holder.itemView.getContext(), error, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(holder.itemView.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }

}
