/*
 * Handles the result of a vote request on a match-vote card. The holder's stored request is always
 * cleared first. If the card is still attached, a success marks only the voted option as selected,
 * adds one to its count and re-renders the options. It then confirms the vote and opens the post
 * composer, prefilled with the vote and option ids. An error instead shows either the server's
 * message or a generic connection error.
 */
package app.feeds.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.MatchVote;
import com.community.app.views.postcreate.CreatePostActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.prefs.AppPrefs;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class VoteRequestCallback implements RequestCallback {

    public final MatchVoteCardHolder holder;
    /**
     * The id of the option the user voted for. It is matched against each option on success and
     * passed on to the composer.
     */
    public final int optionId;

    public VoteRequestCallback(MatchVoteCardHolder holder, int optionId) {
        this.holder = holder;
        this.optionId = optionId;
    }

    @Override
    public void onSuccess(Object result) {
        EmptyResult response = (EmptyResult) result;

        holder.setVoteRequest(null);

        // A detached card may be showing another item, so its vote data and views are left
        // untouched.
        if (!holder.isItemAttachedToWindow()) {
            return;
        }

        // Example: options with ids 3 and 5 have counts 10 and 4, and optionId is 5. Option 3
        // becomes unselected and stays at 10, while option 5 becomes selected and goes to 5.
        for (MatchVote.VoteOption option : holder.getMatchVote().getOptions()) {
            option.setSelected(option.getOptionId() == optionId);
            if (option.isSelected()) {
                option.setVoteCnt(option.getVoteCnt() + 1);
            }
        }

        holder.renderOptions(holder.getMatchVote());

        ToastHelper.showDefaultToast(holder.itemView.getContext(), R.string.vote_success, Toast.LENGTH_SHORT);
        // The composer is opened for the holder's ba and the logged-in user. The vote id and
        // chosen option id are passed as extras.
        Intent intent = CreatePostActivity.createIntent(holder.itemView.getContext(), 6, holder.getBa(), AppPrefs.getLoginUser());
        intent.putExtra("extra.vote_id", holder.getMatchVote().getVoteId());
        intent.putExtra("extra.vote_option_id", optionId);
        holder.itemView.getContext().startActivity(intent);
    }

    @Override
    public void onError(int status, String error) {
        holder.setVoteRequest(null);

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
