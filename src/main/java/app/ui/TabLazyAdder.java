/*
 * Adds one tab fragment of a TabHostActivity to the content container when run, and hides it
 * unless it is the selected tab.
 */
package app.ui;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xb.community.R;

import app.util.Logger;

public class TabLazyAdder implements Runnable {

    public final TabHostActivity host;
    public final TabHostActivity.TabFragment tab;

    public TabLazyAdder(TabHostActivity host, TabHostActivity.TabFragment tab) {
        this.host = host;
        this.tab = tab;
    }

    @Override
    public void run() {
        if (host.destroyed) return;

        boolean isTabInTabs = TabHostActivity.getTabs(host).contains(tab);

        FragmentManager fm = host.getSupportFragmentManager();
        String tag = tab.homeTab.uniqueId();
        // Skips a tab removed from the host, a tab already committed, and a tag the
        // FragmentManager already holds, such as a restored fragment.
        if (!isTabInTabs || tab.isCommitted() || fm.findFragmentByTag(tag) != null) {
            Logger.builder("lazyAddTab, ", tag).append(isTabInTabs ? ", already added." : ", not in tabs.").toString();
            return;
        }
        // Marked before the transaction so a repeated run cannot add the tab twice.
        tab.setCommitted(true);

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content, tab, tag);
        // 当前选中下标越界时视为没有选中的 tab
        String selectedId = TabHostActivity.getCurrentIndex(host) >= 0
                && TabHostActivity.getCurrentIndex(host) < TabHostActivity.getTabs(host).size()
                ? TabHostActivity.getTabs(host).get(TabHostActivity.getCurrentIndex(host)).homeTab.uniqueId() : null;
        boolean isSelectedTab = TextUtils.equals(selectedId, tag);
        tab.setUserVisible(isSelectedTab);
        if (!isSelectedTab) ft.hide(tab);
        // Allows state loss so that a run after the host saved its state does not throw.
        ft.commitAllowingStateLoss();

        String msg = "lazyAddTab, " + tag + ", isSelectedTab: " + isSelectedTab;
    }
}
