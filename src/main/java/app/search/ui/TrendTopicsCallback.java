/*
 * Receives trend topics and, while the fragment is attached, stores the full array but shows at
 * most the first six.
 */
package app.search.ui;

import com.community.app.net.bean.TrendTopic;

import app.net.http.RequestCallback;

import java.util.Arrays;

public class TrendTopicsCallback implements RequestCallback<TrendTopic[]> {

    public final SearchBeginFragment fragment;

    public TrendTopicsCallback(SearchBeginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TrendTopic[] topics) {
        if(fragment.isAdded()){
            SearchBeginFragment.setTrendTopics(fragment, topics);
            // Example: 9 topics show 6; 4 topics show all 4.
            SearchBeginFragment.showTrendTopics(fragment, Arrays.copyOf(topics, Math.min(topics.length, 6)));
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }
}
