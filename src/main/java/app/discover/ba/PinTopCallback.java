/*
 * Carries out the pin or unpin choice from the joined-Ba options dialog. For a pinned Ba it calls
 * the fragment loader's loadPageAfter with the Ba id. For an unpinned Ba it first saves a pin_top
 * click event from the home my-Ba source, then calls loadPageBefore.
 */
package app.discover.ba;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.statsevent.ClickEvent;

import app.post.ui.OptionsDialog;
import app.stats.Stats;
import app.stats.StatsEvent;

class PinTopCallback implements OptionsDialog.OnOptionSelectedListener {

    private final JoinedBaClickListener owner;
    /**
     * Pinned state captured when the dialog was opened; it picks the branch, and the selected
     * position is not read.
     */
    private final boolean pin;
    private final Ba ba;

    PinTopCallback(JoinedBaClickListener owner, boolean pin, Ba ba) {
        this.owner = owner;
        this.pin = pin;
        this.ba = ba;
    }

    @Override
    public void onOptionSelected(int position) {
        if (pin) {
            MyBaFragment.loaderOf(owner.fragment).loadPageAfter(ba.getBaId());
        } else {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("pin_top_my_joined_ba",
                    StatisticsAPI.ReadSource.HOME_MY_BA)});
            MyBaFragment.loaderOf(owner.fragment).loadPageBefore(ba.getBaId());
        }
    }
}
