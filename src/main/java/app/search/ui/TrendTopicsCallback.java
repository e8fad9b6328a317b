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
    public void onSuccess(TrendTopic[] arg0) {
        // Results arriving after the fragment is detached are dropped. All topics are stored, but
        // at most six are shown.
        if(fragment.isAdded()){
            SearchBeginFragment.setTrendTopics(fragment, arg0);
            SearchBeginFragment.showTrendTopics(fragment, Arrays.copyOf(arg0, Math.min(arg0.length, 6)));
        }
    }

    @Override
    public void onError(int arg0, String arg1) {
    }
}
