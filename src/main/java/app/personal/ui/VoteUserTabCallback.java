/*
 * Receives the user's match vote tab data and, only while the fragment is still added, stores it
 * on the fragment and renders it; onError does nothing.
 */
package app.personal.ui;

import com.community.app.net.bean.MatchVoteUserTab;

import app.net.http.RequestCallback;

public class VoteUserTabCallback implements RequestCallback {
    public final UserMatchVoteFragment fragment;

    public VoteUserTabCallback(UserMatchVoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        final MatchVoteUserTab tabData = (MatchVoteUserTab) result;
        // isAdded skips a response that arrives after the fragment has left its activity; the data
        // is stored before it is rendered.
        if (fragment.isAdded()) {
            UserMatchVoteFragment.setUserTab(fragment, tabData);
            UserMatchVoteFragment.renderUserTab(fragment, tabData);
        }
    }

    @Override
    public void onError(int code, String message) {

    }
}
