/*
 * Lists withdraw records grouped by month in an expandable list, with the same layout and footer
 * setup as the wallet history screen. onHistoryLoaded regroups the whole array into the shared key
 * list and map used by the adapter, then expands every group. Group clicks go to
 * GroupClickBlocker. A child click opens the store or momo detail screen for that record's
 * withdraw id.
 */
package com.xb.lottery.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WithdrawHistory;
import com.xb.lottery.net.bean.WithdrawInfo;

import app.ui.common.LoadMoreFooter;
import app.keno.netError.BaseMvpActivity;
import app.keno.netError.LoadMoreContentView;
import app.wallet.ui.GroupClickBlocker;
import app.wallet.ui.WithdrawHistoryAdapter;
import app.wallet.ui.WithdrawHistoryLoader;
import app.wallet.ui.WithdrawHistoryRefreshCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @see WithdrawHistoryLoader
 * @see WithdrawHistoryRefreshCallback
 * @see GroupClickBlocker
 * @see WithdrawHistoryAdapter
 */
public class WithdrawHistoryActivity extends BaseMvpActivity<WithdrawHistory[], LoadMoreContentView<WithdrawHistory[]>, WithdrawHistoryLoader> implements LoadMoreContentView<WithdrawHistory[]> {

    public LoadMoreFooter historyLoader;
    public ExpandableListView historyListView;

    public WithdrawHistoryAdapter historyAdapter;
    public List<Integer> monthKeys;
    public Map<Integer, List<WithdrawHistory>> monthlyRecords;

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
        // Reuses the wallet history layout, so the list id R.id.listView is shared with that
        // screen.
        setContentView(R.layout.keno_activity_wallet_history);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.keno_ic_actionbar_back_light);

        historyListView = (ExpandableListView) findViewById(R.id.listView);
        historyLoader = new LoadMoreFooter(historyListView);
        historyLoader.preloadCount = 4;
        // The footer's refresh requests go through this callback, which holds the activity.
        historyLoader.refreshCallback = new WithdrawHistoryRefreshCallback(this);

        monthKeys = new ArrayList<>();
        monthlyRecords = new HashMap<>();
        // The adapter holds these exact collections, so onHistoryLoaded must refill them in place.
        historyAdapter = new WithdrawHistoryAdapter(monthKeys, monthlyRecords);
        historyListView.setAdapter(historyAdapter);

        historyListView.setOnGroupClickListener(new GroupClickBlocker(this));
        historyListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            WithdrawHistory withdrawHistory = historyAdapter.getChild(groupPosition, childPosition);
            WithdrawInfo.Withdraw withdraw = withdrawHistory.getWithdraw();
            // Records without a withdraw, or with a type other than STORE or MOMO, open nothing.
            if (withdraw != null) {
                WithdrawInfo.WithdrawType type = withdrawHistory.getWithdrawType();
                if (WithdrawInfo.WithdrawType.STORE == type) {
                    Intent intent = WithdrawStoreInfoActivity.newIntentByWithdrawId(v.getContext(), withdraw.getId());
                    startActivity(intent);
                } else if (WithdrawInfo.WithdrawType.MOMO == type) {
                    Intent intent = WithdrawMomoInfoActivity.newIntentByWithdrawId(v.getContext(), withdraw.getId());
                    startActivity(intent);
                }
            }
            // Returns true in every case, so the list treats each child click as handled.
            return true;
        });

    }

    @NonNull
    @Override
    public View createContentView() {
        return findViewById(R.id.listView);
    }

    @Override
    public WithdrawHistoryLoader createPresenter() {
        return new WithdrawHistoryLoader();
    }

    @Override
    public void onHistoryLoaded(WithdrawHistory[] history) {
        monthKeys.clear();
        monthlyRecords.clear();
        if (history != null) {
            Calendar calendar = Calendar.getInstance();
            for (WithdrawHistory historyRecord : history) {
                // Multiplies Unix seconds by 1000 for Calendar, which uses the device's default
                // time zone.
                long timestamp = (long) (historyRecord.getCreatedAtUnix() * 1000);
                calendar.setTimeInMillis(timestamp);
                // Adds 1 to the zero-based Calendar month, so each key is the year followed by a
                // two-digit month.
                int key = calendar.get(Calendar.YEAR) * 100 + (calendar.get(Calendar.MONTH) + 1); //数字键值，比如键值202001表示2020年1月的所有记录。
                List<WithdrawHistory> records;
                if (monthlyRecords.containsKey(key)) {
                    records = monthlyRecords.get(key);
                } else {
                    // Months are appended as they first appear, so group order follows the order
                    // of the input array.
                    monthKeys.add(key);
                    records = new ArrayList<>();
                    monthlyRecords.put(key, records);
                }
                records.add(historyRecord);
            }
        }
        historyAdapter.notifyDataSetChanged();
        // Expands every group once the adapter has been told about the new data.
        for (int i = 0; i < historyAdapter.groupKeys.size(); ++i) {
            historyListView.expandGroup(i);
        }
    }

    // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
    public static WithdrawHistoryLoader getPresenter(WithdrawHistoryActivity a) {
        // Exposes the presenter inherited from BaseMvpActivity.
        return a.presenter;
    }
}
