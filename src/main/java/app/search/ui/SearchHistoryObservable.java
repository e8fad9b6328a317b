/*
 * Loads the saved search history when subscribed, emits it as a single list, then completes.
 */
package app.search.ui;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.common.util.CommonUtils;

import java.util.List;

public class SearchHistoryObservable implements ObservableOnSubscribe<List<String>>{

    public final SearchBeginFragment fragment;

    public SearchHistoryObservable(SearchBeginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
        // Reads through the fragment's context at subscribe time, so the fragment must be attached
        // then.
        List<String> cacheList = CommonUtils.loadSearchHistory(fragment.getContext());
        ObservableEmitter<List<String>> emitter = (ObservableEmitter) e;
        emitter.onNext(cacheList);
        emitter.onComplete();
    }
}
