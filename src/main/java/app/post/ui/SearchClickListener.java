/*
 * Opens the search screen from a header's search box and saves a "search_box" click event. Whether
 * the header has search types decides both the intent and the event's source.
 */
package app.post.ui;

import android.content.Intent;
import android.view.View;

import app.stats.Stats;
import app.stats.StatsEvent;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.statsevent.ClickEvent;
import com.community.app.ui.SearchHeaderView;
import com.community.app.views.search.SearchActivity;

public class SearchClickListener implements View.OnClickListener {
    private final SearchHeaderView headerView;

    public SearchClickListener(SearchHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // With search types, the screen is opened with them and the source is HOME_BA. Without
        // them, a plain intent is used and the source is LIST.
        if (null != headerView.getSearchTypes()) {
            intent = SearchActivity.createIntent(
                    headerView.getContext(),
                    headerView.getSearchTypes()
            );
            StatsEvent event = new ClickEvent(
                    "search_box",
                    StatisticsAPI.ReadSource.HOME_BA
            );
            Stats.saveEvents(event);
        } else {
            intent = new Intent(headerView.getContext(), SearchActivity.class);
            StatsEvent event = new ClickEvent(
                    "search_box",
                    StatisticsAPI.ReadSource.LIST
            );
            Stats.saveEvents(event);
        }
        // The event is saved before the activity starts; the header's own context launches it.
        headerView.getContext().startActivity(intent);
    }
}
