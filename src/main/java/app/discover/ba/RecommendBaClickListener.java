/*
 * Opens a recommended board's homepage when a view tagged with a RecommendBa is tapped. Before
 * navigating, it logs a read event and a click event carrying the board id.
 */
package app.discover.ba;

import android.view.View;

import com.community.app.net.bean.RecommendBa;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.ReadBaEvent;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.home.RecommendBaLayout;

import app.stats.Stats;
import app.stats.StatsEvent;

public class RecommendBaClickListener implements View.OnClickListener {

    public RecommendBaClickListener(RecommendBaLayout layout) {
    }

    @Override
    public void onClick(View v) {
        Object tag=v.getTag();
        // A view without such a tag is ignored, with no events and no navigation.
        if(tag instanceof RecommendBa){
            RecommendBa recommendBa=(RecommendBa)tag;
            // Both events get the same fixed source value, and the logging happens before the
            // activity starts.
            Stats.logEvents(new StatsEvent[]{
                    new ReadBaEvent(recommendBa.getBaId(),100),
                    new ClickEvent("ba_btn",100,new Object[]{"ba_id",Long.valueOf(recommendBa.getBaId())})});
            // The activity starts from the view's own context, so the listener needs no reference
            // to the layout passed to its constructor.
            v.getContext().startActivity(BaHomepageV2Activity.createIntent(v.getContext(),recommendBa.getBaId()));
        }

    }
}
