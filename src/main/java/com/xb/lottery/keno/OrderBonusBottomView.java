/*
 * Shows a bottom bar for one keno order: either a waiting panel that counts down to the bonus
 * time, or a result panel with follow-up buttons. bindOrder stores the order, picks a panel from
 * its status and starts one of two CountDownTimers. Attaching restarts the bonus countdown for
 * orders without a result, and detaching cancels both timers. The timer classes
 * OrderBonusCountdown and OrderNextCountdown reach the text, button, listener, order and timer
 * fields through the static accessors at the end. Each button click first opens the order page,
 * then reports the order's draw id to the BonusBottomListener.
 */
package com.xb.lottery.keno;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.keno.LotteryPages;
import com.xb.lottery.net.bean.KenoOrderStatus;

import app.keno.ui.OrderBonusCountdown;
import app.keno.ui.OrderNextCountdown;

public class OrderBonusBottomView extends LinearLayout {

   public View waitBonusView;
   public TextView waitBonusText;
   public Button buyAppendButton;
   public Button buyNextButton;
   public View bonusView;
   public Button nextButton;

   /**
    * The order stays null until bindOrder runs. While it is null, the click handlers and
    * refreshBonusCountdown do nothing.
    */
   public KenoOrderStatus orderStatus;

   /**
    * bonusCountdown runs while the result is pending. waitCountdown runs for 120 seconds once the
    * result panel is shown.
    */
   public CountDownTimer bonusCountdown;
   public CountDownTimer waitCountdown;

   public BonusBottomListener listener;

   // Constructors
   // ----------------------------------------------------------------------------------------------------------

   public OrderBonusBottomView(Context context) {
      super(context);
      initView(context);
   }

   public OrderBonusBottomView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      initView(context);
   }

   public OrderBonusBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView(context);
   }

   // Lifecycle
   // ----------------------------------------------------------------------------------------------------------

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The remaining seconds are worked out again from the current clock, so a view reattached
      // later resumes with the right value.
      refreshBonusCountdown();
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Cancelling both timers stops them from updating this view after it has left the window.
      cancelBonusCountdown();
      cancelWaitCountdown();
   }

   // Methods
   // ----------------------------------------------------------------------------------------------------------

   public void setOnBonusBottomListener(BonusBottomListener listener) {
      this.listener = listener;
   }

   public final void initView(Context context) {
      inflate(context, R.layout.keno_order_bonus_bottom, this);
      waitBonusView = findViewById(R.id.wait_bonus);
      waitBonusText = (TextView) findViewById(R.id.tv_wait_bonus);
      buyAppendButton = (Button) findViewById(R.id.btn_buy_append);
      buyNextButton = (Button) findViewById(R.id.btn_buy_next);
      bonusView = findViewById(R.id.bonus);
      nextButton = (Button) findViewById(R.id.btn_next);

      // Both buy buttons act the same way: they open the order page for the bound order id, then
      // call onBuyAppend with its draw id. Nothing happens before both bindOrder and
      // setOnBonusBottomListener have run.
      buyAppendButton.setOnClickListener(v -> {
         if (listener != null && orderStatus != null) {
            LotteryPages.skipShowOrder(v.getContext(), orderStatus.getOrderId());
            listener.onBuyAppend(orderStatus.getDrawId());
         }
      });
      buyNextButton.setOnClickListener(v -> {
         if (listener != null && orderStatus != null) {
            LotteryPages.skipShowOrder(v.getContext(), orderStatus.getOrderId());
            listener.onBuyAppend(orderStatus.getDrawId());
         }
      });
      // This button follows the same guard and order-page step as the buy buttons, but reports
      // onNextDraw.
      nextButton.setOnClickListener(v -> {
         if (listener != null && orderStatus != null) {
            LotteryPages.skipShowOrder(v.getContext(), orderStatus.getOrderId());
            listener.onNextDraw(orderStatus.getDrawId());
         }
      });
   }

   public final void startWaitCountdown(int seconds) {
      // Any earlier timer is cancelled first, so two never tick at once. For zero or negative
      // seconds, the cancelled timer stays in the field and no new one starts.
      if (waitCountdown != null) {
         waitCountdown.cancel();
      }
      if (seconds <= 0) {
         return;
      }
      // The timer gets its total in milliseconds and a 500 ms step. For example, 120 seconds
      // becomes 120000.
      waitCountdown = new OrderNextCountdown(this, seconds * 1000, 500);
      waitCountdown.start();
   }

   public void cancelWaitCountdown() {
      if (waitCountdown != null) {
         waitCountdown.cancel();
         waitCountdown = null;
      }
   }

   public void refreshBonusCountdown() {
      // Orders that already have a result get no countdown.
      if (orderStatus != null && !orderStatus.isResult()) {
         // Integer division truncates: a bonus time 90,700 ms ahead gives 90 seconds. A bonus time
         // already passed gives zero or less, which startBonusCountdown shows as 00:00.
         startBonusCountdown((int) ((orderStatus.getBonusTimeMillis() - System.currentTimeMillis()) / 1000));
      }
   }

   public void cancelBonusCountdown() {
      if (bonusCountdown != null) {
         bonusCountdown.cancel();
         bonusCountdown = null;
      }
   }

   public final void startBonusCountdown(int seconds) {
      if (bonusCountdown != null) {
         bonusCountdown.cancel();
      }
      if (seconds <= 0) {
         // With no time left, no timer starts. The text is set once, with "00:00" placed into the
         // format string.
         String text = String.format("%02d:%02d", 0, 0);
         String format = getResources().getString(R.string.keno_order_bonus_time_format, text);
         SpannableString content = new SpannableString(format);
         // indexOf finds where "00:00" landed in the formatted string, so the orange span covers
         // only those characters.
         int index = format.indexOf(text);
         content.setSpan(new ForegroundColorSpan(Color.parseColor("#FD9926")), index, index + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
         waitBonusText.setText(content);
         return;
      }
      bonusCountdown = new OrderBonusCountdown(this, seconds * 1000, 500);
      bonusCountdown.start();
   }

   public void bindOrder(KenoOrderStatus order) {
      orderStatus = order;

      // This local shadows the field. It holds the status enum, while the field holds the whole
      // order.
      KenoOrderStatus.OrderStatus orderStatus = order.getOrderStatus();
      // This branch and the WAIT_BONUS branch below set the same state: the result panel, an
      // enabled next button and a 120-second wait countdown.
      if (KenoOrderStatus.OrderStatus.NO_BONUS == orderStatus ||
            KenoOrderStatus.OrderStatus.BONUS_PAID == orderStatus) {
         waitBonusView.setVisibility(GONE);
         bonusView.setVisibility(VISIBLE);
         nextButton.setText(R.string.keno_order_next);
         nextButton.setEnabled(true);
         startWaitCountdown(120);
      } else if (KenoOrderStatus.OrderStatus.WAIT_BONUS == orderStatus) {
         waitBonusView.setVisibility(GONE);
         bonusView.setVisibility(VISIBLE);
         nextButton.setText(R.string.keno_order_next);
         nextButton.setEnabled(true);
         startWaitCountdown(120);
      } else {
         // Any other status, null included, shows the waiting panel and counts down to the order's
         // bonus time.
         waitBonusView.setVisibility(VISIBLE);
         bonusView.setVisibility(GONE);
         startBonusCountdown((int) ((order.getBonusTimeMillis() - System.currentTimeMillis()) / 1000));
      }
   }

   public interface BonusBottomListener {

      void onBuyAppend(long drawId);

      void onNextDraw(long drawId);
   }

   // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
   public static TextView getWaitBonusText(OrderBonusBottomView a) {
      return a.waitBonusText;
   }

   public static Button getNextButton(OrderBonusBottomView a) {
      return a.nextButton;
   }

   public static BonusBottomListener getListener(OrderBonusBottomView a) {
      return a.listener;
   }

   public static KenoOrderStatus getOrderStatus(OrderBonusBottomView a) {
      return a.orderStatus;
   }

   /**
    * These setters let the countdown classes replace or clear the timer fields from outside.
    */
   public static void setBonusCountdown(OrderBonusBottomView a, CountDownTimer value) {
      a.bonusCountdown = value;
   }

   public static void setWaitCountdown(OrderBonusBottomView a, CountDownTimer value) {
      a.waitCountdown = value;
   }
}
