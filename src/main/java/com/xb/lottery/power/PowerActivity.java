/*
 * Hosts the betting screen for lottery type 2: a fragment in R.id.fragment_container supplies the
 * bet records and the current selection, the confirm bar shows them, and placeOrder sends the user
 * to login or to PowerCreateOrderActivity. Results come back through onActivityResult by request
 * code, and they reload wallet info or reset or swap the fragment. The callback and listener
 * objects built with `this` reach the views and walletInfo through the static accessors at the
 * end. EventBus registration spans onCreate to onDestroy so that sticky CouponHolder events can
 * open the coupon dialog, and the spacer height is recomputed each time the fragment or the
 * confirm bar changes.
 */
package com.xb.lottery.power;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import app.bootstrap.NavigationService;
import app.util.Logger;
import app.component.ComponentRegistry;
import app.ui.BaseFragment;
import app.util2.AppUtils;
import app.lottery.dialog.CouponDialog;
import app.lottery.event.CouponHolder;
import app.keno.netError.BaseMvpActivity;
import app.keno.netError.ContentView;
import app.keno.bet.BetRecordsFragment;
import app.keno.bet.CouponBetRecordsFragment;
import app.keno.bet.ConfirmBottomListener;
import app.keno.bet.ContactSaveCallback;
import app.keno.bet.KenoConfigPresenter;
import app.keno.bet.LayoutHeightListener;
import app.keno.bet.OrderBonusListener;
import app.keno.bet.PowerCouponConfirmListener;
import app.keno.bet.UnreadCountCallback;
import app.keno.bet.WalletCallback;
import app.lottery.analytics.StatsLogger;
import app.keno.ui.KenoRecordSource;
import app.upgrade.UpgradeManager;
import app.stream.ListStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class PowerActivity extends BaseMvpActivity<KenoInitConfig, ContentView<KenoInitConfig>, KenoConfigPresenter>
      implements ContentView<KenoInitConfig>, View.OnClickListener {
   /**
    * Lottery type passed to the order count call, to stats logging and to the order list and bonus
    * page navigation.
    */
   private static final int POWER = 2;
   private static final String LOTTERY_TYPE_PARAM = "lottery_type";
   /**
    * Request codes for startActivityForResult; onActivityResult has branches for order submit,
    * login and recharge.
    */
   private static final int REQUEST_CODE_ORDER_SUBMIT = 80;
   private static final int REQUEST_CODE_LOGIN = 81;
   private static final int REQUEST_CODE_WALLET = 83;
   private static final int REQUEST_CODE_WALLET_RECHARGE = 84;
   /**
    * Keys shared by the order result intent and the fragment arguments; EXTRA_RECORDS names the
    * repeated records in both.
    */
   private static final String EXTRA_NEXT_KENO = "extra.next_keno";
   private static final String EXTRA_KENO_ID = "extra.keno_id";
   private static final String EXTRA_RECORDS = "extra.records";
   private static final String EXTRA_ORDER_STATUS = "extra.order_status";
   private static final String EXTRA_ISSUE_ID = "extra.issue_id";
   private static final String EXTRA_NEXT_ISSUE = "extra.next_issue";

   public TextView walletBalanceView;
   public TextView orderBadgeView;
   public BetRecordConfirmBottomView confirmBottomView;
   public OrderBonusBottomView bonusBottomView;
   /**
    * Null until WalletCallback stores it through setWalletInfo; onStart loads it while it is still
    * null, and WalletActivity receives whatever value it holds.
    */
   public WalletInfo walletInfo;
   public UpgradeManager upgradeManager;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.lottery_activity_power_home);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.mipmap.keno_ic_actionbar_back);
      
      setTitleColor(Color.WHITE);
      AppUtils.setStatusBarDarkMode(this, false);
      
      orderBadgeView = findViewById(R.id.tv_order_badge);
      walletBalanceView = findViewById(R.id.tv_wallet_balance);
      confirmBottomView = findViewById(R.id.confirm_bottom_view);
      bonusBottomView = findViewById(R.id.bonus_bottom_view);
      findViewById(R.id.tv_recharge).setOnClickListener(this);
      findViewById(R.id.order_list).setOnClickListener(this);
      findViewById(R.id.bonus).setOnClickListener(this);
      walletBalanceView.setOnClickListener(this);
      
      // Both listeners hold this activity and act on it through the static accessors below.
      confirmBottomView.setOnConfirmBottomListener(new ConfirmBottomListener(this));
      bonusBottomView.setOnBonusBottomListener(new OrderBonusListener(this));
      
      View content = findViewById(R.id.content);
      View spacerView = findViewById(R.id.spacer);
      View bottomView = findViewById(R.id.bottom_vietlott);
      View fragmentContainer = findViewById(R.id.fragment_container);
      // Receives the same four views that adjustSpacerHeight reads, so spacer sizing is tied to
      // layout passes of the fragment container.
      fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(
            new LayoutHeightListener(this, fragmentContainer, content, bottomView, spacerView));
      
      upgradeManager = new UpgradeManager(this);
      upgradeManager.checkUpgrade();
      
      // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
      // onCreate safe; a sticky CouponHolder already posted is delivered here.
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }
   }
   
   @Override public void onDestroy() {
      super.onDestroy();
      // Cancels the upgrade request started in onCreate so its result does not arrive after
      // destruction.
      upgradeManager.cancelRequest();
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }
   }
   
   @Override public void onResume() {
      super.onResume();
      // The unread order count is fetched only for a logged-in user here, while onDataLoaded
      // fetches it without that check.
      if (presenter.isLoggedIn()) {
         LotteryApi.orderCount(POWER, new UnreadCountCallback(this));
      }
   }
   
   @Override public void onStart() {
      super.onStart();
      // Pairs with onStop, which cancels the bar's countdown; the selection is refreshed only
      // while the bar is shown.
      if (confirmBottomView.getVisibility() == View.VISIBLE) {
         confirmBottomView.refreshSelection();
      }
      // Skips the fetch once wallet info is held; order submit and recharge results reload it
      // explicitly.
      if (walletInfo == null) {
         loadWalletInfo();
      }
   }
   
   @Override public void onStop() {
      super.onStop();
      confirmBottomView.cancelCountDown();
   }
   
   @NonNull @Override public View createContentView() {
      return findViewById(R.id.content);
   }
   
   @Override public KenoConfigPresenter createPresenter() {
      return new KenoConfigPresenter();
   }
   
   /**
    * After the config loads this resets the bet fragment, logs a BUY stat and fetches the order
    * count, then forces a contact form when the user has orders but no saved contact.
    */
   @Override public void onDataLoaded(KenoInitConfig data) {
      showBetFragment();
      
      StatsLogger.log(getApplicationContext(), StatsLogger.StatsEvent.BUY, LOTTERY_TYPE_PARAM, POWER);
      LotteryApi.orderCount(POWER, new UnreadCountCallback(this));
      
      if (data.getUserContact() == null && data.getUserOrderCount() > 0) {
         View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
               inflate(R.layout.keno_dialog_submit_contact, null);
         final AlertDialog dialog = Logger.createDialog(this, false);
         dialog.setView(view, 0, 0, 0, 0);
         dialog.setCanceledOnTouchOutside(false);
         // The dialog cannot be dismissed by an outside touch, and cancelling it with back leaves
         // the screen through onBackPressed.
         dialog.setOnCancelListener(di -> onBackPressed());
         final EditText nameView = view.findViewById(R.id.edt_name);
         final EditText phoneView = view.findViewById(R.id.edt_phone);
         view.findViewById(R.id.sure).setOnClickListener(v -> {
            String name = nameView.getText().toString();
            // An empty name or phone leaves the dialog open with no message.
            if (TextUtils.isEmpty(name)) return;
            
            String phone = phoneView.getText().toString();
            if (TextUtils.isEmpty(phone)) return;
            
            // Shows the progress dialog, then hands the name, phone and contact dialog to
            // ContactSaveCallback.
            showVersionDialog(null, false);
            LotteryApi.saveContact(name, phone, new ContactSaveCallback(this, name, phone, dialog));
         });
         
         Window window = dialog.getWindow();
         WindowManager.LayoutParams layoutParams = Logger.getLayoutParams(Gravity.NO_GRAVITY, window, dialog);
         Context context = Logger.getDialogContext(window, layoutParams, dialog);
         DisplayMetrics metrics = Logger.getDisplayMetrics(dialog);
         // Width is min(screen width − 2×23dp, 320dp); at density 1 on a 360px-wide screen that is
         // min(314, 320) = 314px, while wide screens stop at 320dp.
         layoutParams.width = Math.min(metrics.widthPixels - (int) Logger.applyDimension(context,
               TypedValue.COMPLEX_UNIT_DIP, 23) * 2, (int) Logger.applyDimension(context,
               TypedValue.COMPLEX_UNIT_DIP, 320));
         layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
         window.setAttributes(layoutParams);
      }
   }
   
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // On a successful submit the result either moves to a later issue with repeated records or,
      // failing that, resets the current draw; either way the presenter is cleared.
      if (requestCode == REQUEST_CODE_ORDER_SUBMIT) {
         if (resultCode == Activity.RESULT_OK) {
            boolean jump_next_issue = data.getBooleanExtra(EXTRA_NEXT_KENO, false);
            int issueId = data.getIntExtra(EXTRA_KENO_ID, 0);
            // Both the next-issue flag and a positive issue id are needed; an id of 0, the default
            // when the extra is absent, falls through to the reset path.
            if (jump_next_issue && issueId > 0) {
               Parcelable[] repeats = data.getParcelableArrayExtra(EXTRA_RECORDS);
               List<BetRecord> records = null;
               // With no records array the issue fragment receives null and opens with no repeated
               // picks.
               if (repeats != null) {
                  records = new ArrayList<>();
                  for (Parcelable repeat : repeats) {
                     records.add((BetRecord) repeat);
                  }
               }
               showIssueFragment(issueId, true, records);
            } else {
               KenoOrderStatus status = data.getParcelableExtra(EXTRA_ORDER_STATUS);
               if (status != null) {
                  // Overwrites the saved draft for the submitted draw with an empty list before
                  // the fresh bet fragment is shown.
                  LotteryPages.savePowerDraft(this, status.getDrawId(), Collections.<BetRecord>emptyList());
                  showBetFragment();
               }
               
               loadWalletInfo();
            }
   
            presenter.clear();
         }
      } else if (requestCode == REQUEST_CODE_LOGIN) {
         if (resultCode == Activity.RESULT_OK) {
            // A successful login reruns placeOrder, which reads the fragment's records and
            // selection again.
            placeOrder();
         }
      } else if (requestCode == REQUEST_CODE_WALLET_RECHARGE) {
         // Wallet info is reloaded after the recharge screen whatever its result code.
         loadWalletInfo();
      }
   }
   
   @Override public void onClick(View v) {
      if (v == walletBalanceView) {
         // walletInfo may still be null here if WalletCallback has not yet delivered.
         startActivityForResult(WalletActivity.newIntent(this, walletInfo), REQUEST_CODE_WALLET);
      } else if (v.getId() == R.id.tv_recharge) {
         startActivityForResult(new Intent(v.getContext(), WalletRechargeStoreActivity.class), REQUEST_CODE_WALLET_RECHARGE);
      } else if (v.getId() == R.id.order_list) {
         LotteryPages.openOrderList(POWER);
      } else if (v.getId() == R.id.bonus) {
         LotteryPages.openBonusPage(POWER);
      }
   }
   
   public final void loadWalletInfo() {
      LotteryApi.walletInfo(new WalletCallback(this));
   }
   
   /**
    * Reads the current fragment as a KenoRecordSource, drops empty records, and pushes the
    * selection and remaining records into the confirm bar before resizing the spacer.
    */
   public void refreshConfirmBottom() {
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
      if (!(fragment instanceof KenoRecordSource)) return;
      KenoRecordSource recordSource = (KenoRecordSource) fragment;
      final List<BetRecord> betRecords = ListStream.of(recordSource.getBetRecords()).filter(record -> !record.isEmpty()).toList();
      KenoSelection selection = recordSource.getSelection();
      // Without a selection the bar keeps its previous content and the spacer is not resized.
      if (selection == null) return;
      // The BET_RECORDS stat fires only while the bar is not yet visible and at least one
      // non-empty record exists.
      if (confirmBottomView.getVisibility() != View.VISIBLE && !betRecords.isEmpty()) {
         StatsLogger.log(getApplicationContext(), StatsLogger.StatsEvent.BET_RECORDS, LOTTERY_TYPE_PARAM, POWER);
      }
      confirmBottomView.updateSelection(selection, betRecords);
      adjustSpacerHeight();
   }
   
   /**
    * Checks run in order: no non-empty records or no selection ends silently, a passed deadline
    * opens the deadline dialog, an empty channel starts login, and only then does the order screen
    * open.
    */
   public void placeOrder() {
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
      if (!(fragment instanceof KenoRecordSource)) return;
      KenoRecordSource recordSource = (KenoRecordSource) fragment;
      List<BetRecord> betRecords = ListStream.of(recordSource.getBetRecords()).filter(record -> !record.isEmpty()).toList();
      if (betRecords.size() == 0) return;
      KenoSelection selection = recordSource.getSelection();
      if (selection == null) return;
      
      // Compares whole seconds: with getStopBetAt 1000 and a clock of 1000500 ms, 1000500 / 1000 =
      // 1000 and 1000 ≤ 1000 opens the deadline dialog.
      if (selection.getStopBetAt() <= System.currentTimeMillis() / 1000) {
         showDeadlineDialog(selection, betRecords);
      } else if (TextUtils.isEmpty(((NavigationService) ComponentRegistry.
            RegistryHolder.instance.getServiceComponent()).getChannel())) {
         startActivityForResult(((NavigationService) ComponentRegistry.
               RegistryHolder.instance.getServiceComponent()).createIntent(this, null),
               REQUEST_CODE_LOGIN);
      } else {
         // Records go into the intent as an array; the result comes back under
         // REQUEST_CODE_ORDER_SUBMIT.
         startActivityForResult(PowerCreateOrderActivity.createIntent(this,
               selection, betRecords.toArray(new BetRecord[0])), REQUEST_CODE_ORDER_SUBMIT);
      }
   }
   
   /**
    * Spacer height = content − fragment container − bottom view, less 62dp while the confirm bar
    * shows; for example 1800 − 1200 − 150 = 450px, and at density 3 with the bar visible 450 − 186
    * = 264px.
    */
   public final void adjustSpacerHeight() {
      View content = findViewById(R.id.content);
      View spacerView = findViewById(R.id.spacer);
      View bottomView = findViewById(R.id.bottom_vietlott);
      View fragmentContainer = findViewById(R.id.fragment_container);
      // The value is not clamped, so it is negative whenever the other views exceed the content
      // height.
      int height = content.getHeight() - fragmentContainer.getHeight() - bottomView.getHeight();
      if (confirmBottomView.getVisibility() == View.VISIBLE) {
         height -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62, getResources().getDisplayMetrics());
      }
      spacerView.getLayoutParams().height = height;
   }
   
   public final void showBetFragment() {
      // Committing a fragment transaction after the state is saved throws IllegalStateException,
      // so the reset is skipped then.
      if (isStateSaved()) return;
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
      // A BetRecordsFragment already in place is kept and cleared through KenoRecordSource;
      // anything else is replaced, and both bottom bars are hidden.
      if (!(fragment instanceof BetRecordsFragment)) {
         BaseFragment newFragment;
         // An unused FIRST_1000D coupon selects the CouponBetRecordsFragment variant. showIssueFragment
         // uses the same rule.
         if (LotteryApp.coupon != null && !LotteryApp.coupon.isUsed()
               && LotteryCoupon.CouponType.FIRST_1000D == LotteryApp.coupon.getCouponType()) {
            newFragment = new CouponBetRecordsFragment();
         } else {
            newFragment = new BetRecordsFragment();
         }
         getSupportFragmentManager().beginTransaction()
               .replace(R.id.fragment_container, newFragment).commit();
         confirmBottomView.setVisibility(View.GONE);
         bonusBottomView.setVisibility(View.GONE);
         adjustSpacerHeight();
      } else {
         KenoRecordSource source = (KenoRecordSource) fragment;
         source.clear();
      }
   }
   
   @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
   public void handleEvent(CouponHolder holder) {
      // Returning early also leaves the sticky event in place for a later subscriber.
      if (destroyed) return;
      // The showed flag on the coupon keeps the dialog from opening twice for the same coupon.
      if (!holder.coupon.isShowed()) {
         CouponDialog dialog = new CouponDialog(this);
         dialog.listener = new PowerCouponConfirmListener(this);
         dialog.show(holder.coupon);
         
         holder.coupon.setShowed(true);
         LotteryPages.setCouponDialogOpen(getApplicationContext(), true);
      }
      // Removing the sticky event stops it from being delivered again on the next registration.
      EventBus.getDefault().removeStickyEvent(holder);
   }
   
   /**
    * Always replaces the fragment, unlike showBetFragment; the issue id, next-issue flag and
    * optional records array go in as arguments under the same keys in both branches.
    */
   public void showIssueFragment(long issueId, boolean nextIssue, List<BetRecord> betRecords) {
      if (isStateSaved()) return;
      
      BetRecord[] records = null;
      if (betRecords != null) {
         records = betRecords.toArray(new BetRecord[0]);
      }
      
      Fragment newFragment;
      // Same coupon rule as showBetFragment for choosing the coupon fragment.
      if (LotteryApp.coupon != null && !LotteryApp.coupon.isUsed()
            && LotteryCoupon.CouponType.FIRST_1000D == LotteryApp.coupon.getCouponType()) {
         newFragment = new CouponBetRecordsFragment();
         Bundle args = new Bundle();
         args.putLong(EXTRA_ISSUE_ID, issueId);
         args.putBoolean(EXTRA_NEXT_ISSUE, nextIssue);
         if (records != null) {
            args.putParcelableArray(EXTRA_RECORDS, records);
         }
         newFragment.setArguments(args);
      } else {
         newFragment = new BetRecordsFragment();
         Bundle args = new Bundle();
         args.putLong(EXTRA_ISSUE_ID, issueId);
         args.putBoolean(EXTRA_NEXT_ISSUE, nextIssue);
         if (records != null) {
            args.putParcelableArray(EXTRA_RECORDS, records);
         }
         newFragment.setArguments(args);
      }
      
      getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, newFragment).commit();
      confirmBottomView.setVisibility(View.GONE);
      bonusBottomView.setVisibility(View.GONE);
      adjustSpacerHeight();
   }
   
   /**
    * Offered when betting on the selection has closed; confirming moves to the issue after the
    * selection id.
    */
   public void showDeadlineDialog(KenoSelection selection, List<BetRecord> betRecords) {
      View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.keno_dialog_deadline, null);
      final AlertDialog dialog = Logger.createDialog(this, true);
      dialog.setView(view, 0, 0, 0, 0);
      dialog.setCanceledOnTouchOutside(true);
      
      final CheckBox checkBox = view.findViewById(R.id.checkbox);
      // Checked by default, so the picks are carried over unless the user clears the box.
      checkBox.setChecked(true);
      
      view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
      
      view.findViewById(R.id.sure).setOnClickListener(v -> {
         // Records pass only while the box is checked; otherwise the issue fragment receives null.
         showIssueFragment(selection.getId(), true, checkBox.isChecked() ? betRecords : null);
         dialog.dismiss();
      });
      
      Window window = dialog.getWindow();
      WindowManager.LayoutParams layoutParams = Logger.getLayoutParams(Gravity.NO_GRAVITY, window, dialog);
      Context context = Logger.getDialogContext(window, layoutParams, dialog);
      DisplayMetrics metrics = Logger.getDisplayMetrics(dialog);
      // Width is min(screen width − 2×20dp, 340dp); at density 1 on a 360px-wide screen that gives
      // min(320, 340) = 320px.
      layoutParams.width = Math.min(metrics.widthPixels - (int) Logger.applyDimension(context,
            TypedValue.COMPLEX_UNIT_DIP, 20) * 2, (int) Logger.applyDimension(context,
            TypedValue.COMPLEX_UNIT_DIP, 340));
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      window.setAttributes(layoutParams);
   }
   
   /**
    * Static helper that receives the activity; the message comes from the global config's store
    * only when both config and store are non-null, else the layout's own text stays.
    */
   public static void showStoreNotOpenDialog(PowerActivity activity) {
      View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.keno_dialog_store_not_open, null);
      final AlertDialog dialog = Logger.createDialog(activity, true);
      dialog.setView(view, 0, 0, 0, 0);
      dialog.setCanceledOnTouchOutside(true);
      
      TextView messageView = view.findViewById(R.id.tv_message);
      if (LotteryApp.config != null && LotteryApp.config.getStore() != null) {
         messageView.setText(LotteryApp.config.getStore().getOpeningDesc());
      }
      view.findViewById(R.id.sure).setOnClickListener(v -> dialog.dismiss());
      
      Window window = dialog.getWindow();
      WindowManager.LayoutParams layoutParams = Logger.getLayoutParams(Gravity.NO_GRAVITY, window, dialog);
      Context context = Logger.getDialogContext(window, layoutParams, dialog);
      DisplayMetrics metrics = Logger.getDisplayMetrics(dialog);
      layoutParams.width = Math.min(metrics.widthPixels - (int) Logger.applyDimension(context,
            TypedValue.COMPLEX_UNIT_DIP, 20) * 2, (int) Logger.applyDimension(context,
            TypedValue.COMPLEX_UNIT_DIP, 340));
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      window.setAttributes(layoutParams);
   }

    // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
    public static BetRecordConfirmBottomView getConfirmBottomView(PowerActivity a) {
        return a.confirmBottomView;
    }

    public static TextView getOrderBadgeView(PowerActivity a) {
        return a.orderBadgeView;
    }

    public static TextView getWalletBalanceView(PowerActivity a) {
        return a.walletBalanceView;
    }

    public static void setWalletInfo(PowerActivity a, WalletInfo value) {
        a.walletInfo = value;
    }

    public static boolean isDestroyed(PowerActivity a) {
        // Reads the destroyed flag inherited from the base activity.
        return a.destroyed;
    }

    public static void refreshCurrentFragment(PowerActivity a) {
        // Delegates to showBetFragment, so the current bet fragment is either cleared or replaced.
        a.showBetFragment();
    }
}
