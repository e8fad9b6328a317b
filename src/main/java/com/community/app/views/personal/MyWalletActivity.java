/*
 * Shows the coin balance and a paged list of purchase records, and opens popups that explain coins
 * or start a recharge. onCreate builds the list and asks CommonUtils.queryCoinBalance for the
 * balance through a WalletBalanceCallback built with this activity. The static accessors expose
 * balance, balanceText and the presenter to helper classes like that one. PurchaseHistoryPresenter
 * delivers records to onDataLoaded. When a payment screen returns with request code 1 and
 * RESULT_OK, the balance is queried again, the recharge popup is dismissed and the presenter
 * refreshes.
 */
package com.community.app.views.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.PurchaseBillWrapper;
import com.community.app.net.bean.PurchaseInfo;
import com.xb.community.R;

import app.util2.DeviceUtils;
import app.mvp.PagedListView;
import app.mvp.MvpListActivity;
import app.mvp.MvpPresenter;
import app.ui.common.LoadMoreFooter;
import app.adapter.PurchaseBillAdapter;
import app.common.util.CommonUtils;
import app.personal.ui.PurchaseHistoryPresenter;
import app.personal.ui.WalletBalanceCallback;
import app.personal.ui.WalletBalanceRefresher;
import app.personal.ui.WalletPayCallback;
import app.post.ui.CoinExplainPopup;
import app.post.ui.RechargePopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click listener for the recharge button.
 */
public class MyWalletActivity extends MvpListActivity<PurchaseBillWrapper, PagedListView<PurchaseBillWrapper>, PurchaseHistoryPresenter>
        implements PagedListView<PurchaseBillWrapper>, View.OnClickListener {

    public static final String TAG = MyWalletActivity.class.getSimpleName();
    public boolean activityDestroyed;
    /**
     * Starts at 0 and is shown as "0.0" until the balance query answers; it is also the amount
     * each new recharge popup is opened with.
     */
    public float balance = 0f;
    public RecyclerView recordList;
    /**
     * Passed to the adapter; onDataLoaded refills it in place.
     */
    public List<PurchaseInfo> purchases;
    public PurchaseBillAdapter adapter;
    public LoadMoreFooter paginator;
    public View containerView;
    public TextView balanceText;
    /**
     * Payment listener handed to every RechargePopup this activity creates.
     */
    public RechargePopup.RechargeListener rechargeListener = new WalletPayCallback(this);
    /**
     * Latest recharge popup, kept so onActivityResult can dismiss it; null until the first
     * recharge tap.
     */
    public RechargePopup rechargePopup;

    /**
     * Static accessors for the helper classes in app.personal.ui; setBalance returns the value it
     * stored.
     */
    public static MvpPresenter getPresenter(MyWalletActivity activity) {
        return activity.presenter;
    }

    public static float getBalance(MyWalletActivity activity) {
        return activity.balance;
    }

    public static TextView getBalanceText(MyWalletActivity activity) {
        return activity.balanceText;
    }

    public static float setBalance(MyWalletActivity activity, float balance) {
        activity.balance = balance;
        return balance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        containerView = findViewById(R.id.container_view);
        TextView drawingMoney = findViewById(R.id.withdraw_tv);
        balanceText = findViewById(R.id.balance_tv);
        findViewById(R.id.recharge_tv).setOnClickListener(this);
        recordList = findViewById(R.id.record_list);
        // Shows the starting value until the query at the end of onCreate answers.
        balanceText.setText(String.valueOf(balance));

        purchases = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recordList.setLayoutManager(layoutManager);
        adapter = new PurchaseBillAdapter(this, purchases);
        recordList.setAdapter(adapter);

        // The adapter shows the paginator's footer view, and WalletBalanceRefresher receives the
        // paginator's load events.
        paginator = new LoadMoreFooter(recordList, layoutManager);
        paginator.preloadCount = 3;
        adapter.footerView = paginator.footerView;
        paginator.loadListener = new WalletBalanceRefresher(this);
        // The balance is requested only after the list is set up, with a callback built with this
        // activity.
        CommonUtils.queryCoinBalance(new WalletBalanceCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mywallet, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The explain item opens a centered, wrap-content popup over the decor view; a popup
        // without a content view throws IllegalStateException before anything is shown.
        if (item.getItemId() == R.id.explain_v) {
            CoinExplainPopup explainPopup = new CoinExplainPopup(this, containerView);
            if (explainPopup.contentView == null) {
                throw new IllegalStateException("\u9700\u8981\u4e3a\u5f39\u7a97\u8bbe\u7f6e\u5e03\u5c40");
            }
            // Because a background drawable is set here, the dimming step below takes the branch
            // for a non-null background.
            explainPopup.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            explainPopup.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            explainPopup.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            explainPopup.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            explainPopup.popupWindow.setTouchable(true);
            explainPopup.popupWindow.setFocusable(true);
            explainPopup.popupWindow.setOutsideTouchable(true);
            explainPopup.popupWindow.setContentView(explainPopup.contentView);
            explainPopup.popupWindow.showAtLocation(explainPopup.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            // 弹窗背景变暗
            PopupWindow window = explainPopup.popupWindow;
            // The view registered with the window manager depends on background and platform
            // level: a background wraps the content in one container, and from API 23 a decor view
            // adds another layer, so the lookup climbs zero, one or two parents.
            View container;
            if (window.getBackground() == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    container = (View) window.getContentView().getParent();
                } else {
                    container = window.getContentView();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) window.getContentView().getParent().getParent();
            } else {
                container = (View) window.getContentView().getParent();
            }
            WindowManager windowManager = (WindowManager) window.getContentView().getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            // The cast to WindowManager.LayoutParams holds only because container is the popup's
            // root view in its window.
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) container.getLayoutParams();
            // The dim flag is added to the flags the popup window already has.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // dimAmount runs from 0 for no dimming to 1 for fully dark, so 0.3 darkens the screen
            // behind lightly.
            layoutParams.dimAmount = 0.3F;
            // updateViewLayout applies the changed flags to the popup that is already showing.
            windowManager.updateViewLayout(container, layoutParams);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDataLoaded(PurchaseBillWrapper data) {
        // Clearing first makes every load replace the list. A null wrapper or null list hides the
        // content and leaves the list empty; otherwise the records from getData are added.
        purchases.clear();
        if (data == null || data.getList() == null) {
            hideContent();
        } else {
            purchases.addAll(Arrays.asList(data.getData()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        // refresh resets the footer's tap state and loadMore shows its end state; neither method
        // fetches data itself.
        paginator.refreshTapState();
    }

    @Override
    public void loadMore() {
        paginator.showEnd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // payStatus defaults to 0 when the extra is absent.
            int payStatus = data.getIntExtra("extra.paystatus", 0);
            String tag = TAG;
            String message = "pay result: paystatus=" + payStatus;
            // 刷新余额
            CommonUtils.queryCoinBalance(new WalletBalanceCallback(this));
            // The popup is null if recharge was never opened, hence the check.
            if (rechargePopup != null) {
                rechargePopup.dismiss();
            }
            presenter.refreshBalance();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set only here and never reset; it is read through isDestroyed.
        activityDestroyed = true;
    }

    @NonNull
    @Override
    public View createContentView() {
        // The record list is the content view that the list base class manages.
        return findViewById(R.id.record_list);
    }

    @Override
    public PurchaseHistoryPresenter createPresenter() {
        return new PurchaseHistoryPresenter();
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new RechargePopup from the current balance and rechargeListener and
        // replaces the stored one; it spans the full width, is 560 dp tall converted to pixels,
        // and is anchored at the bottom.
        if (v.getId() == R.id.recharge_tv) {
            rechargePopup = new RechargePopup(this, containerView, balance, rechargeListener);
            RechargePopup popup = rechargePopup;
            if (popup.contentView == null) {
                throw new IllegalStateException("\u9700\u8981\u4e3a\u5f39\u7a97\u8bbe\u7f6e\u5e03\u5c40");
            }
            popup.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popup.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popup.popupWindow.setHeight(DeviceUtils.dp2px(popup.context, 560.0F));
            popup.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popup.popupWindow.setTouchable(true);
            popup.popupWindow.setFocusable(true);
            popup.popupWindow.setOutsideTouchable(true);
            popup.popupWindow.setContentView(popup.contentView);
            popup.popupWindow.showAtLocation(popup.anchorView, Gravity.BOTTOM, 0, 0);

            // 弹窗背景变暗
            PopupWindow window = popup.popupWindow;
            View container;
            if (window.getBackground() == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    container = (View) window.getContentView().getParent();
                } else {
                    container = window.getContentView();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) window.getContentView().getParent().getParent();
            } else {
                container = (View) window.getContentView().getParent();
            }
            WindowManager windowManager = (WindowManager) window.getContentView().getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) container.getLayoutParams();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.3F;
            windowManager.updateViewLayout(container, layoutParams);
        }
    }

    // Under the names the balance callbacks use.
    public static boolean isDestroyed(MyWalletActivity a) {
        return a.activityDestroyed;
    }
}
