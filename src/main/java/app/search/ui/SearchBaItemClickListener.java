/*
 * Records a search result event when a ba row's container is tapped. It finds the row by the ba id
 * in the view's tag. It then turns the row's list position into a page number and an offset within
 * that page, using the page size from the last loaded response.
 */
package app.search.ui;

import android.view.View;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.SearchBaWrapper;
import com.community.app.statsevent.SearchResultEvent;
import com.xb.community.R;

import app.stats.Stats;
import app.stats.StatsEvent;

public class SearchBaItemClickListener implements View.OnClickListener{

    public final SearchBaFragment fragment;

    public SearchBaItemClickListener(SearchBaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.container_view) {
            SearchBaWrapper wrapper = ((SearchBaLoader) SearchBaFragment.getPresenter(fragment)).data;
            // Nothing is recorded before the loader has a response.
            if (wrapper == null)
                return;
            Object o =view.getTag();
            if(o instanceof Long){
                long baId=(long)o;
                int position=SearchBaFragment.indexOfBa(fragment,baId);
                Ba item=(Ba) SearchBaFragment.getBas(fragment).get(position);
                int totalSize=wrapper.getTotal();
                int pageSize=wrapper.getSize();
                // Example: position 23 with a page size of 10 gives page 2 and page position 3.
                int page=position/pageSize;
                int pagePosition=position%pageSize;
                SearchResultEvent event = new SearchResultEvent(SearchBaFragment.getKeyword(fragment), pagePosition, page, pageSize, totalSize, SearchBaFragment.getReadSrc(fragment), item);
                event.setUuid(item.getUuid());
                Stats.saveEvents(new StatsEvent[]{event});
            }
        }
    }
}
