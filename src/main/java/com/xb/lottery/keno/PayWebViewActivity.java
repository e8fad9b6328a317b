/*
 * Loads a payment page for one order in a BridgeWebView, then waits for the payment app to return
 * through a deep link. onNewIntent reads the callback's errorCode. On success it marks the order
 * paid and queries its status through LotteryApi with a PayStatusCallback. On failure it returns
 * RESULT_CANCELED with the code and closes. PayStatusCallback and PayCallbackClient receive this
 * activity, and the static methods let them show the loading, done or timeout states, set fields
 * and finish the screen. The paid flag decides what back does, and paymentSubscription holds the
 * current status request so onDestroy can cancel it.
 */
package com.xb.lottery.keno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.keno.LotteryApi;
import app.keno.LotteryPages;
import com.xb.lottery.net.bean.KenoOrderStatus;
import com.xb.lottery.stats.KenoEvent;

import app.util.Logger;
import app.stats.StatsEvent;
import app.stats.Stats;
import app.ui.ToolbarActivity;
import app.util2.AppUtils;
import app.util.UrlBuilder;
import app.web.BridgeWebView;
import app.ui.common.ToastHelper;
import app.keno.ui.PayCallbackClient;
import app.keno.ui.PayStatusCallback;
import app.lottery.analytics.StatsLogger;
import com.zhy.http.okhttp.request.RequestCall;

public class PayWebViewActivity extends ToolbarActivity {

   public ProgressBar progressBar;
   public BridgeWebView webView;
   public ViewStub paymentDoneStub;
   public ViewStub paymentTimeoutStub;

   /**
    * The order id comes from extra.order_id and is 0 when that extra is missing. It is used in
    * every stats event and status query.
    */
   public long orderId;
   public String url;

   /**
    * This must be set through setOrderStatus before showDone or showTimeout, because both read it
    * without a null check.
    */
   public KenoOrderStatus orderStatus;
   public RequestCall paymentSubscription;
   /**
    * Set after a successful callback. Once true, the cancel dialog no longer appears.
    */
   public boolean paid;

   @Override
   public void onBackPressed() {
      // While unpaid, back opens a confirmation dialog instead of leaving. Once paid, the press
      // does nothing here, and the screen is left through the done buttons or finishActivity.
      if (!paid) {
         // inflate dialog view
         LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View dialogView = inflater.inflate(R.layout.keno_dialog_cancel_pay, null);

         final AlertDialog dialog = Logger.createDialog(this, true);
         dialog.setView(dialogView, 0, 0, 0, 0);
         dialog.setCanceledOnTouchOutside(true);
         // Cancel logs pay_order_cancel and leaves through the base onBackPressed, which skips
         // this override so the dialog does not open again. The sure button just closes the dialog
         // and stays on the page.
         dialogView.findViewById(R.id.cancel).setOnClickListener(v -> {
            Stats.saveEvents(new StatsEvent[]{new KenoEvent("pay_order", "pay_order_cancel", null,
                  "order_id", orderId)});
            superOnBackPressed();
            dialog.dismiss();
         });
         dialogView.findViewById(R.id.sure).setOnClickListener(v -> dialog.dismiss());

         // set dialog window size
         Window window = dialog.getWindow();
         WindowManager.LayoutParams lp = Logger.getLayoutParams(0, window, dialog);
         Context context = Logger.getDialogContext(window, lp, dialog);
         // The width is the screen width minus 43 dip on each side, capped at 320 dip. For
         // example, at 1080 px and 3 px per dip: 1080 − 258 = 822 against 960, which gives 822 px.
         int minimumWidth = Logger.getDisplayMetrics(dialog).widthPixels - (int) Logger.toPixels(context,
               TypedValue.COMPLEX_UNIT_DIP, 43.0F) * 2;
         int maximumWidth = (int) Logger.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 320.0F);
         lp.width = Math.min(minimumWidth, maximumWidth);
         lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
         window.setAttributes(lp);
      }
   }

   // Super methods
   // ----------------------------------------------------------------------------------------------------------

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // retrieve extras
      orderId = getIntent().getLongExtra("extra.order_id", 0L);
      // The url may be null when the extra is absent. It is passed as is to loadUrl below.
      url = getIntent().getStringExtra("extra.url");

      super.onCreate(savedInstanceState);
      setContentView(R.layout.keno_activity_pay_webview);

      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.mipmap.keno_ic_actionbar_back);

      Window window = getWindow();
      // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         window.setStatusBarColor(Color.parseColor("#E2131B"));
      }

      setTitle("");

      webView = new BridgeWebView(this);
      progressBar = (ProgressBar) findViewById(R.id.progress);
      paymentDoneStub = (ViewStub) findViewById(R.id.payment_done);
      paymentTimeoutStub = (ViewStub) findViewById(R.id.payment_timeout);

      FrameLayout container = (FrameLayout) findViewById(R.id.framelayout);
      // Index 0 puts the web view beneath the progress bar and stubs already in the FrameLayout,
      // so those draw on top of it.
      container.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
      webView.attach(this, null, progressBar);
      // PayCallbackClient receives this activity, so it can call back into it while pages load.
      webView.setWebViewClient(new PayCallbackClient(this));
      webView.setBackgroundColor(Color.TRANSPARENT);
      webView.loadUrl(url);

      Stats.saveEvents(new StatsEvent[]{new KenoEvent("pay_order", "enter_order_pay_page", null,
            "order_id", orderId)});
   }

   @Override
   public void onDestroy() {
      // The web view is taken out of its parent and has JavaScript turned off before destroy, then
      // the field is cleared.
      ViewParent parent = webView.getParent();
      if (parent instanceof ViewGroup) {
         ((ViewGroup) parent).removeView(webView);
      }

      webView.getSettings().setJavaScriptEnabled(false);
      webView.removeAllViews();
      webView.destroy();
      webView = null;

      // Any status request still in flight is cancelled during teardown.
      if (paymentSubscription != null) {
         paymentSubscription.cancel();
         paymentSubscription = null;
      }
      super.onDestroy();
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);

      Uri uri = intent.getData();
      String url = uri == null ? null : uri.toString();
      // Only intents whose data starts with the pay callback prefix are handled. Any other new
      // intent is ignored.
      if (url != null && url.startsWith("ilikekenopay://keno/pay/callback")) {
         int errorCode = UrlBuilder.getIntParam(uri, "errorCode", -1);
         // -1 is the fallback passed to getIntParam, so a callback with no errorCode counts as
         // success, the same as 0. For example, errorCode=5 goes to the failure branch.
         if (errorCode == - 1 || errorCode == 0) {
            Stats.saveEvents(new StatsEvent[]{new KenoEvent("pay_order", "pay_order_success", null,
                  "order_id", orderId)});

            // Setting paid turns off the cancel dialog. The up arrow is hidden and the spinner
            // shown while the status is queried.
            paid = true;
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            progressBar.setVisibility(View.VISIBLE);

            // query payment status
            paymentSubscription = LotteryApi.orderStatus(orderId, new PayStatusCallback(this));
         } else {
            Stats.saveEvents(new StatsEvent[]{new KenoEvent("pay_order", "pay_order_fail", null,
                  "order_id", orderId)});
            ToastHelper.showError(this, getResources().getString(R.string.keno_pay_failed), Toast.LENGTH_LONG);

            Intent payIntent = new Intent();
            // The failure code goes back to the caller. For example, 5 is returned as
            // extra.error_code 5 with RESULT_CANCELED.
            payIntent.putExtra("extra.error_code", errorCode);
            setResult(Activity.RESULT_CANCELED, payIntent);

            superFinish();
         }
      }
   }

   // Methods
   // ----------------------------------------------------------------------------------------------------------

   private void superFinish() {
      // Lambdas and static methods call this to reach the base class's finish.
      super.finish();
   }

   private void superOnBackPressed() {
      // This calls the base onBackPressed directly, skipping this class's override and its
      // confirmation dialog.
      super.onBackPressed();
   }

   public static void showLoading(PayWebViewActivity activity) {
      activity.progressBar.setVisibility(View.VISIBLE);
      // Starts another status query with a new PayStatusCallback. The new request replaces
      // whatever was stored before.
      activity.paymentSubscription = LotteryApi.orderStatus(activity.orderId, new PayStatusCallback(activity));
   }

   public static void showDone(PayWebViewActivity activity) {
      // hide webview
      activity.webView.setVisibility(View.GONE);

      // inflate done view
      View rootView = activity.paymentDoneStub.inflate();
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

      TextView orderIdText = (TextView) rootView.findViewById(R.id.tv_order_id);
      TextView issueText = (TextView) rootView.findViewById(R.id.tv_issue);
      TextView orderTimeText = (TextView) rootView.findViewById(R.id.tv_order_time);

      // set content
      orderIdText.setText(String.valueOf(activity.orderStatus.getOrderId()));
      issueText.setText("Keno " + LotteryPages.issueText(activity.orderStatus.getOrderId()));
      // The created-at value is multiplied by 1000 before formatting.
      orderTimeText.setText(PaymentActivity.formatDateTime(activity.orderStatus.getOrderCreatedAt() * 1000L));

      // Done returns RESULT_OK with no data and leaves through the base back handling.
      rootView.findViewById(R.id.btn_done).setOnClickListener(v -> {
         activity.setResult(RESULT_OK);
         activity.superOnBackPressed();
      });

      // StatsLogger
      StatsLogger.logEvent(activity.getApplicationContext(),
            StatsLogger.StatsEvent.PAYMENT_SUCCESS,
            "lottery_type",
            activity.orderStatus.getLotteryType(),
            "payment", "momo");
   }

   public static void showTimeout(PayWebViewActivity activity) {
      // hide webview
      activity.webView.setVisibility(View.GONE);

      // inflate timeout view
      View rootView = activity.paymentTimeoutStub.inflate();
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

      // get views
      TextView timeoutIssueText = (TextView) rootView.findViewById(R.id.tv_timeout_issue);
      TextView timeoutMessageText = (TextView) rootView.findViewById(R.id.tv_timeout_message);
      TextView orderIdText = (TextView) rootView.findViewById(R.id.tv_order_id);
      TextView issueText = (TextView) rootView.findViewById(R.id.tv_issue);
      TextView orderTimeText = (TextView) rootView.findViewById(R.id.tv_order_time);

      // set content
      String issue = LotteryPages.issueText(activity.orderStatus.getOrderId());
      timeoutIssueText.setText(activity.getResources().getString(R.string.keno_pay_timeout_issue_format, issue));
      // The total bet is formatted as currency and placed into the timeout message.
      String vnd = AppUtils.formatCurrency((Context) activity, (double) activity.orderStatus.getTotalBetVnd());
      timeoutMessageText.setText(
            activity.getResources().getString(R.string.keno_pay_momo_timeout_message_format,
                  vnd));
      orderIdText.setText(String.valueOf(activity.orderStatus.getOrderId()));
      issueText.setText("Keno " + issue);
      orderTimeText.setText(PaymentActivity.formatDateTime(activity.orderStatus.getOrderCreatedAt() * 1000L));

      // set listener
      rootView.findViewById(R.id.btn_done).setOnClickListener(v -> {
         // Done returns RESULT_OK with extra.order_refund set to true, leaves the screen, then
         // opens the order detail.
         Intent data = new Intent();
         data.putExtra("extra.order_refund", true);
         activity.setResult(RESULT_OK, data);
         activity.superOnBackPressed();

         LotteryPages.openOrderDetail(activity.orderId);
      });

      // StatsLogger
      StatsLogger.logEvent(activity.getApplicationContext(),
            StatsLogger.StatsEvent.PAYMENT_FAILED,
            "lottery_type",
            activity.orderStatus.getLotteryType(),
            "payment", "momo");
   }

   public static Intent createIntent(Context context, long orderId, String url) {
      // The key handed to Logger.newIntent and the extra.url key match the names onCreate reads.
      Intent intent = Logger.newIntent(context, PayWebViewActivity.class, "extra.order_id", orderId);
      intent.putExtra("extra.url", url);
      return intent;
   }

    // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
    public static long getOrderId(PayWebViewActivity a) {
        return a.orderId;
    }

    public static ProgressBar getProgressBar(PayWebViewActivity a) {
        return a.progressBar;
    }

    public static boolean isDestroyed(PayWebViewActivity a) {
        return a.destroyed;
    }

    /**
     * This must run before showDone or showTimeout.
     */
    public static void setOrderStatus(PayWebViewActivity a, KenoOrderStatus value) {
        a.orderStatus = value;
    }

    public static void setPaid(PayWebViewActivity a, boolean value) {
        a.paid = value;
    }

    public static void setSubscription(PayWebViewActivity a, RequestCall value) {
        // This replaces the stored request without cancelling the previous one.
        a.paymentSubscription = value;
    }

   // Closes the screen for the pay callback client.
   public static void finishActivity(PayWebViewActivity a) {
      // Closes the screen through the base finish, the same way the failure path in onNewIntent
      // does.
      a.superFinish();
   }
}
