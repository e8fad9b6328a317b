/*
 * Lists recommended bas as expandable groups, with the RecBaCardLoader presenter feeding card
 * arrays into showData through the MvpListActivity base. showData swaps the contents of the list
 * the adapter shares, expands every group and registers an exposure listener. Tapping a child runs
 * handleBaClick as one reactive chain: a login check, loading of jacket join states, an optional
 * jacket choice, a jacket change, an update of the stored login user, and then either joining the
 * ba or opening its homepage. The listener and callback classes reach the activity's fields
 * through the static accessors. The single chain in flight is kept in subscriptions and cancelled
 * on the next click or on destroy.
 */
package com.community.app.views.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.LoginUser;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.ba.AllBaActivity;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import app.post.ui.SelectJacketDialog;
import app.prefs.AppPrefs;
import app.discover.ba.RecBaAdapter;
import app.discover.ba.RecBaRefreshListener;
import app.discover.ba.RecBaGroupClickBlocker;
import app.discover.ba.RecBaChildClickListener;
import app.discover.ba.RecBaScrollListener;
import app.discover.ba.ChildActionClickListener;
import app.discover.ba.RecBaExposureListener;
import app.discover.ba.BaJoinCallback;
import app.discover.ba.RecBaCardLoader;
import app.stats.Stats;
import app.mvp.MvpPresenter;
import app.mvp.MvpListActivity;
import app.mvp.ListPresenter;
import app.mvp.ListCallback;
import app.ui.LoginFacebookLauncher;
import app.ui.common.ToastHelper;
import app.community.util.CommunityApi;
import app.util.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RecBaV2Activity extends MvpListActivity<RecBaCardV2[], ListCallback<RecBaCardV2[]>, RecBaCardLoader> {

    public CustomSwipeRefreshLayout swipeRefresh;
    public ExpandableListView listView;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged. Assigning a new list would leave the adapter reading the old one.
     */
    public List<RecBaCardV2> baList;
    public RecBaAdapter adapter;
    /**
     * Holds the disposable of the current click chain. Clearing it disposes the chain so that its
     * main-thread steps do not run later.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();

    public static MvpPresenter accessPresenter(RecBaV2Activity activity) {
        return activity.presenter;
    }

    public static ExpandableListView accessListView(RecBaV2Activity activity) {
        return activity.listView;
    }

    public static RecBaAdapter accessAdapter(RecBaV2Activity activity) {
        return activity.adapter;
    }

    public static List<RecBaCardV2> accessBaList(RecBaV2Activity activity) {
        return activity.baList;
    }

    /**
     * Reads the presenter's active flag; the helper classes use it because they cannot read
     * presenter directly.
     */
    public static boolean readActiveFlag(RecBaV2Activity activity) {
        return activity.presenter.active;
    }

    public static boolean checkActiveFlag(RecBaV2Activity activity) {
        return activity.presenter.active;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_ba_v2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list must exist before the adapter is built, because the adapter is constructed
        // around this exact instance.
        baList = new ArrayList<>();
        adapter = new RecBaAdapter(baList);

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new RecBaRefreshListener(this));
        // The pull-to-refresh gesture starts out disabled. showLoading and showData still drive
        // the spinner through setRefreshing.
        swipeRefresh.setEnabled(false);

        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new RecBaGroupClickBlocker(this));
        listView.setOnChildClickListener(new RecBaChildClickListener(this));
        listView.setOnScrollListener(new RecBaScrollListener(this));
        // Taps on a row's action control go to this listener, while taps on the row itself go to
        // the child click listener above.
        adapter.joinClickListener = new ChildActionClickListener(this);

        // add bottom button footer
        TextView moreBa = new TextView(this);
        moreBa.setTextSize(15);
        moreBa.setTextColor(Color.parseColor("#676767"));
        moreBa.setText(R.string.rec_ba_more);
        moreBa.setGravity(Gravity.CENTER);
        moreBa.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), AllBaActivity.class));
            Stats.saveEvents(new ClickEvent("discover_all_btn", StatisticsAPI.ReadSource.HOME_REC_BA_V2));
        });

        // Converts 20dp to pixels for the footer margins; at a density of 2.0 this gives 40px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int trickPad = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 10);
        moreBa.setPadding(0, trickPad, 0, trickPad);

        // FrameLayout params are used because the text is placed in a FrameLayout footer, where
        // gravity CENTER centres it horizontally.
        FrameLayout.LayoutParams fl_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl_lp.topMargin = margin;
        fl_lp.bottomMargin = margin;
        fl_lp.gravity = Gravity.CENTER;
        moreBa.setLayoutParams(fl_lp);

        FrameLayout footer = new FrameLayout(this);
        footer.addView(moreBa);
        // Passing false makes the footer non-selectable as a list item, so only the text's own
        // click listener reacts to taps.
        listView.addFooterView(footer, null, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any pending click chain so that its dialog, toast or startActivity steps cannot
        // run against a destroyed activity.
        subscriptions.clear();
    }

    @NonNull
    @Override
    public View createContentView() {
        // The content view handed to the base class is the swipe-refresh container that wraps the
        // list.
        return findViewById(R.id.swipe_refresh);
    }

    @Override
    public void showLoading() {
        // The full-screen progress bar, created lazily on first use, is shown only while the
        // presenter has no data; error, empty and login views are hidden first.
        if (!((ListPresenter) presenter).hasData()) {
            hideNetErrorView();
            hideEmptyView();
            hideLoginView();
            if (null == progressBar) {
                createProgressBar();
            }
            progressBar.setVisibility(View.VISIBLE);
        }
        // When rows are already on screen, the refresh spinner signals the reload instead.
        if (baList.size() > 0) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public RecBaCardLoader createPresenter() {
        RecBaCardLoader presenter = new RecBaCardLoader();
        presenter.setLoadEnabled(true);
        return presenter;
    }

    @Override
    public void showData(RecBaCardV2[] data) {
        baList.size();
        baList.clear();
        baList.addAll(Arrays.asList(data));
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
        swipeRefresh.setRefreshing(false);
        // The listener is added after notifyDataSetChanged so that it fires on the layout pass
        // that draws the new rows.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new RecBaExposureListener(this));
        // Every group is expanded so its children show without a tap; the count is read after the
        // refresh, so it matches the new data.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Takes group and child positions from the list. It returns silently when the row has no
     * wrapper or no ba.
     */
    public static void handleBaClick(RecBaV2Activity activity, int group, int child) {
        RecBaCardV2.BaWrapper baWrapper = (RecBaCardV2.BaWrapper) activity.adapter.getChild(group, child);
        if (baWrapper == null) {
            return;
        }

        final Ba ba = baWrapper.getBaInfo();
        if (ba == null) {
            return;
        }

        // A user without an access token is sent to login and no request is made.
        if (!CommonUtils.hasAccessToken()) {
            activity.startActivity(LoginFacebookLauncher.createLoginIntent(activity.getContext(), null));
            return;
        }

        // Cancels the previous click chain, so a quick second tap replaces the first one instead
        // of running both.
        activity.subscriptions.clear();
        // Loads the join states on an io thread, then switches to the main thread because the next
        // step may show a dialog.
        Disposable disposable = CommonUtils.loadJacketJoinStatesAll(ba.getBaId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function) (Function<List, ObservableSource>) jackets -> {
                    // When jackets exist the user picks one in a dialog and a click event is
                    // saved. Otherwise a pair of the stored jacket id and false is built; for
                    // example, with no jackets the chain goes on to the join branch.
                    if (jackets.size() > 0) {
                        return SelectJacketDialog.selectJacket(activity, jackets, null)
                                .doOnNext((Consumer<Pair>) item -> {
                                    Stats.saveEvents(new ClickEvent("select_nickname_before_enter_ba", StatisticsAPI.ReadSource.HOME_REC_BA_V2));
                                });
                    } else {
                        Identity currentIdentity = new Identity();
                        currentIdentity.setJacketId(AppPrefs.getJacketId());
                        return Observable.just(Pair.create((User) currentIdentity, false));
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap((Function<Pair, ObservableSource>) item -> {
                    User newIdentity = (Identity) item.first;
                    return AppUtils.changeJacket(newIdentity.getJacketId())
                            .flatMap((Function) (Function<EmptyResult, ObservableSource>) result -> Observable.just(item));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<Pair>) item -> {
                    // Runs on the main thread. When a login user is stored and its jacket id
                    // differs from the chosen one, a success toast is shown and the switched user
                    // is saved back to prefs. When no login user is stored this step is skipped.
                    LoginUser user = AppPrefs.getLoginUser();
                    User newIdentity = (Identity) item.first;
                    if (user != null && user.getJacketId() != newIdentity.getJacketId()) {
                        ToastHelper.showSuccessRes(activity.getContext(), R.string.checkout_identity_success, Toast.LENGTH_SHORT);
                        user.switchIdentity(newIdentity);
                        AppPrefs.setLoginUser(user);
                    }
                })
                .subscribe((Consumer<Pair>) item -> {
                    // not joined yet: join the ba first, otherwise open its homepage
                    if (item.second == Boolean.FALSE) {
                        // A false flag means the ba is not joined yet: a loading dialog is shown
                        // and joinBa is called with a callback that gets the ba and its row
                        // positions.
                        activity.showLoadingDialog("", true);
                        CommunityApi.joinBa(ba.getBaId(), new BaJoinCallback(activity, ba, group, child));
                    } else {
                        activity.startActivity(BaHomepageV2Activity.createIntent(activity.getContext(), ba.getBaId()));
                    }
                });
        // Stored so that the next click or onDestroy can dispose this chain.
        activity.subscriptions.add(disposable);
    }

    // Accessors used by the listener and callback classes of this screen.
    public static RecBaAdapter getAdapter(RecBaV2Activity owner) { return owner.adapter; }
    /**
     * Returns the same list instance the adapter reads, not a copy.
     */
    public static List<RecBaCardV2> getBaList(RecBaV2Activity owner) { return owner.baList; }
    public static ExpandableListView getListView(RecBaV2Activity owner) { return owner.listView; }
    public static RecBaCardLoader getPresenter(RecBaV2Activity owner) { return owner.presenter; }
    public static boolean isLoading(RecBaV2Activity owner) { return owner.destroyed; }
    public static boolean isLoadingMore(RecBaV2Activity owner) { return owner.destroyed; }
}
