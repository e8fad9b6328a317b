/*
 * Runs the search typed into SearchActivity's field, logging a search_btn click and a suggestion
 * event carrying the query first. An empty field closes the screen the way Back does.
 */
package app.search.ui;

import android.view.View;

import com.community.app.net.api.StatisticsAPI.ReadSource;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.SearchSuggestEvent;
import com.community.app.views.search.SearchActivity;

import app.stats.Stats;
import app.stats.StatsEvent;

public class SearchButtonListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchButtonListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        String query = SearchActivity.getSearchView(activity).getText().toString();
        if (query.isEmpty()) {
            activity.onBackPressed();
            return;
        }

        // A single search type equal to 2 takes the first branch; both branches record the same
        // search_btn click with the SEARCH source.
        if (SearchActivity.getSearchTypes(activity).length == 1 && SearchActivity.getSearchTypes(activity)[0] == 2) {
            Stats.saveEvents(new StatsEvent[]{
                    new ClickEvent("search_btn",
                            ReadSource.SEARCH)
            });
        } else {
            Stats.saveEvents(new StatsEvent[]{
                    new ClickEvent("search_btn",
                            ReadSource.SEARCH)
            });
        }

        // The raw query text is logged before the activity performs the search.
        Stats.saveEvents(new StatsEvent[]{new SearchSuggestEvent(query)});
        SearchActivity.performSearch(activity);
    }
}
