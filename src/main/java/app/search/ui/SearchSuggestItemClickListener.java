/*
 * Turns a tap on a history row into a search for that keyword and records which row was chosen.
 */
package app.search.ui;

import android.view.View;
import android.widget.AdapterView;

import com.community.app.statsevent.SearchSuggestEvent;

import app.stats.Stats;
import app.stats.StatsEvent;

public class SearchSuggestItemClickListener implements AdapterView.OnItemClickListener{

    public final SearchBeginFragment fragment;

    public SearchSuggestItemClickListener(SearchBeginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header rows shift list positions: with one header, position 3 maps to history entry 2;
        // header taps and out-of-range taps are ignored.
        int pos=position-SearchBeginFragment.getListView(fragment).getHeaderViewsCount();
        if(pos>=0&&pos<SearchBeginFragment.getHistoryKeywords(fragment).size()) {
            String keyword=(String) SearchBeginFragment.getHistoryKeywords(fragment).get(pos);
            Stats.saveEvents(new StatsEvent[]{new SearchSuggestEvent(keyword,pos)});
            SearchBeginFragment.getListener(fragment).setKeyword(keyword);
        }
    }
}
