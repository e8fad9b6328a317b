package app.discover.ba;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.community.app.net.bean.BaPageV2;
import com.community.app.statsevent.ClickEvent;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.util2.AppUtils;

/**
 * Ba homepage module with entries in rows of up to four; the adapter fills container with one
 * row per four entries. A tapped entry (its Entry is the view's tag) opens its link.
 */
public class BaEntriesView extends FrameLayout {

    public LinearLayout container;
    public BaPageV2.EntryData.Entry[] entries;
    public long baId;

    public BaEntriesView(@NonNull Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        container.setPadding(padding, padding / 2, padding, padding / 2);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public OnClickListener entryClickListener = v -> {
        if (v.getTag() instanceof BaPageV2.EntryData.Entry) {
            BaPageV2.EntryData.Entry entry = (BaPageV2.EntryData.Entry) v.getTag();
            AppUtils.openLink((Activity) null, (String) null, entry.getLink(), false);
            StatsEvent event = new ClickEvent("click_ba_home_entry", null, new Object[]{"ba_id", baId, "name", entry.getTitle()});
            Stats.saveEvents(new StatsEvent[]{event});
        }
    };
}
