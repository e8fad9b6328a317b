/*
 * Lists wallet history records grouped by month in an expandable list. A WalletHistoryLoader
 * presenter supplies the records. onHistoryLoaded rebuilds the monthKeys list and the
 * monthlyRecords map that the adapter was built with, then notifies the adapter and expands every
 * group. A LoadMoreFooter on the list asks for more through WalletHistoryRefreshCallback.
 * showLoading and hideLoading forward to that footer.
 */
package com.xb.lottery.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WalletHistory;

import app.ui.common.LoadMoreFooter;
import app.keno.netError.BaseMvpActivity;
import app.keno.netError.LoadMoreContentView;
import app.wallet.ui.WalletHistoryAdapter;
import app.wallet.ui.WalletHistoryChildClickListener;
import app.wallet.ui.WalletHistoryGroupClickListener;
import app.wallet.ui.WalletHistoryLoader;
import app.wallet.ui.WalletHistoryRefreshCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @see WalletHistoryRefreshCallback
 * @see WalletHistoryChildClickListener
 * @see WalletHistoryGroupClickListener
 * @see WalletHistoryAdapter
 */
public class WalletHistoryActivity extends BaseMvpActivity<WalletHistory[], LoadMoreContentView<WalletHistory[]>, WalletHistoryLoader> implements LoadMoreContentView<WalletHistory[]> {

    public LoadMoreFooter historyLoader;
    public ExpandableListView historyListView;

    public WalletHistoryAdapter historyAdapter;
    public List<Integer> monthKeys;
    public Map<Integer, List<WalletHistory>> monthlyRecords;

    @Override
    public void showLoading() {
        historyLoader.showEnd();
    }

    @Override
    public void hideLoading() {
        historyLoader.refreshTapState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keno_activity_wallet_history);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.keno_ic_actionbar_back_light);

        historyListView = (ExpandableListView) findViewById(R.id.listView);
        historyLoader = new LoadMoreFooter(historyListView);
        historyLoader.preloadCount = 4;
        historyLoader.refreshCallback = new WalletHistoryRefreshCallback(this);

        monthKeys = new ArrayList<>();
        monthlyRecords = new HashMap<>();
        // The adapter keeps these exact list and map instances. onHistoryLoaded therefore clears
        // and refills them in place; assigning new collections would leave the adapter showing
        // stale data.
        historyAdapter = new WalletHistoryAdapter(monthKeys, monthlyRecords);
        historyListView.setAdapter(historyAdapter);

        historyListView.setOnGroupClickListener(new WalletHistoryGroupClickListener(this));
        historyListView.setOnChildClickListener(new WalletHistoryChildClickListener(this));
    }

    @NonNull
    @Override
    public View createContentView() {
        return findViewById(R.id.listView);
    }

    @Override
    public WalletHistoryLoader createPresenter() {
        return new WalletHistoryLoader();
    }

    @Override
    public void onHistoryLoaded(WalletHistory[] walletHistories) {
        // Each call replaces everything shown before, and a null array leaves an empty list.
        monthKeys.clear();
        monthlyRecords.clear();
        if (walletHistories != null) {
            Calendar calendar = Calendar.getInstance();
            for (WalletHistory history : walletHistories) {
                // Converts Unix seconds to milliseconds for Calendar, which resolves them in the
                // device's default time zone.
                long timestamp = (long) (history.getCreatedAtUnix() * 1000);
                calendar.setTimeInMillis(timestamp);
                // Calendar.MONTH is zero-based, hence the +1 that makes January 01.
                int key = calendar.get(Calendar.YEAR) * 100 + (calendar.get(Calendar.MONTH) + 1); //数字键值，比如键值202001表示2020年1月的所有记录。
                List<WalletHistory> records;
                if (monthlyRecords.containsKey(key)) {
                    records = monthlyRecords.get(key);
                } else {
                    // A key is appended when its month first appears, so groups follow the order
                    // of the input array rather than sorted order.
                    monthKeys.add(key);
                    records = new ArrayList<>();
                    monthlyRecords.put(key, records);
                }
                records.add(history);
            }
        }
        historyAdapter.notifyDataSetChanged();
        // Expands every group after the notify, so all months open with their records visible.
        for (int i = 0; i < historyAdapter.groupKeys.size(); ++i) {
            historyListView.expandGroup(i);
        }
    }

    // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
    public static WalletHistoryAdapter getAdapter(WalletHistoryActivity a) {
        return a.historyAdapter;
    }

    public static WalletHistoryLoader getPresenter(WalletHistoryActivity a) {
        // Exposes the presenter field inherited from BaseMvpActivity.
        return a.presenter;
    }
}
