/*
 * Reacts to the result of an activity started from the gallery. On RESULT_OK it switches the host
 * activity to the recommended-BA tab, if such a tab exists, and saves a find-BA click event. Any
 * other result code saves a tips-overlay-cleared event instead. requestCode and data are ignored.
 */
package app.discover.ba;

import android.app.Activity;
import android.content.Intent;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.statsevent.ClickEvent;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.ActivityResultCallback;
import app.ui.TabHostActivity;

/**
 * switches to the recommended BA tab when the result is OK
 */
public class BaFindResultListener implements ActivityResultCallback {

    public final MyBaHomeFragment fragment;

    public BaFindResultListener(MyBaHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The cast requires the fragment to be attached to a TabHostActivity. A negative index
            // means no tab with that tag, and then no tab is selected.
            int tabIndex = ((TabHostActivity)fragment.getActivity()).findTabIndexByTag(RemoteConfig.HomeTab.HomeTabType.REC_BA.identifier);
            if (tabIndex >= 0) {
                ((TabHostActivity)fragment.getActivity()).selectTab(tabIndex);
            }
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("my_joined_ba_find_ba_btn", StatisticsAPI.ReadSource.HOME_MY_BA_GALLERY)});
        } else {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("clear_mybar_tips_overlay", null)});
        }
    }
}
