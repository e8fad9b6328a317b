/*
 * Hosts the betting screen. A presenter loads the game configuration, and showContent then
 * installs the betting page, fetches the order count and, for a user with orders but no saved
 * contact, asks for a name and phone. The page in fragment_container is read through
 * KenoRecordSource: updateBottomView feeds its non-empty records and selection to the confirm bar,
 * and submitBet turns them into an order-creation screen after checking the stop-bet time and the
 * channel. onActivityResult routes result codes 80, 81 and 84 back into page swaps, wallet reloads
 * and a retried submit, while callbacks reach the screen's state through the static accessors at
 * the end.
 */
package com.xb.lottery.mega;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.keno.LotteryApi;
import app.keno.LotteryPages;
import com.xb.lottery.LotteryApp;
import com.xb.lottery.keno.BetRecordConfirmBottomView;
import com.xb.lottery.keno.OrderBonusBottomView;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoInitConfig;
import com.xb.lottery.net.bean.KenoOrderStatus;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.net.bean.LotteryCoupon;
import com.xb.lottery.net.bean.WalletInfo;
import com.xb.lottery.wallet.WalletActivity;
import com.xb.lottery.wallet.WalletRechargeStoreActivity;

import app.stream.ListStream;
import app.bootstrap.NavigationService;
import app.lottery.analytics.StatsLogger;
import app.lottery.dialog.CouponDialog;
import app.lottery.event.CouponHolder;
import app.keno.ui.KenoRecordSource;
import app.mega.bet.BetRecordsFragment;
import app.mega.bet.ConfirmListener;
import app.mega.bet.OrderBonusListener;
import app.mega.bet.LayoutHeightListener;
import app.mega.bet.MegaCouponConfirmListener;
import app.mega.bet.WalletBalanceCallback;
import app.mega.bet.BetCountCallback;
import app.mega.bet.ContactSaveCallback;
import app.mega.bet.PowerBetFragment;
import app.keno.netError.BaseMvpActivity;
import app.keno.netError.ContentView;
import app.keno.bet.KenoConfigPresenter;
import app.upgrade.UpgradeManager;
import app.util2.AppUtils;
import app.common.DialogUtils;
import app.component.ComponentRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen is its own ContentView, so loaded configuration arrives in showContent; the presenter
 * comes from createPresenter.
 */
public class MegaActivity extends BaseMvpActivity<KenoInitConfig, ContentView<KenoInitConfig>, KenoConfigPresenter>
        implements ContentView<KenoInitConfig>, View.OnClickListener {
    public TextView orderBadgeView;
    public TextView walletBalanceView;
    public BetRecordConfirmBottomView confirmBottomView;
    public OrderBonusBottomView bonusBottomView;
    /**
     * Set only through setWalletInfo; while it is still null, onStart requests it again.
     */
    public WalletInfo walletInfo;
    /**
     * Created and started in onCreate; onDestroy cancels its request, relying on it being non-null
     * by then.
     */
    public UpgradeManager upgradeManager;

    /**
     * Requests only wallet info; the reply goes to WalletBalanceCallback, which holds this screen.
     */
    public final void loadConfig() {
        LotteryApi.walletInfo(new WalletBalanceCallback(this));
    }

    /**
     * Does nothing unless the page is a KenoRecordSource with a selection; empty records are
     * dropped before the bar sees them.
     */
    public void updateBottomView() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (f instanceof KenoRecordSource) {
            KenoRecordSource page = (KenoRecordSource) f;
            List<BetRecord> bets = ListStream.of(page.getBetRecords())
                    .filter(record -> !record.isEmpty())
                    .toList();
            KenoSelection selection = page.getSelection();
            if (selection == null) {
                return;
            }
            // BET_RECORDS is logged only while the bar is not yet visible and at least one record
            // remains, not on every later update.
            if (confirmBottomView.getVisibility() != View.VISIBLE && !bets.isEmpty()) {
                StatsLogger.log(getApplicationContext(), StatsLogger.StatsEvent.BET_RECORDS,
                        "lottery_type", 3);
            }
            confirmBottomView.updateSelection(selection, bets);
            // Bar contents may change its visibility, so the spacer is recomputed after each
            // update.
            adjustLayout();
        }
    }

    public void submitBet() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (!(f instanceof KenoRecordSource)) {
            return;
        }
        KenoRecordSource page = (KenoRecordSource) f;
        List<BetRecord> bets = ListStream.of(page.getBetRecords())
                .filter(record -> !record.isEmpty())
                .toList();
        // No non-empty record means nothing to order, so the click is ignored.
        if (bets.size() == 0) {
            return;
        }
        KenoSelection selection = page.getSelection();
        if (selection == null) {
            return;
        }

        // Current time in whole seconds for the stopBetAt comparison; an equal value already
        // counts as closed, and the deadline dialog then offers the next draw instead.
        long current = System.currentTimeMillis() / 1000;
        if (selection.getStopBetAt() <= current) {
            showDeadlineDialog(selection, bets);
            return;
        }

        String channel = ((NavigationService) ComponentRegistry.Holder.INSTANCE.getServiceComponent()).getChannel();
        // Without a channel the navigation service's own screen opens under code 81, and
        // onActivityResult calls submitBet again when it returns RESULT_OK.
        if (TextUtils.isEmpty(channel)) {
            Intent intent = ((NavigationService) ComponentRegistry.Holder.INSTANCE.getServiceComponent())
                    .createIntent(this, null);
            startActivityForResult(intent, 81);
            return;
        }
        // Only the non-empty records are sent; the order screen answers under code 80.
        Intent intent = MegaCreateOrderActivity.createOrderIntent(this, selection, bets.toArray(new BetRecord[0]));
        startActivityForResult(intent, 80);
    }

    public final void adjustLayout() {
        View content = findViewById(R.id.content);
        View spacer = findViewById(R.id.spacer);
        View bottom = findViewById(R.id.bottom_vietlott);
        View fragment = findViewById(R.id.fragment_container);

        // Spacer takes what the content area has left after the fragment and the bottom bar.
        // Example: content 1800px, fragment 1200, bottom 150 gives 450.
        int spacerHeight = content.getHeight() - fragment.getHeight() - bottom.getHeight();
        if (confirmBottomView.getVisibility() == View.VISIBLE) {
            // A visible confirm bar takes 62dp more; the float is subtracted by compound
            // assignment and truncated to int, so at density 3 the 450 above becomes 450 − 186.0 =
            // 264.
            spacerHeight -= TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 62, getResources().getDisplayMetrics());
        }
        spacer.getLayoutParams().height = spacerHeight;
    }

    // Clears the power bet page if it is shown, otherwise replaces the page by the one the coupon allows
    public final void showFragment() {
        // After state is saved a commit would throw, so the page is left as it is.
        if (isPending()) {
            return;
        }
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A power bet page is kept and cleared rather than replaced, and the bottom bars are left
        // untouched on this path.
        if (f instanceof PowerBetFragment) {
            ((KenoRecordSource) f).clear();
            return;
        }
        f = null;
        // Only an unused coupon of type FIRST_1000D selects the records page; every other case
        // gets the power bet page.
        if (LotteryApp.coupon != null && !LotteryApp.coupon.isUsed()
                && LotteryCoupon.CouponType.FIRST_1000D == LotteryApp.coupon.getCouponType()) {
            f = new BetRecordsFragment();
        }
        if (f == null) {
            f = new PowerBetFragment();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, f)
                .commit();

        // A new page starts without a selection, so both bars are hidden and the spacer
        // recomputed.
        confirmBottomView.setVisibility(View.GONE);
        bonusBottomView.setVisibility(View.GONE);
        adjustLayout();
    }

    // Shows a coupon only once, then drops the sticky event
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN, sticky = true)
    public void handleEvent(CouponHolder coupon) {
        // A destroyed screen returns before removeStickyEvent, so the event stays sticky.
        if (destroyed) {
            return;
        }
        if (!coupon.coupon.isShowed()) {
            CouponDialog dialog = new CouponDialog(this);
            dialog.listener = new MegaCouponConfirmListener(this);
            dialog.show(coupon.coupon);
            coupon.coupon.setShowed(true);
            // Marks the coupon dialog as open in shared page state for code that reads it later.
            LotteryPages.setCouponDialogOpen(getApplicationContext(), true);
        }
        // Removed even when the coupon was already shown, so later registrations do not receive it
        // again.
        EventBus.getDefault().removeStickyEvent(coupon);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 80 comes from the order screen. With next set and a positive keno id, a page for
        // that id opens holding any returned records; otherwise a returned order status empties
        // the saved draft for its draw and resets the page, and the wallet is reloaded.
        if (requestCode == 80) {
            if (resultCode == RESULT_OK) {
                boolean next = data.getBooleanExtra("extra.next_keno", false);
                int keno = data.getIntExtra("extra.keno_id", 0);
                if (next && keno > 0) {
                    // getParcelableArrayExtra yields Parcelable[], which cannot be cast to
                    // BetRecord[] as a whole, so each element is cast; a missing array leaves
                    // records null and the page opens empty.
                    Parcelable[] ps = data.getParcelableArrayExtra("extra.records");
                    List<BetRecord> records = null;
                    if (ps != null) {
                        records = new ArrayList<>();
                        for (Parcelable p : ps) {
                            records.add((BetRecord) p);
                        }
                    }
                    openIssueFragment(keno, true, records);
                } else {
                    KenoOrderStatus order = data.getParcelableExtra("extra.order_status");
                    if (order != null) {
                        LotteryPages.saveMegaDraft(this, order.getDrawId(), Collections.<BetRecord>emptyList());
                        showFragment();
                    }
                    loadConfig();
                }
                // Runs after either branch whenever the order screen returned RESULT_OK.
                presenter.refresh();
            }
        } else if (requestCode == 81) {
            if (resultCode == RESULT_OK) {
                submitBet();
            }
        } else if (requestCode == 84) {
            loadConfig();
        }
    }

    @Override
    public void onClick(View v) {
        // The balance view is matched by identity, the other views by id.
        if (v == walletBalanceView) {
            Intent intent = WalletActivity.newIntent(this, walletInfo);
            startActivityForResult(intent, 83);
        } else if (v.getId() == R.id.tv_recharge) {
            Intent intent = new Intent(v.getContext(), WalletRechargeStoreActivity.class);
            startActivityForResult(intent, 84);
        } else if (v.getId() == R.id.order_list) {
            // Lottery type 3 is the same value used for the stats events and order count on this
            // screen.
            LotteryPages.openOrderList(3);
        } else if (v.getId() == R.id.bonus) {
            LotteryPages.openBonusPage(3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_activity_power_home);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.keno_ic_actionbar_back);
        setTitleColor(Color.WHITE);
        AppUtils.setStatusBarDarkMode(this, false);

        orderBadgeView = (TextView) findViewById(R.id.tv_order_badge);
        walletBalanceView = (TextView) findViewById(R.id.tv_wallet_balance);
        confirmBottomView = (BetRecordConfirmBottomView) findViewById(R.id.confirm_bottom_view);
        bonusBottomView = (OrderBonusBottomView) findViewById(R.id.bonus_bottom_view);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.order_list).setOnClickListener(this);
        findViewById(R.id.bonus).setOnClickListener(this);
        walletBalanceView.setOnClickListener(this);
        // Both listeners hold this screen and reach its views through the static accessors.
        confirmBottomView.setOnConfirmBottomListener(new ConfirmListener(this));
        bonusBottomView.setOnBonusBottomListener(new OrderBonusListener(this));

        View content = findViewById(R.id.content);
        View spacer = findViewById(R.id.spacer);
        View bottom = findViewById(R.id.bottom_vietlott);
        View fragment = findViewById(R.id.fragment_container);
        ViewTreeObserver vto = fragment.getViewTreeObserver();
        // The listener receives the same four views that adjustLayout measures, registered on the
        // fragment container's tree.
        vto.addOnGlobalLayoutListener(new LayoutHeightListener(this, fragment, content, bottom, spacer));

        upgradeManager = new UpgradeManager(this);
        upgradeManager.checkUpgrade();
        // EventBus throws on a second register of the same subscriber, hence the check;
        // registration may deliver the sticky coupon at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        upgradeManager.cancelRequest();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first count is fetched in showContent; later resumes refresh it only once
        // configuration is loaded.
        if (presenter.hasData()) {
            LotteryApi.orderCount(3, new BetCountCallback(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop cancels the bar's countdown, so a visible bar is refreshed on return.
        if (confirmBottomView.getVisibility() == View.VISIBLE) {
            confirmBottomView.refreshSelection();
        }
        if (walletInfo == null) {
            loadConfig();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        confirmBottomView.cancelCountDown();
    }

    @NonNull
    @Override
    public View createContentView() {
        return findViewById(R.id.content);
    }

    @Override
    public KenoConfigPresenter createPresenter() {
        return new KenoConfigPresenter();
    }

    @Override
    public void showContent(KenoInitConfig data) {
        showFragment();
        LotteryApi.orderCount(3, new BetCountCallback(this));
        StatsLogger.log(getApplicationContext(), StatsLogger.StatsEvent.BUY,
                "lottery_type", 3);
        // The contact prompt appears only for a user with no saved contact and at least one order.
        if (data.getUserContact() != null) {
            return;
        }
        if (data.getUserOrderCount() <= 0) {
            return;
        }

        final View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.keno_dialog_submit_contact, null);
        final AlertDialog dialog = DialogUtils.createDialog(this, true);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(false);
        // Outside touches cannot cancel; a cancel such as the back key leaves the screen through
        // onBackPressed.
        dialog.setOnCancelListener(dialog1 -> onBackPressed());

        final EditText nameEdit = (EditText) view.findViewById(R.id.edt_name);
        final EditText phoneEdit = (EditText) view.findViewById(R.id.edt_phone);
        // Both fields must be non-empty, otherwise the tap does nothing; ContactSaveCallback
        // receives the name, phone and dialog.
        view.findViewById(R.id.sure).setOnClickListener(v -> {
                    String name = nameEdit.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }
                    String phone = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        return;
                    }
                    showVersionDialog(null, false);
                    LotteryApi.saveContact(name, phone, new ContactSaveCallback(this, name, phone, dialog));
                });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = DialogUtils.createLayoutParams(0, window, dialog);
        Context context = DialogUtils.getWindowContext(window, params, dialog);
        DisplayMetrics dm = DialogUtils.getDisplayMetrics(dialog);
        // Width is the screen less 23dp per side, capped at 320dp; the cast binds before ×2. At
        // density 3 on 1080px: 1080 − 69×2 = 942 against 960, so 942.
        params.width = Math.min(dm.widthPixels - (int) DialogUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 23) * 2,
                (int) DialogUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 320));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Chooses the page as showFragment does, but passes the draw id, the next flag and, when
     * given, the records as arguments; null records leave that key out.
     */
    public void openIssueFragment(long selectionId, boolean next, List<BetRecord> records) {
        if (isPending()) {
            return;
        }
        BetRecord[] bets = records != null ? records.toArray(new BetRecord[0]) : null;
        Fragment f = null;
        if (LotteryApp.coupon != null && !LotteryApp.coupon.isUsed()
                && LotteryCoupon.CouponType.FIRST_1000D == LotteryApp.coupon.getCouponType()) {
            f = new BetRecordsFragment();
            Bundle args = new Bundle();
            args.putLong("extra.issue_id", selectionId);
            args.putBoolean("extra.next_issue", next);
            if (bets != null) {
                args.putParcelableArray("extra.records", bets);
            }
            f.setArguments(args);
        }
        if (f == null) {
            f = new PowerBetFragment();
            Bundle args = new Bundle();
            args.putLong("extra.issue_id", selectionId);
            args.putBoolean("extra.next_issue", next);
            if (bets != null) {
                args.putParcelableArray("extra.records", bets);
            }
            f.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, f)
                .commit();

        confirmBottomView.setVisibility(View.GONE);
        bonusBottomView.setVisibility(View.GONE);
        adjustLayout();
    }

    /**
     * Offered when betting on the selected draw has closed. The checkbox starts checked;
     * confirming opens a page for the selection's id with next set, carrying the records only
     * while the box stays checked.
     */
    public void showDeadlineDialog(final KenoSelection selection, final List<BetRecord> records) {
        LayoutInflater inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
        final View view = inflater.inflate(R.layout.keno_dialog_deadline, null);
        final AlertDialog dialog = DialogUtils.createDialog(this, true);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);

        final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        checkbox.setChecked(true);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.sure).setOnClickListener(v -> {
                    List<BetRecord> list = !checkbox.isChecked() ? null : records;
                    openIssueFragment(selection.getId(), true, list);
                    dialog.dismiss();
                });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = DialogUtils.createLayoutParams(0, window, dialog);
        Context context = DialogUtils.getWindowContext(window, params, dialog);
        DisplayMetrics dm = DialogUtils.getDisplayMetrics(dialog);
        // 20dp per side capped at 340dp; at density 3 on 1080px: 1080 − 120 = 960 against 1020, so
        // 960.
        params.width = Math.min(dm.widthPixels - (int) DialogUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20) * 2,
                (int) DialogUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 340));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public static void showStoreNotOpenDialog(final MegaActivity activity) {
        View view = ((LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.keno_dialog_store_not_open, null);
        final AlertDialog dialog = DialogUtils.createDialog(activity, true);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);

        TextView message = (TextView) view.findViewById(R.id.tv_message);
        // Without a loaded store config the layout's own message text stays.
        if (LotteryApp.config != null && LotteryApp.config.getStore() != null) {
            message.setText(LotteryApp.config.getStore().getOpeningDesc());
        }
        view.findViewById(R.id.sure).setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = DialogUtils.createLayoutParams(0, window, dialog);
        Context context = DialogUtils.getWindowContext(window, params, dialog);
        DisplayMetrics dm = DialogUtils.getDisplayMetrics(dialog);
        params.width = Math.min(dm.widthPixels - (int) DialogUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20) * 2,
                (int) DialogUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 340));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
    public static BetRecordConfirmBottomView getConfirmBottomView(MegaActivity a) {
        return a.confirmBottomView;
    }

    public static TextView getOrderBadgeView(MegaActivity a) {
        return a.orderBadgeView;
    }

    public static TextView getWalletBalanceView(MegaActivity a) {
        return a.walletBalanceView;
    }

    public static void setWalletInfo(MegaActivity a, WalletInfo value) {
        a.walletInfo = value;
    }

    /**
     * Reads the base class's destroyed flag for callbacks that may finish after the screen is
     * gone.
     */
    public static boolean isDestroyed(MegaActivity a) {
        return a.destroyed;
    }

    /**
     * Goes through showFragment, so it is skipped after state save and only clears an existing
     * power bet page.
     */
    public static void refreshFragment(MegaActivity a) {
        a.showFragment();
    }

    /** True once the state is saved: no fragment transaction may be committed then. */
    public boolean isPending() {
        return isStateSaved();
    }
}
