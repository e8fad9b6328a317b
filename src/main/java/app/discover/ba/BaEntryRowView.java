/*
 * A frame view that inflates the ba homepage entry layout into itself and exposes its entry
 * container; entry views placed there can share entryClickListener, which opens the entry's link
 * and records a click event.
 */
package app.discover.ba;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.util2.AppUtils;
import app.stats.Stats;
import app.stats.StatsEvent;

import com.community.app.net.bean.BaPageV2;
import com.community.app.statsevent.ClickEvent;
import com.xb.community.R;

public class BaEntryRowView extends FrameLayout {
    public LinearLayout container;
    public BaPageV2.EntryData entryData;
    public long baId;

    public BaEntryRowView(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.layout_ba_homepage_entries, this);
        container = findViewById(R.id.entry_container);
    }

    /**
     * Views without an Entry tag are ignored; baId is read at tap time, so it must be set before
     * taps for the event to name the right ba.
     */
    public OnClickListener entryClickListener = v -> {
        if (v.getTag() instanceof BaPageV2.EntryData.Entry) {
            BaPageV2.EntryData.Entry entry = (BaPageV2.EntryData.Entry) v.getTag();
            AppUtils.openLink((Activity) null, (String) null, entry.getLink(), false);
            StatsEvent event = new ClickEvent("click_ba_home_entry", null, new Object[]{"ba_id", baId, "name", entry.getTitle()});
            Stats.saveEvents(new StatsEvent[]{event});
        }
    };
}
