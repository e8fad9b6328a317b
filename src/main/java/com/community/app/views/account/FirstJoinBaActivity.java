/*
 * Lists recommended ba cards for joining. The RecBaCardLoader presenter loads the cards, and
 * onDataLoaded fills an expandable list and expands every group. enterBa handles joining: it saves
 * a click event, shows a progress dialog and calls CommunityApi.joinBa with a JoinBaCallback. Back
 * presses do nothing on this screen. Static accessors let the handler classes reach the list view,
 * adapter and card list and check whether the activity is destroyed.
 */
package com.community.app.views.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import app.community.util.CommunityApi;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.PageEvent;
import com.xb.community.R;

import app.account.handlers.BaChildClickListener;
import app.account.handlers.BaListLayoutListener;
import app.account.handlers.BaListScrollListener;
import app.account.handlers.FirstJoinBaChildClickListener;
import app.account.handlers.FirstJoinBaGroupClickListener;
import app.account.handlers.JoinBaCallback;
import app.account.handlers.RecBaCardLoader;
import app.discover.ba.RecBaAdapter;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;
import app.stats.Stats;
import app.stats.StatsEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirstJoinBaActivity extends MvpListActivity<RecBaCardV2[], ListCallback<RecBaCardV2[]>, RecBaCardLoader> implements ListCallback<RecBaCardV2[]> {

    public ExpandableListView listView;
    public RecBaAdapter adapter;

    /**
     * This is the list the adapter was built on. onDataLoaded clears and refills it in place so
     * the adapter's reference stays valid.
     */
    public List<RecBaCardV2> baCards;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_join_ba);

        baCards = new ArrayList<>();
        adapter = new RecBaAdapter(baCards);

        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new FirstJoinBaGroupClickListener(this));
        listView.setOnChildClickListener(new FirstJoinBaChildClickListener(this));
        listView.setOnScrollListener(new BaListScrollListener(this));

        // Join taps inside the adapter's rows go to BaChildClickListener, separately from the
        // list's own group and child click listeners.
        adapter.joinClickListener = new BaChildClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page event is saved on every resume, not only the first time the screen is shown.
        Stats.saveEvents(new StatsEvent[]{new PageEvent("must_join_ba_page", null)});
    }

    @NonNull
    @Override
    public View createContentView() {
        // Returns the mvp_content view as the content view for the base list activity.
        return findViewById(R.id.mvp_content);
    }

    @Override
    public RecBaCardLoader createPresenter() {
        return new RecBaCardLoader();
    }

    @Override
    public void onDataLoaded(RecBaCardV2[] data) {
        baCards.clear();
        // The cards keep the order in which the loader returned them.
        baCards.addAll(Arrays.asList(data));
        adapter.notifyDataSetChanged();

        // Scrolls back to the top, then expands groups from 0 to getGroupCount minus 1, counted
        // after notifyDataSetChanged so the new data is covered.
        listView.setSelection(0);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new BaListLayoutListener(this));
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    public final void enterBa(RecBaCardV2.BaWrapper baWrapper) {
        Ba baInfo = baWrapper.getBaInfo();
        // A wrapper without ba info does nothing: no event is saved and no dialog is shown.
        if (baInfo == null)
            return;
        // The event records the ba id with the must-join page as its read source.
        Stats.saveEvents(new StatsEvent[]{new ClickEvent("click_enter_ba_when_must", StatisticsAPI.ReadSource.MUST_JOIN_BA_PAGE,
                new Object[]{"ba_id", baInfo.getBaId()})});
        showVersionDialog("", true);
        CommunityApi.joinBa(baInfo.getBaId(), new JoinBaCallback(this, baInfo));
    }

    @Override
    public void onBackPressed() {
        // Back navigation is ignored on this screen.
    }

    // Accessors for the callbacks. isActivityDestroyed tells whether the activity is already
    // destroyed (callbacks then leave dialogs, toasts and the screen alone).
    public static boolean isActivityDestroyed(FirstJoinBaActivity activity) {
        return activity.destroyed;
    }

    public static RecBaAdapter getAdapter(FirstJoinBaActivity activity) {
        return activity.adapter;
    }

    public static ExpandableListView getListView(FirstJoinBaActivity activity) {
        return activity.listView;
    }

    public static List<RecBaCardV2> getBaCards(FirstJoinBaActivity activity) {
        return activity.baCards;
    }

    public static void callEnterBa(FirstJoinBaActivity activity, RecBaCardV2.BaWrapper baWrapper) {
        activity.enterBa(baWrapper);
    }

    /** The login callbacks' name for hiding the progress dialog. */
    public void dismissLoading() {
        dismissVersionDialog();
    }
}
