/*
 * Handles a tap on a search suggestion. The suggestion's HTML is reduced to plain text, placed in
 * the search box with the cursor at its end, and the soft keyboard is hidden. The keyword is saved
 * to history on the IO scheduler, and a suggest statistics event records all current suggestions
 * with the chosen one and its position. The results for the keyword are then shown.
 */
package app.search.ui;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.community.app.statsevent.SearchSuggestEvent;
import com.community.app.views.search.SearchActivity;

import app.stats.Stats;
import app.stats.StatsEvent;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SearchSuggestClickListener implements AdapterView.OnItemClickListener {
    public final SearchActivity activity;

    public SearchSuggestClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String keyword = Html.fromHtml(SearchActivity.getSuggestions(activity).get(position)).toString();

        SearchActivity.getSearchView(activity).setText(keyword);
        SearchActivity.getSearchView(activity).setSelection(keyword.length());
        SearchActivity.hideSoftKeyboard(SearchActivity.getSearchView(activity));
        // The subscription is not kept: the history save runs on an IO thread while the statistics
        // and result display continue on the calling thread.
        Observable.create(new SuggestHistorySaver(this, keyword)).subscribeOn(Schedulers.io()).subscribe();
        //添加统计
        String[] inputed = SearchActivity.getSuggestions(activity).toArray(new String[0]);
        Stats.saveEvents(new StatsEvent[]{
                new SearchSuggestEvent(inputed, keyword, position),
        });
        SearchActivity.showResults(activity, keyword);
    }
}
