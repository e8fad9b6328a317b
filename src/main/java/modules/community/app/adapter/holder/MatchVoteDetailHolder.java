package modules.community.app.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

import app.feeds.ui.MatchVoteHolder2;

/**
 * The match-vote block of the post detail; it is the feed's MatchVoteHolder2 (bind, formatVoteDate).
 */
public class MatchVoteDetailHolder extends MatchVoteHolder2 {

    public MatchVoteDetailHolder(@NonNull View itemView) {
        super(itemView);
    }
}
