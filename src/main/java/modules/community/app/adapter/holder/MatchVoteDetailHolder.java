package modules.community.app.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

import app.feeds.ui.MatchVoteCardHolder;

/**
 * The match-vote block of the post detail; it is the feed's MatchVoteCardHolder (bind, formatVoteDate).
 */
public class MatchVoteDetailHolder extends MatchVoteCardHolder {

    public MatchVoteDetailHolder(@NonNull View itemView) {
        super(itemView);
    }
}
