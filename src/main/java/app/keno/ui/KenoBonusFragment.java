/*
 * Shows one keno order's ticket, draw result and payout, and keeps that view current while the
 * draw is pending. onCreate reads a keno id, an order id and an optional parceled KenoOrderStatus
 * from the arguments. onViewCreated binds the widgets, asks the server for the status (keno id
 * first, otherwise order id) and, if a status was passed in, renders it at once through bindOrder.
 * bindOrder redraws everything from orderStatus and decides whether the countdown timer and the
 * 5-second polling subscription run. Those two share the countDownTimer, bonusSubscription and
 * polling fields with the lifecycle methods: onStart restarts the countdown, onStop cancels it and
 * onDestroy disposes the subscription.
 */
package app.keno.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.keno.LotteryApi;
import app.keno.LotteryPages;
import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.keno.MarqueeProgressView;
import com.xb.lottery.keno.PayWebViewActivity;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoOrderStatus;
import com.xb.lottery.net.bean.StoreInfo;

import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.ui.BaseFragment;
import app.util.CompatUtils;
import app.util2.AppUtils;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class KenoBonusFragment extends BaseFragment implements View.OnClickListener {

    public MarqueeProgressView progressView;

    public TextView issueText;

    public TextView statusText;

    public View bonusTimeView;

    public TextView bonusMinText;

    public TextView bonusSecText;

    public TextView orderTimeText;

    public LinearLayout betRecordsContainer;

    public View orderStatusView;

    public TextView orderStatusText;

    public Button actionButton;

    /**
     * Counts down to the draw time; it is cancelled in onStop and when a result arrives, and
     * rebuilt by startBonusCountdown and onStart.
     */
    public CountDownTimer countDownTimer;

    public View bonusResultView;

    public TextView bonusResultTitle;

    public View bonusResultPromptView;

    public View grandPrizePromptView;

    public TextView storeNameText;

    public TextView storeAddressText;

    public Button continueButton;

    public View bonusResultDiffView;

    public LinearLayout diffsContainer;

    /**
     * Read from the arguments; 0 when absent, which makes onViewCreated skip the lookup by order
     * id.
     */
    public long orderId;

    /**
     * Read from the arguments; when above 0 it takes precedence over orderId for the first status
     * request.
     */
    public long kenoId;

    /**
     * The status currently on screen. bindOrder renders only this field, and onClick does nothing
     * while it is null.
     */
    public KenoOrderStatus orderStatus;

    /**
     * The interval subscription from startPolling. It is non-null only while polling runs and is
     * disposed by cancelPolling or onDestroy.
     */
    public Disposable bonusSubscription;

    /**
     * Lets bindOrder and startBonusCountdown skip startPolling when a poll is already under way.
     */
    public boolean polling = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        progressView = (MarqueeProgressView) view.findViewById(R.id.progressView);
        issueText = (TextView) view.findViewById(R.id.tv_issue);
        statusText = (TextView) view.findViewById(R.id.tv_bonus_status);
        bonusTimeView = view.findViewById(R.id.bonus_time);
        bonusMinText = (TextView) view.findViewById(R.id.tv_bonus_time_min);
        bonusSecText = (TextView) view.findViewById(R.id.tv_bonus_time_sec);
        orderTimeText = (TextView) view.findViewById(R.id.tv_order_time);
        betRecordsContainer = (LinearLayout) view.findViewById(R.id.bet_records_container);
        orderStatusView = view.findViewById(R.id.order_status);
        orderStatusText = (TextView) view.findViewById(R.id.tv_order_status);
        actionButton = (Button) view.findViewById(R.id.btn_order_action);

        bonusResultView = view.findViewById(R.id.bonus_result);
        bonusResultTitle = (TextView) view.findViewById(R.id.tv_bonus_result_title);
        bonusResultPromptView = view.findViewById(R.id.bonus_result_prompt);
        grandPrizePromptView = view.findViewById(R.id.bonus_result_grand_prize_prompt);
        storeNameText = (TextView) view.findViewById(R.id.tv_store_name);
        storeAddressText = (TextView) view.findViewById(R.id.tv_store_address);
        continueButton = (Button) view.findViewById(R.id.btn_continue);
        bonusResultDiffView = view.findViewById(R.id.bonus_result_diff);
        diffsContainer = (LinearLayout) view.findViewById(R.id.diffs_container);

        actionButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        view.findViewById(R.id.btn_diff_continue).setOnClickListener(this);

        // Passes 0 here; the continue buttons pass the real order id to the same call.
        LotteryPages.skipShowOrder(getContext(), 0L);


        // Only one request is sent. A positive keno id wins and queries by keno id, a positive
        // order id goes through fetchOrder, and when both are 0 nothing is fetched and only a
        // status from the arguments can fill the screen.
        if (kenoId > 0) {
            OrderStatusCallback callback = new OrderStatusCallback(this);
            Map<String, Object> params = new HashMap<>();
            params.put("keno_id", kenoId);
            ((NavigationService) ComponentRegistry.Holder.INSTANCE.getServiceComponent()).request(
                    "https://lottery.example/api/lottery/keno_bet/get_order_status_by_keno_id", params, callback,
                    KenoOrderStatus.class, new String[]{"data"});
        } else if (orderId > 0) {
            fetchOrder(orderId);
        }


        // A status handed in through the arguments is shown before any network reply. The contact
        // dialog opens first when that status has no user contact.
        if (null != orderStatus) {
            if (orderStatus.getUserContact() == null) {
                showContactDialog();
            }
            bindOrder();
        }
        // Registered after the first bind so the listener sees the filled record list.
        betRecordsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewHeightSyncListener(this));
    }

    public final void startPolling() {
        // The flag is set before the old subscription is dropped, and any earlier subscription is
        // disposed so only one interval runs at a time.
        polling = true;
        if (null != bonusSubscription) {
            cancelPolling();
        }
        // The first tick comes 5 seconds after subscribing and then every 5 seconds. Ticks and
        // errors are delivered on the main thread to OrderIdConsumer and ErrorConsumer, which both
        // hold this fragment.
        bonusSubscription = Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderIdConsumer(this), new ErrorConsumer(this));
    }

    /**
     * Rebuilds every part of the screen from orderStatus, so it can be called again after each
     * poll. It is a no-op when no status is loaded.
     */
    public final void bindOrder() {
        if (null == orderStatus) {
            return;
        }
        // Pads the draw id to six digits, so draw 42 prints as "Kỳ#000042".
        String issueStr = String.format("Kỳ#%06d", orderStatus.getDrawId());
        issueText.setText(issueStr);

        // The creation time is in seconds and Date needs milliseconds. The "HH" pattern shows
        // hours 00 to 23, so midnight prints as 00.
        String orderTimeStr = new SimpleDateFormat("HH:mm:ss MM/dd", Locale.getDefault())
                .format(new Date(orderStatus.getOrderCreatedAt() * 1000L));
        orderTimeText.setText(getResources().getString(R.string.keno_order_time_format, orderTimeStr));


        BetRecord[] betRecords = orderStatus.getBetRecords();
        KenoOrderStatus.IssueResult issueResult = orderStatus.getIssueResult();

        // The container is cleared first so repeated binds do not stack the rows.
        betRecordsContainer.removeAllViews();
        // One BetRecordBonusView per record, labelled A, B, C and so on by position. The label
        // string has 14 letters, so this expects at most 14 records.
        for (int i = 0; i < betRecords.length; i++) {
            BetRecord br = betRecords[i];
            BetRecordBonusView bbv = new BetRecordBonusView(getContext());

            KenoOrderStatus.OrderStatus os = orderStatus.getOrderStatus();

            String indexText = "ABCDEFGHIJKLMN".substring(i, i + 1);
            bbv.indexText.setText(indexText);

            String amountStr = AppUtils.formatNumber(bbv.getContext(), br.getBetVnd()) + "đ";
            String winStr = AppUtils.formatNumber(bbv.getContext(), br.getEarnVnd()) + "đ";
            bbv.amountText.setText(bbv.getResources()
                    .getString(R.string.keno_order_bonus_amount_format, amountStr));

            // The drawn numbers go into a set so each bet number is checked with a single lookup;
            // with no issue result the set stays empty and nothing counts as a hit.
            Set<Integer> winNumbers = new HashSet<>();
            if (null != issueResult && null != issueResult.getNumbers()) {
                for (int num : issueResult.getNumbers()) {
                    winNumbers.add(num);
                }
            }

            bbv.numbersContainer.removeAllViews();
            // Sizes each ball so ten fit across the screen after 65dp of side space. At density 3
            // on a 1080px screen: (1080 - 195) / 10 = 88px.
            int width = (bbv.getResources().getDisplayMetrics().widthPixels
                    - (int) CompatUtils.applyViewDimension(bbv, TypedValue.COMPLEX_UNIT_DIP, 65)) / 10;
            // Any record that has a numbers array takes this branch, whatever its bet type. The
            // small/big and odd/even branches run only when numbers is null, and a record matching
            // none of them gets an empty row.
            if (null != br.getNumbers()) {
                int rowLift = (int) CompatUtils.applyViewDimension(bbv, TypedValue.COMPLEX_UNIT_DIP, 2);
                // The negative top padding pulls the ball row up by 2dp, matching the 2dp bottom
                // padding that non-hit balls get below.
                bbv.numbersContainer.setPadding(0, -rowLift, 0, 0);
                int hitCount = 0;
                for (int j = 0; j < br.getNumbers().length; j++) {
                    int current = br.getNumbers()[j];
                    TextView numView = new TextView(bbv.getContext());
                    numView.setText(String.valueOf(current));

                    boolean have = winNumbers.contains(current);
                    if (have) {
                        hitCount++;
                    }
                    numView.setBackgroundResource(have ? R.mipmap.keno_bg_selector_num_hit :
                            R.mipmap.keno_bg_selector_num_selected);
                    numView.setTextColor(Color.WHITE);
                    numView.setTextSize(12);
                    numView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                    numView.setGravity(Gravity.CENTER);


                    // A hit ball is drawn 2dp larger than a miss, and its -2dp side margins keep
                    // it from pushing the row wider. At density 3 that is 94px wide with -6px on
                    // each side.
                    LinearLayout.LayoutParams numLp = have ?
                            new LinearLayout.LayoutParams(width + (int) CompatUtils.applyViewDimension(bbv, TypedValue.COMPLEX_UNIT_DIP, 2),
                                    width + (int) CompatUtils.applyViewDimension(bbv, TypedValue.COMPLEX_UNIT_DIP, 2)) :
                            new LinearLayout.LayoutParams(width, width);

                    if (!have) {
                        numView.setPadding(0, 0, 0, rowLift);
                        // The -2dp bottom margin cancels the extra bottom padding, so a miss lines
                        // up with the larger hit balls.
                        numLp.bottomMargin = (int) CompatUtils.applyViewDimension(bbv, TypedValue.COMPLEX_UNIT_DIP, -2.0F);
                        // Misses are dimmed only once the order has settled (NO_BONUS, WAIT_BONUS
                        // or BONUS_PAID). Before the draw no number is known to have missed.
                        if (KenoOrderStatus.OrderStatus.NO_BONUS == os
                                || KenoOrderStatus.OrderStatus.WAIT_BONUS == os
                                || KenoOrderStatus.OrderStatus.BONUS_PAID == os) {
                            numView.setAlpha(0.5F);
                        }
                    } else {
                        int offset = (int) CompatUtils.applyViewDimension(bbv, TypedValue.COMPLEX_UNIT_DIP, -2.0F);
                        numLp.leftMargin = offset;
                        numLp.rightMargin = offset;
                        // Integer division halves the bottom offset; at density 3, -6 becomes
                        // -3px.
                        numLp.bottomMargin = offset / 2;
                    }

                    bbv.numbersContainer.addView(numView, numLp);
                }

                // The hit/miss line is shown for the same three settled states. In any other state
                // the text is cleared so a reused view holds no stale result.
                if (KenoOrderStatus.OrderStatus.NO_BONUS == os
                        || KenoOrderStatus.OrderStatus.WAIT_BONUS == os
                        || KenoOrderStatus.OrderStatus.BONUS_PAID == os) {
                    String hitStr;
                    // With at least one hit the line includes the count and the payout; with none
                    // it shows the miss wording with the payout.
                    if (hitCount > 0) {
                        hitStr = bbv.getResources()
                                .getString(R.string.keno_order_bonus_hit_number_format, hitCount, winStr);
                    } else {
                        hitStr = bbv.getResources().getString(R.string.keno_order_bonus_unhit_format, winStr);
                    }
                    SpannableString ss = new SpannableString(hitStr);
                    // Only a positive payout is coloured red. indexOf finds the first place the
                    // formatted amount appears in the sentence, and the span covers exactly its
                    // length.
                    if (br.getEarnVnd() > 0) {
                        int start = hitStr.indexOf(winStr);
                        int end = start + winStr.length();
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#E2131B")), start, end,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    bbv.hitText.setText(ss);
                } else {
                    bbv.hitText.setText("");
                }
            } else if (BetRecord.BetType.SMALL_BIGGER == br.getBetType()) {
                TextView numView = new TextView(bbv.getContext());
                numView.setTextSize(10.5F);
                numView.setGravity(Gravity.CENTER);

                // A hit needs a drawn result whose small/big side equals the chosen one. Without
                // an issue result it is always a miss.
                boolean hit = (null != issueResult && br.getSmallBigger() == issueResult.getSmallBigger());

                numView.setBackgroundResource(hit ? R.mipmap.keno_bg_selector_num_hit
                        : R.drawable.keno_bg_bet_record_value);
                numView.setTextColor(hit ? 0xFFFFFFFF : Color.parseColor("#E2131B"));
                // Each cell takes up exactly one ball width. At density 3 the offset is 7px: a
                // miss is width - 14 with 7px margins. A hit flips it to -3, since -7 / 2
                // truncates toward zero, giving width + 6 with -3px margins.
                int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5F, bbv.getResources().getDisplayMetrics());
                if (hit) {
                    offset = -offset / 2;
                }

                LinearLayout.LayoutParams numLp = new LinearLayout.LayoutParams(width - offset * 2, width - offset * 2);
                numLp.leftMargin = offset;
                numLp.rightMargin = offset;

                bbv.numbersContainer.addView(numView, numLp);

                // Values other than SMALL and BIGGER leave the cell without text.
                if (br.getSmallBigger() == BetRecord.SMALL) {
                    numView.setText(R.string.keno_bet_records_small);
                } else if (br.getSmallBigger() == BetRecord.BIGGER) {
                    numView.setText(R.string.keno_bet_records_bigger);
                }

                if (KenoOrderStatus.OrderStatus.NO_BONUS == os
                        || KenoOrderStatus.OrderStatus.WAIT_BONUS == os
                        || KenoOrderStatus.OrderStatus.BONUS_PAID == os) {
                    String hitStr;
                    if (hit) {
                        hitStr = bbv.getResources()
                                .getString(R.string.keno_order_bonus_hit_format, winStr);
                    } else {
                        // Here the cell itself is dimmed on a miss, inside the settled-state
                        // check, unlike the number balls, which are dimmed in the layout step.
                        numView.setAlpha(0.5F);
                        hitStr = bbv.getResources()
                                .getString(R.string.keno_order_bonus_unhit_format, winStr);
                    }
                    SpannableString ss = new SpannableString(hitStr);
                    if (br.getEarnVnd() > 0) {
                        int start = hitStr.indexOf(winStr);
                        int end = start + winStr.length();
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#E2131B")), start, end,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    bbv.hitText.setText(ss);
                } else {
                    bbv.hitText.setText("");
                }
            } else if (BetRecord.BetType.ODD_EVEN == br.getBetType()) {
                TextView numView = new TextView(bbv.getContext());
                numView.setTextSize(10.5F);
                numView.setGravity(Gravity.CENTER);

                // Same rule as small/big: a hit needs an issue result whose odd/even value equals
                // the chosen one.
                boolean hit = (null != issueResult && br.getOddEven() == issueResult.getOddEven());

                numView.setBackgroundResource(hit ? R.mipmap.keno_bg_selector_num_hit
                        : R.drawable.keno_bg_bet_record_value);
                numView.setTextColor(hit ? 0xFFFFFFFF : Color.parseColor("#E2131B"));
                // Uses the same 2.5dp geometry as the small/big cell, so both kinds of
                // single-value bet line up with a one-ball footprint.
                int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5F, bbv.getResources().getDisplayMetrics());
                if (hit) {
                    offset = -offset / 2;
                }

                LinearLayout.LayoutParams numLp = new LinearLayout.LayoutParams(width - offset * 2, width - offset * 2);
                numLp.leftMargin = offset;
                numLp.rightMargin = offset;

                bbv.numbersContainer.addView(numView, numLp);

                // Values other than ODD and EVEN leave the cell without text.
                if (br.getOddEven() == BetRecord.ODD) {
                    numView.setText(R.string.keno_bet_records_odd);
                } else if (br.getOddEven() == BetRecord.EVEN) {
                    numView.setText(R.string.keno_bet_records_even);
                }

                if (KenoOrderStatus.OrderStatus.NO_BONUS == os
                        || KenoOrderStatus.OrderStatus.WAIT_BONUS == os
                        || KenoOrderStatus.OrderStatus.BONUS_PAID == os) {
                    String hitStr;
                    if (hit) {
                        hitStr = bbv.getResources()
                                .getString(R.string.keno_order_bonus_hit_format, winStr);
                    } else {
                        numView.setAlpha(0.5F);
                        hitStr = bbv.getResources()
                                .getString(R.string.keno_order_bonus_unhit_format, winStr);
                    }
                    SpannableString ss = new SpannableString(hitStr);
                    if (br.getEarnVnd() > 0) {
                        int start = hitStr.indexOf(winStr);
                        int end = start + winStr.length();
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#E2131B")), start, end,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    bbv.hitText.setText(ss);
                } else {
                    bbv.hitText.setText("");
                }
            }

            LinearLayout.LayoutParams linearLayoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            betRecordsContainer.addView(bbv, linearLayoutParams);
        }


        // When the status is null, the status text keeps whatever it showed before; unknown values
        // clear it.
        KenoOrderStatus.OrderStatus os = orderStatus.getOrderStatus();
        if (null != os) {
            switch (os) {
                case CREATED:
                    orderStatusText.setText(R.string.keno_order_status_created);
                    break;
                case PAID:
                    // A paid order whose ticketing timed out shows the ticket-failed wording, the
                    // same text as TICKET_FAILED.
                    if (KenoOrderStatus.TicketStatus.TIMEOUT == orderStatus.getTicketStatus()) {
                        orderStatusText.setText(R.string.keno_order_status_ticketed_failed);
                    } else {
                        orderStatusText.setText(R.string.keno_order_status_paid);
                    }
                    break;
                case WAIT_REFUND:
                    orderStatusText.setText(R.string.keno_order_status_wait_refund);
                    break;
                case REFUNDED:
                    orderStatusText.setText(R.string.keno_order_status_refunded);
                    break;
                case TICKETED:
                    if (TextUtils.isEmpty(orderStatus.getTicketPhotoUrl())) {
                        orderStatusText.setText(R.string.keno_order_status_ticketed_waitphot);

                    } else {
                        orderStatusText.setText(R.string.keno_order_status_ticketed);
                    }

                    break;
                case TICKET_FAILED:
                    orderStatusText.setText(R.string.keno_order_status_ticketed_failed);
                    break;
                case NO_BONUS:
                    orderStatusText.setText(R.string.keno_order_status_no_bouns);
                    break;
                case WAIT_BONUS:
                    orderStatusText.setText(R.string.keno_order_status_wait_bonus);
                    break;
                case BONUS_PAID:
                    orderStatusText.setText(R.string.keno_order_status_bouns_paid);
                    break;

                default:
                    orderStatusText.setText("");
            }
        }

        // The branches run in order and the first match wins. A paid order with a ticketing
        // timeout gets the wait-refund action even when a store phone is present, and the pay
        // action needs time left before the draw. The label set here is also what onClick matches
        // on to choose the action.
        if (KenoOrderStatus.OrderStatus.CREATED == os && orderStatus.getIssueWaitSeconds() > 0) {
            //wait pay
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.keno_order_action_pay);
        } else if (KenoOrderStatus.OrderStatus.PAID == os
                && KenoOrderStatus.TicketStatus.TIMEOUT == orderStatus.getTicketStatus()) {
            //ticket failed(timeout)
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.keno_order_action_wait_refund);
        } else if (KenoOrderStatus.OrderStatus.PAID == os
                && !TextUtils.isEmpty(orderStatus.getStorePhone())) {
            //contact store
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.keno_order_action_contact);
        } else if (KenoOrderStatus.OrderStatus.TICKETED == os) {
            if (TextUtils.isEmpty(orderStatus.getTicketPhotoUrl())) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.keno_order_action_tick_image);
            }
        } else if (KenoOrderStatus.OrderStatus.TICKET_FAILED == os) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.keno_order_action_refund);
        } else if (KenoOrderStatus.OrderStatus.REFUNDED == os) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.keno_order_action_detail);
        } else {
            actionButton.setVisibility(View.GONE);
        }

        // Header states: result in, still waiting (the timer row is visible), or the draw is in
        // progress. The marquee progress view is hidden only once a result exists.
        if (orderStatus.isResult()) {
            statusText.setText(R.string.keno_order_result_bonus);
            statusText.setVisibility(View.VISIBLE);
            bonusTimeView.setVisibility(View.GONE);
            progressView.setVisibility(View.INVISIBLE);
        } else if (orderStatus.getIssueWaitSeconds() > 0) {
            statusText.setText(R.string.keno_order_result_wait_bonus);
            statusText.setVisibility(View.VISIBLE);
            bonusTimeView.setVisibility(View.VISIBLE);
        } else {
            statusText.setText(R.string.keno_order_result_bonusing);
            statusText.setVisibility(View.VISIBLE);
            bonusTimeView.setVisibility(View.GONE);
        }

        // WAIT_BONUS replaces the status card with the payout card. NO_BONUS shows the near-miss
        // card instead. Every other status keeps the status card and hides the payout card.
        if (KenoOrderStatus.OrderStatus.WAIT_BONUS == os) {
            orderStatusView.setVisibility(View.GONE);
            bonusResultView.setVisibility(View.VISIBLE);

            // A grand prize swaps the normal prompt for one naming the store. With no store info
            // the store fields keep their old text.
            if (orderStatus.isGrandPrize()) {
                bonusResultPromptView.setVisibility(View.GONE);
                grandPrizePromptView.setVisibility(View.VISIBLE);

                StoreInfo storeInfo = orderStatus.getStore();
                if (null != storeInfo) {
                    storeNameText.setText(storeInfo.getName());
                    storeAddressText.setText(storeInfo.getAddress());
                }

            } else {
                bonusResultPromptView.setVisibility(View.VISIBLE);
                grandPrizePromptView.setVisibility(View.GONE);
            }

            String amountStr = AppUtils.formatNumber(getContext(), orderStatus.getEarnVnd()) +
                    "đ";
            bonusResultTitle.setText(getResources().getString(R.string.keno_bonus_result_title_format, amountStr));

        } else if (KenoOrderStatus.OrderStatus.NO_BONUS == os) {
            orderStatusView.setVisibility(View.GONE);
            bonusResultView.setVisibility(View.GONE);
            bonusResultDiffView.setVisibility(View.VISIBLE);

            BetRecord[] betRecords1 = orderStatus.getBetRecords();
            KenoOrderStatus.IssueResult issueResult1 = orderStatus.getIssueResult();
            if (null != issueResult1.getNumbers()) {

                // For each bet number in NUMBERS records this finds the nearest drawn number that
                // is not equal to it. Exact matches are skipped, and a strict less-than keeps the
                // first drawn number on a tie. Example: bet 10 against draws 12, 7, 10 gives 12
                // (diff 2); 7 ties nothing smaller and 10 is skipped. Keys are bet numbers, so the
                // same number in two records yields one entry.
                Map<Integer, Integer> diffMap = new HashMap<>();
                Map<Integer, Integer> hitMap = new HashMap<>();

                for (BetRecord br1 : betRecords1) {
                    if (BetRecord.BetType.NUMBERS == br1.getBetType()
                            && null != br1.getNumbers()) {
                        for (int num : br1.getNumbers()) {
                            for (int win : issueResult1.getNumbers()) {
                                int diff = Math.abs(num - win);
                                if (diff == 0) {
                                    continue;
                                }
                                Integer exist = diffMap.get(num);
                                if (null == exist || diff < exist) {
                                    diffMap.put(num, diff);
                                    hitMap.put(num, win);
                                }
                            }
                        }
                    }
                }

                List<Integer> keyValues = new LinkedList<>();
                keyValues.addAll(diffMap.keySet());
                // Keys are ordered by ValueComparator over diffMap, and at most the first three
                // become rows.
                Collections.sort(keyValues, new ValueComparator(this, diffMap));
                diffsContainer.removeAllViews();
                for (int i = 0; i < keyValues.size() && i < 3; i++) {
                    int buy = keyValues.get(i);
                    int diff = diffMap.get(buy);
                    int hit = hitMap.get(buy);
                    View diffHitView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.layout_bonus_hit_diff, diffsContainer, false);
                    TextView buyText = (TextView) diffHitView.findViewById(R.id.tv_num_buy);
                    TextView hitText = (TextView) diffHitView.findViewById(R.id.tv_num_hit);
                    TextView diffText = (TextView) diffHitView.findViewById(R.id.tv_num_diff);

                    buyText.setText(String.valueOf(buy));
                    hitText.setText(String.valueOf(hit));
                    diffText.setText(getResources().getString(R.string.keno_bonus_none_num_diff_format, diff));

                    LinearLayout.LayoutParams linearLayoutParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each near-miss row gets a 6dp top margin, converted with the fragment's
                    // display metrics.
                    linearLayoutParams.topMargin = (int) CompatUtils.applyFragmentDimension(this, TypedValue.COMPLEX_UNIT_DIP, 6);
                    diffsContainer.addView(diffHitView, linearLayoutParams);
                }
            }

        } else {
            orderStatusView.setVisibility(View.VISIBLE);
            bonusResultView.setVisibility(View.GONE);
        }


        // Once a result exists the countdown is stopped for good. Polling stops only when the
        // result is also marked as bonus; otherwise the code further down keeps it running.
        if (orderStatus.isResult()) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            if (orderStatus.isBonus()) {
                cancelPolling();
            }
        } else {
            // Truncates to whole seconds: 90,500ms left gives 90. A zero or negative value makes
            // startBonusCountdown switch to the in-progress header and start polling.
            int leftSecond = (int) ((orderStatus.getBonusTimeMillis() - System.currentTimeMillis()) / 1000);
            startBonusCountdown(leftSecond);
        }


        // Polls while the order is paid, or ticketed without a photo, but only while the draw time
        // is still ahead. A result not yet marked as bonus also keeps polling, so later status
        // changes are picked up.
        if (KenoOrderStatus.OrderStatus.PAID == os || (KenoOrderStatus.OrderStatus.TICKETED == os &&
                TextUtils.isEmpty(orderStatus.getTicketPhotoUrl()))) {
            //待开奖 或者无图片 开启轮询
            int leftSecond = (int) ((orderStatus.getBonusTimeMillis() - System.currentTimeMillis()) / 1000);
            if (leftSecond > 0) {
                if (!polling) {
                    startPolling();
                }
            }
        } else if (orderStatus.isResult()
                && !orderStatus.isBonus()) {
            //已经开奖 开启轮询
            if (!polling) {
                startPolling();
            }
        }


        // Passes the same status to the host only when it is a KenoActivity; other hosts get
        // nothing.
        if (getActivity() instanceof KenoActivity) {
            ((KenoActivity) getActivity()).showOrderBonus(orderStatus);
        }
    }

    /**
     * 显示填写联系方式弹窗
     */
    public final void showContactDialog() {
        // The dialog cannot be dismissed by the back key or an outside touch. If it is cancelled
        // anyway, the cancel listener sends a back press to the activity.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.keno_dialog_submit_contact, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).create();
        alertDialog.setView(dialogView, 0, 0, 0, 0);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(dialog -> getActivity().onBackPressed());
        EditText edtName = (EditText) dialogView.findViewById(R.id.edt_name);
        EditText edtPhone = (EditText) dialogView.findViewById(R.id.edt_phone);
        // Both fields must be non-empty; otherwise the tap does nothing and the dialog stays open.
        // On valid input a busy dialog is shown before the save request, and
        // DismissOnResultCallback gets this fragment and the dialog.
        dialogView.findViewById(R.id.sure).setOnClickListener(v -> {
            String name = edtName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            String phone = edtPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            showVersionDialog(null, false);
            LotteryApi.saveContact(name, phone, new DismissOnResultCallback(this, alertDialog));
        });
        Window window = alertDialog.getWindow();
        // The window attributes are fetched through CompatUtils and written back with
        // setAttributes; changing lp without that call would not resize the dialog.
        WindowManager.LayoutParams lp = CompatUtils.windowAttributes(0, window, alertDialog);
        Context ctx = CompatUtils.dialogContext(window, lp, alertDialog);
        DisplayMetrics dm = CompatUtils.displayMetrics(alertDialog);
        // The width is the screen minus 23dp per side, capped at 320dp. At density 3 on a 1080px
        // screen: min(1080 - 138, 960) = 942px. The height wraps the content.
        int width = dm.widthPixels - (int) CompatUtils.applyDimension(ctx, TypedValue.COMPLEX_UNIT_DIP, 23.0F) * 2;
        lp.width = java.lang.Math.min(width, (int) CompatUtils.applyDimension(ctx, TypedValue.COMPLEX_UNIT_DIP, 320F));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop drops the timer, so returning to the screen rebuilds it from the stored draw
        // time, but only while the result is still pending.
        if (null != orderStatus && !orderStatus.isResult()) {
            int leftSecond = (int) ((orderStatus.getBonusTimeMillis() - System.currentTimeMillis()) / 1000);
            startBonusCountdown(leftSecond);
        }
    }

    public final void cancelPolling() {
        // Does nothing when no subscription exists. This is the only place the polling flag is
        // cleared.
        if (null != bonusSubscription) {
            bonusSubscription.dispose();
            bonusSubscription = null;
            polling = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The field is set to null so the next startBonusCountdown or bindOrder does not act on a
        // stopped timer.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the interval so no tick reaches the fragment after it is destroyed.
        if (null != bonusSubscription) {
            bonusSubscription.dispose();
            bonusSubscription = null;
        }
    }

    public final void fetchOrder(long orderId) {
        // The reply goes to OrderStatusChangeCallback, which holds this fragment. It is used for
        // the first load by order id and again after returning from the pay screen.
        LotteryApi.orderStatus(orderId, new OrderStatusChangeCallback(this));
    }

    public final void startBonusCountdown(int leftSecond) {
        // Any running timer is cancelled first so two countdowns never drive the same views.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // When no time is left, the header switches straight to the drawing-in-progress state and
        // polling takes over instead of a timer.
        if (leftSecond <= 0) {
            statusText.setText(R.string.keno_order_result_bonusing);
            statusText.setVisibility(View.VISIBLE);
            bonusTimeView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            if (!polling) {
                startPolling();
            }
            return;
        }
        // Ticks every 500ms for leftSecond * 1000 ms, so 90 seconds left gives a 90,000ms timer.
        countDownTimer = new BonusCountdownTimer(this, leftSecond * 1000, 500);
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // Every action needs a loaded status; taps before the first load are ignored.
        if (null == orderStatus) {
            return;
        }
        if (v == actionButton) {
            // The action is chosen by comparing the button's current text with the string
            // resources that bindOrder set, so both places must use the same resources.
            String label = actionButton.getText().toString();
            if (getString(R.string.keno_order_action_pay).equals(label)) {
                String payPageUrl = orderStatus.getPayPageUrl();
                // Without a pay page URL the tap does nothing. Request code 100 is the one
                // onActivityResult checks before re-fetching.
                if (!TextUtils.isEmpty(payPageUrl)) {
                    startActivityForResult(PayWebViewActivity.createIntent(v.getContext(),
                            orderStatus.getOrderId(), payPageUrl), 100);
                }
            } else if (getString(R.string.keno_order_action_contact).equals(label)) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The store-contact dialog can be closed by the back key or an outside touch.
                // Confirming opens the phone dialer with the store number.
                View dialogView = inflater.inflate(R.layout.keno_dialog_connect_shop, null);
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).create();
                alertDialog.setView(dialogView, 0, 0, 0, 0);
                alertDialog.setCanceledOnTouchOutside(true);
                ((TextView) dialogView.findViewById(R.id.tv_contact)).setText(orderStatus.getStorePhone());
                dialogView.findViewById(R.id.cancel).setOnClickListener(v1 -> alertDialog.dismiss());
                dialogView.findViewById(R.id.sure).setOnClickListener(v1 -> {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + orderStatus.getStorePhone()));
                    // If no activity handles the dial intent, the exception is swallowed and the
                    // dialog still closes.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    alertDialog.dismiss();
                });
                Window window = alertDialog.getWindow();
                WindowManager.LayoutParams lp = CompatUtils.windowAttributes(0, window, alertDialog);
                Context ctx = CompatUtils.dialogContext(window, lp, alertDialog);
                DisplayMetrics dm = CompatUtils.displayMetrics(alertDialog);
                // 43dp per side, capped at 320dp. At density 3 on a 1080px screen: min(1080 - 258,
                // 960) = 822px.
                int width = dm.widthPixels - (int) CompatUtils.applyDimension(ctx, TypedValue.COMPLEX_UNIT_DIP, 43.0F) * 2;
                lp.width = java.lang.Math.min(width, (int) CompatUtils.applyDimension(ctx, TypedValue.COMPLEX_UNIT_DIP, 320F));
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            } else if (getString(R.string.keno_order_action_tick_image).equals(label)) {
                ((NavigationService) ComponentRegistry.Holder.INSTANCE.getServiceComponent())
                        .openMediaViewer(getContext(), new String[]{orderStatus.getTicketPhotoUrl()}, 0);
            } else if (getString(R.string.keno_order_action_refund).equals(label)
                    || getString(R.string.keno_order_action_wait_refund).equals(label)
                    || getString(R.string.keno_order_action_detail).equals(label)) {
                if (null != orderStatus) {
                    LotteryPages.openOrderDetail(orderStatus.getOrderId());
                }
            }

        } else if (v == continueButton || v.getId() == R.id.btn_diff_continue) {
            // Both continue buttons behave the same. The order id is recorded through
            // skipShowOrder, then the host switches to the keno screen for this order's draw.
            // Nothing happens when the host is not a KenoActivity.
            if (getActivity() instanceof KenoActivity) {
                if (null != orderStatus) {
                    LotteryPages.skipShowOrder(v.getContext(), orderStatus.getOrderId());
                }
                ((KenoActivity) getActivity()).showKenoFragment(orderStatus.getDrawId(),
                        true, null);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.keno_fragment_order_bonus, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong returns 0 for a missing key, so absent ids fall through the positive
        // checks in onViewCreated.
        Bundle args = getArguments();
        if (args != null) {
            kenoId = args.getLong("extra.keno_id");
            orderId = args.getLong("extra.order_id");
            orderStatus = args.getParcelable("extra.order_status");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the pay screen triggers a fresh status fetch, whatever the result code,
        // so a payment made there shows up on this screen.
        if (requestCode == 100) {
            if (null != orderStatus) {
                fetchOrder(orderStatus.getOrderId());
            }
        }
    }

    // Closes the busy dialog shown while the contact is saved.
    public void hideLoading() {
        dismissVersionDialog();
    }
}
