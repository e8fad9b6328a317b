/*
 * Runs the keno betting screen: a video player with its own play/pause and mute buttons, an
 * optional assistant web view with a chat tab, a wallet balance, an order badge and a fragment
 * container that shows either a bet-picking fragment or an order-result fragment. onCreate wires
 * the views and starts loadData. The callback and listener objects built here each receive the
 * activity and reach its state through the static getters and setters at the end of the class.
 * placeBet reads the current fragment's records and selection, then shows a deadline dialog, opens
 * a login screen or starts order creation. onActivityResult sends each returned request code back
 * into a fragment switch, a bet retry or a wallet reload.
 */
package com.xb.lottery.keno;

import app.keno.LotteryApi;
import app.keno.LotteryPages;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.xb.lottery.LotteryApp;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoInitConfig;
import com.xb.lottery.net.bean.KenoOrderStatus;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.net.bean.LotteryCoupon;
import com.xb.lottery.net.bean.WalletInfo;
import com.xb.lottery.wallet.WalletActivity;
import com.xb.lottery.wallet.WalletRechargeStoreActivity;

import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import app.ui.BaseFragment;
import app.ui.ToolbarActivity;
import app.web.BridgeWebView;
import app.lottery.dialog.CouponDialog;
import app.lottery.event.CouponHolder;
import app.keno.ui.BetConfirmListener;
import app.keno.ui.BetRecordsFragment;
import app.keno.ui.ChatFragment;
import app.keno.ui.ChatTabTouchListener;
import app.keno.ui.ChatToggleListener;
import app.keno.ui.KenoCouponConfirmListener;
import app.keno.ui.KenoBadgeCallback;
import app.keno.ui.KenoBetFragment;
import app.keno.ui.KenoBonusFragment;
import app.keno.ui.KenoBonusListener;
import app.keno.ui.KenoInitCallback;
import app.keno.ui.KenoLayoutListener;
import app.keno.ui.KenoRecordSource;
import app.keno.ui.FabOrderIdCallback;
import app.keno.ui.PlayerStateListener;
import app.keno.ui.PlayerVisibilityListener;
import app.keno.ui.RecentOrderStatusCallback;
import app.keno.ui.WalletBalanceCallback;
import app.lottery.analytics.StatsLogger;
import app.upgrade.UpgradeManager;
import app.util.UiHelper;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener itself, so the order list, wallet balance, help and recharge views
 * share one onClick, which tells them apart by view id or, for the balance, by identity.
 */
public class KenoActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Each code is matched in onActivityResult; REQUEST_LOGIN_ORDER_LIST is the code used when
     * opening the wallet screen, and both it and REQUEST_LOGIN_RECHARGE only reload the wallet.
     */
    private static final int REQUEST_CREATE_ORDER = 80;
    private static final int REQUEST_LOGIN_CREATE_ORDER = 81;
    private static final int REQUEST_LOGIN_PAY_COINS = 82;
    private static final int REQUEST_LOGIN_ORDER_LIST = 83;
    private static final int REQUEST_LOGIN_RECHARGE = 84;

    /**
     * The same keys are used to read the order-creation result and to build fragment argument
     * bundles, so both sides must keep these strings.
     */
    private static final String EXTRA_KENO_ID = "extra.keno_id";
    private static final String EXTRA_NEXT_KENO = "extra.next_keno";
    private static final String EXTRA_RECORDS = "extra.records";
    private static final String EXTRA_ORDER_ID = "extra.order_id";
    private static final String EXTRA_ORDER_STATUS = "extra.order_status";

    public TextView orderBadgeView;
    public TextView walletBalanceView;
    public View errorView;
    public View progressView;
    public View contentView;
    public BetRecordConfirmBottomView confirmBottomView;
    public OrderBonusBottomView bonusBottomView;
    public BridgeWebView assistantView;
    public View fabOrder;

    /**
     * Stays 0 until setFabOrderId stores a value; the floating button opens an order only when
     * this is above 0, so 0 means no order to show.
     */
    public long fabOrderId;
    /**
     * Null until setWalletInfo stores it; onStart reloads the wallet while it is null, and a null
     * value is passed on to WalletActivity.newIntent as is.
     */
    public WalletInfo walletInfo;
    public ChatFragment chatFragment;

    public UpgradeManager upgradeManager;

    public ImageView playPauseButton;
    public ImageView muteButton;
    public YouTubePlayerView youtubePlayerView;
    /**
     * Null until setPlayer stores it, and the play/pause and mute handlers ignore clicks until
     * then.
     */
    public YouTubePlayer player;
    /**
     * Changed only through setPlaying in this class; the play/pause handler reads it but does not
     * flip it.
     */
    public boolean playing = false;
    /**
     * Flipped by the mute handler together with the icon, while setMuted changes only the flag and
     * leaves the icon as it is.
     */
    public boolean muted = false;
    public PlayerConstants.PlayerState playerState;


    /**
     * Sticky delivery means a CouponHolder posted before register in onCreate is still handed over
     * once registration happens; priority 100 and the main thread let the dialog be built at once.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEvent(CouponHolder holder) {
        // Returns before the removeStickyEvent call at the end, so that call is made only while the
        // activity is active.
        if (destroyed) return;
        // The showed flag stops a second dialog if the same coupon object arrives again.
        if (!holder.coupon.isShowed()) {
            CouponDialog dialog = new CouponDialog(this);
            dialog.listener = new KenoCouponConfirmListener(this);
            dialog.show(holder.coupon);
            holder.coupon.setShowed(true);

            LotteryPages.setCouponDialogOpen(getApplicationContext(), true);
        }
        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(holder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful order screen returns one of two outcomes: go on to the next round with a
        // positive keno id, or show the placed order and refresh the wallet.
        if (requestCode == REQUEST_CREATE_ORDER) {
            if (resultCode == RESULT_OK) {
                final boolean next = data.getBooleanExtra(EXTRA_NEXT_KENO, false);
                final int kenoId = data.getIntExtra(EXTRA_KENO_ID, 0);
                // A missing id defaults to 0, so next=true with kenoId 0 still takes the else
                // branch and shows the order detail instead.
                if (next && kenoId > 0) {
                    // A Parcelable[] cannot be cast straight to BetRecord[], so the elements are
                    // copied one by one; a missing array leaves records null and the fragment gets
                    // no records argument.
                    Parcelable[] parcelables = data.getParcelableArrayExtra(EXTRA_RECORDS);
                    List<BetRecord> records = null;
                    if (parcelables != null) {
                        records = new ArrayList<>();
                        for (Parcelable parcelable : parcelables) {
                            records.add((BetRecord) parcelable);
                        }
                    }
                    showKenoFragment(kenoId, true, records);
                } else {
                    // Without a status extra only the wallet is reloaded.
                    KenoOrderStatus order = data.getParcelableExtra(EXTRA_ORDER_STATUS);
                    if (order != null) {
                        showOrderDetail(order.getOrderId());
                    }
                    loadWalletInfo();
                }
            }
        } else if (requestCode == REQUEST_LOGIN_CREATE_ORDER) {
            if (resultCode == RESULT_OK) {
                // After a successful login the bet is retried from the fragment's current records
                // and selection.
                placeBet();
            }
        } else if (requestCode == REQUEST_LOGIN_PAY_COINS) {
            if (resultCode == RESULT_OK) {
                LotteryPages.openOrderList(1);//跳转到，订单列表
            }
        } else if (requestCode == REQUEST_LOGIN_ORDER_LIST) {
            // Runs whatever the resultCode is, so backing out of the wallet or recharge screen
            // also refreshes the balance.
            loadWalletInfo();
        } else if (requestCode == REQUEST_LOGIN_RECHARGE) {
            loadWalletInfo();
        }
    }

    @Override
    public void onClick(View v) {
        //订单列表
        if (v.getId() == R.id.order_list) {
            LotteryPages.openOrderList(1);//跳转到，订单列表

        } else if (v == walletBalanceView) {
            startActivityForResult(WalletActivity.newIntent(this, walletInfo), REQUEST_LOGIN_ORDER_LIST);
        } else if (v.getId() == R.id.help) {
            // Opens one fixed image in the media viewer, starting at index 0.
            ComponentRegistry.RegistryHolder.instance.getServiceComponent().openMediaViewer(this, new String[]{"https://images.lottery.example/98/86/9886cd4b9997faf7ce1514127429f7d3_o_1007.png"}, 0);
        } else if (v.getId() == R.id.tv_recharge) {
            startActivityForResult(new Intent(v.getContext(), WalletRechargeStoreActivity.class), REQUEST_LOGIN_RECHARGE);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keno_activity_keno_homepage);

        orderBadgeView = findViewById(R.id.tv_order_badge);
        walletBalanceView = findViewById(R.id.tv_wallet_balance);
        contentView = findViewById(R.id.content);
        errorView = findViewById(R.id.error);
        progressView = findViewById(R.id.progress);
        fabOrder = findViewById(R.id.fab_order);

        // Retry runs loadData again, which first switches back to the progress view.
        findViewById(R.id.btn_retry).setOnClickListener(v -> loadData());
        confirmBottomView = findViewById(R.id.confirm_bottom_view);
        bonusBottomView = findViewById(R.id.bonus_bottom_view);
        findViewById(R.id.order_list).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        walletBalanceView.setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);

        // Both bottom bars get listener objects that hold this activity and act on it.
        confirmBottomView.setOnConfirmBottomListener(new BetConfirmListener(this));
        bonusBottomView.setOnBonusBottomListener(new KenoBonusListener(this));

        fabOrder.setOnClickListener(v -> {
            if (fabOrderId > 0) {
                showOrderDetail(fabOrderId);
            }
        });

        youtubePlayerView = findViewById(R.id.youtube_view);
        playPauseButton = findViewById(R.id.iv_play_pause);
        muteButton = findViewById(R.id.iv_mute);

        // INVISIBLE keeps the button's layout space; the callbacks reach it through
        // getPlayPauseButton.
        playPauseButton.setVisibility(View.INVISIBLE);

        // Height is 0.56 of the screen width, close to a 16:9 frame; on a 1080 px wide screen this
        // gives 1080 × 0.56 = 604.8, cast down to 604 px.
        youtubePlayerView.getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels * 0.56F);

        View controlsContainer = youtubePlayerView.findViewById(R.id.controls_container);
        controlsContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new PlayerVisibilityListener(this, controlsContainer)
        );

        DefaultPlayerUiController controller = (DefaultPlayerUiController) youtubePlayerView.getPlayerUiController();
        // The app shows its own play/pause button (iv_play_pause) instead of the player's.
        controller.showPlayPauseButton(false);

        youtubePlayerView.addYouTubePlayerListener(new PlayerStateListener(this));

        // Chooses pause or play from the playing flag; the flag is left for setPlaying to change
        // once the player reports its new state.
        playPauseButton.setOnClickListener(v -> {
            if (player != null) {
                if (playing) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        });

        // Mute swaps the icon and flips muted in the same click, so icon and flag stay in step
        // when this button is used.
        muteButton.setOnClickListener(v -> {
            if (player != null) {
                if (muted) {
                    player.unMute();
                    muteButton.setImageResource(R.mipmap.keno_ic_mute_off);
                } else {
                    player.mute();
                    muteButton.setImageResource(R.mipmap.keno_ic_mute_on);
                }
                muted = !muted;
            }
        });


        // The assistant area is built only when the preference "keno.used_keno" is true; otherwise
        // the whole assistant section is hidden and assistantView stays null, which onDestroy
        // checks and getAssistantView returns.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("keno.used_keno", false)) {
            assistantView = new BridgeWebView(this);
            FrameLayout webContainer = findViewById(R.id.webview_container);
            // The web view fills the container's width and sizes its height to its content.
            UiHelper.addWebView(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, webContainer, assistantView);
            assistantView.attach(this, null, null);
            assistantView.startLoad("https://static-community.lottery.example/lottery/assistant");


            RadioButton rbAssistant = findViewById(R.id.rb_assistant);
            RadioButton rbChat = findViewById(R.id.rb_chat);

            // The assistant tab starts checked; switching to chat is handled by the touch and
            // checked-change listeners on the chat button.
            rbAssistant.setChecked(true);

            View chatContainer = findViewById(R.id.chat_container);
            rbChat.setOnTouchListener(new ChatTabTouchListener(this));
            rbChat.setOnCheckedChangeListener(new ChatToggleListener(this, chatContainer));
        } else {
            findViewById(R.id.assistant).setVisibility(View.GONE);
        }


        // Runs after all the views are found, since loadData changes the visibility of
        // contentView, errorView and progressView.
        loadData();


        // This local hides the contentView field, but both come from R.id.content.
        final View contentView = findViewById(R.id.content);
        final View spacer = findViewById(R.id.spacer);
        final View bottomVietlottView = findViewById(R.id.bottom_vietlott);
        final View topContentView = findViewById(R.id.top_content);

        // The layout listener gets the top content, the content, the bottom view and the spacer,
        // the same four views updateLayout measures.
        topContentView.getViewTreeObserver().addOnGlobalLayoutListener(new KenoLayoutListener(this, topContentView, contentView, bottomVietlottView, spacer));


        upgradeManager = new UpgradeManager(this);
        // The upgrade check started here is cancelled in onDestroy through cancelRequest.
        upgradeManager.checkUpgrade();

        // The guard prevents a second register call, which EventBus refuses by throwing for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        upgradeManager.cancelRequest();

        // The web view is detached from its parent, JavaScript is turned off and its children are
        // removed before destroy; the field is then set to null so getAssistantView returns null
        // afterwards.
        if (assistantView != null) {
            ViewParent parent = assistantView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(assistantView);
            }

            assistantView.getSettings().setJavaScriptEnabled(false);
            assistantView.removeAllViews();
            assistantView.destroy();
            assistantView = null;
        }

        youtubePlayerView.release();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order badge is requested again on every resume, so it is current after returning
        // from any other screen.
        LotteryApi.orderCount(1, new KenoBadgeCallback(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The selection is refreshed only while the confirm bar is shown; onStop cancels that
        // bar's countdown, so the two form a start/stop pair.
        if (confirmBottomView.getVisibility() == View.VISIBLE) {
            confirmBottomView.refreshSelection();
        }
        // Playback resumes on start only once the player has been handed over through setPlayer.
        if (player != null) {
            player.play();
        }

        if (walletInfo == null) {
            loadWalletInfo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        confirmBottomView.cancelCountDown();
    }

    /**
     * Only switches to the progress view; nothing in this class shows contentView again, and
     * KenoInitCallback receives the activity to handle the config result.
     */
    public final void loadData() {
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        KenoInitCallback callback = new KenoInitCallback(this);
        LotteryApi.kenoInitConfig(callback);
    }

    /**
     * Sends an empty parameter map and reads the response's "data" field as a KenoOrderStatus;
     * triggerRecentOrderStatus is the static entry to this call.
     */
    public final void loadRecentOrderStatus() {
        RecentOrderStatusCallback callback = new RecentOrderStatusCallback(this);
        HashMap<String, Object> params = new HashMap<>();
        ComponentRegistry.RegistryHolder.instance.getServiceComponent().request(
                "https://community.lottery.example/api/lottery/keno_bet/get_recent_order_status",
                params,
                callback,
                KenoOrderStatus.class,
                "data"
        );
    }

    /**
     * Reads the response's "order_id" field as a Long; setFabOrderId is the setter for that value.
     */
    public final void loadFabOrderId() {
        FabOrderIdCallback callback = new FabOrderIdCallback(this);
        HashMap<String, Object> params = new HashMap<>();
        ComponentRegistry.RegistryHolder.instance.getServiceComponent().request(
                "https://community.lottery.example/api/lottery/keno_bet/get_fab_order_id",
                params,
                callback,
                Long.class,
                "order_id"
        );
    }

    /**
     * Passes only the order id to the result fragment, while showOrderStatus passes the whole
     * status; both hide the confirm bar and the floating order button but leave the bonus bar as
     * it is.
     */
    public final void showOrderDetail(long orderId) {
        Fragment fragment = new KenoBonusFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_ORDER_ID, orderId);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
        confirmBottomView.setVisibility(View.GONE);
        fabOrder.setVisibility(View.GONE);
    }

    /**
     * Acts only when the current fragment is a KenoRecordSource; empty bet records are dropped
     * before the selection is handed to the confirm bar.
     */
    public void updateLayout() {
        final Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        if (fragment instanceof KenoRecordSource) {
            KenoRecordSource source = (KenoRecordSource) fragment;
            List<BetRecord> records = com.annimon.stream.Stream.of(source.getBetRecords())
                    .filter((com.annimon.stream.function.Predicate<BetRecord>) value -> !value.isEmpty())
                    .toList();
            KenoSelection selection = source.getSelection();
            // The stats event is logged only while the confirm bar is still hidden and there are
            // non-empty records, so a bar already on screen does not log on every update.
            if (confirmBottomView.getVisibility() != View.VISIBLE) {
                if (!records.isEmpty()) {
                    StatsLogger.logEvent(getApplicationContext(), StatsLogger.StatsEvent.BET_RECORDS,
                            "lottery_type", 1);
                }
            }
            confirmBottomView.updateSelection(selection, records);
            final View contentView = findViewById(R.id.content);
            final View spacer = findViewById(R.id.spacer);
            final View bottomVietlottView = findViewById(R.id.bottom_vietlott);
            final View topContentView = findViewById(R.id.top_content);
            // The spacer fills what is left between the top and bottom views, less 62 dp while the
            // confirm bar shows; e.g. content 1800, top 900, bottom 300 gives 600, and at density
            // 3 a visible bar leaves 600 − 186 = 414.
            int minusHeight = contentView.getHeight() - topContentView.getHeight() - bottomVietlottView.getHeight();
            final int height;
            // Visibility is read after updateSelection, so the height follows whatever that call
            // did to the bar.
            if (confirmBottomView.getVisibility() == View.VISIBLE) {
                height = (int) (minusHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62, getResources().getDisplayMetrics()));
            } else {
                height = minusHeight;
            }

            // Clamped at 0, since the subtraction goes negative when the fixed views are taller
            // than the content.
            spacer.getLayoutParams().height = Math.max(height, 0);

        }
    }

    public void placeBet() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (!(fragment instanceof KenoRecordSource)) {
            return;
        }

        KenoRecordSource source = (KenoRecordSource) fragment;
        List<BetRecord> records = com.annimon.stream.Stream.of(source.getBetRecords())
                .filter((com.annimon.stream.function.Predicate<BetRecord>) value -> !value.isEmpty())
                .toList();

        // All records empty, or none at all, means there is nothing to bet.
        if (records.size() == 0) {
            return;
        }

        KenoSelection selection = source.getSelection();
        if (selection == null) {
            return;
        }

        // stopBetAt is in seconds, so the clock is divided down from milliseconds; with stopBetAt
        // 1000 and now 1000 the <= sends the user to the deadline dialog, so the closing second
        // itself counts as closed.
        long stopBetAt = selection.getStopBetAt();
        long now = System.currentTimeMillis() / 1000;
        if (stopBetAt <= now) {
            showDeadlineDialog(selection, records);
        } else {
            // An empty channel sends the user to the service component's screen with
            // REQUEST_LOGIN_CREATE_ORDER; on RESULT_OK onActivityResult calls placeBet again.
            if (TextUtils.isEmpty(ComponentRegistry.RegistryHolder.instance.getServiceComponent().getChannel())) {
                ServiceComponent serviceComponent = ComponentRegistry.RegistryHolder.instance.getServiceComponent();
                Intent intent = serviceComponent.createIntent(this, null);
                startActivityForResult(intent, REQUEST_LOGIN_CREATE_ORDER);
            } else {
                // Only non-empty records are passed to the order screen, as an array.
                Intent intent = KenoCreateOrderActivity.createIntent(this,
                        selection, records.toArray(new BetRecord[0]));
                startActivityForResult(intent, REQUEST_CREATE_ORDER);
            }

        }
    }

    public final void showOrderStatus(KenoOrderStatus order) {
        Fragment fragment = new KenoBonusFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ORDER_STATUS, order);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
        confirmBottomView.setVisibility(View.GONE);
        fabOrder.setVisibility(View.GONE);
    }

    public final void loadWalletInfo() {
        LotteryApi.walletInfo(new WalletBalanceCallback(this));
    }

    /**
     * Builds an intent for this screen carrying the order id under EXTRA_ORDER_ID.
     */
    public static Intent createIntent(Context context, long orderId) {
        return UiHelper.createIntentWithExtra(context, KenoActivity.class,
                EXTRA_ORDER_ID, orderId);
    }

    /**
     * Static so callbacks holding the activity can call it; it is skipped once state is saved,
     * because committing a fragment transaction after onSaveInstanceState throws
     * IllegalStateException.
     */
    public static void showDefaultKenoFragment(KenoActivity activity) {
        if (!activity.isStateSaved()) {
            // 首次1k优惠券尚未使用
            LotteryCoupon coupon = LotteryApp.coupon;
            // An unused coupon of type FIRST_1000D selects BetRecordsFragment, any other case
            // KenoBetFragment; unlike showKenoFragment, no arguments are passed.
            BaseFragment fragment = coupon != null && !coupon.isUsed() && LotteryCoupon.CouponType.FIRST_1000D == LotteryApp.coupon.getCouponType()
                    ? new BetRecordsFragment() : new KenoBetFragment();
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                    .commit();
            activity.confirmBottomView.setVisibility(View.GONE);
            activity.bonusBottomView.setVisibility(View.GONE);
            // The floating order id is fetched again each time a bet fragment is shown.
            activity.loadFabOrderId();
        }
    }

    /**
     * Makes the same coupon-based fragment choice as showDefaultKenoFragment, but passes the keno
     * id, the next-round flag and any carried records as arguments.
     */
    public void showKenoFragment(long kenoId, boolean nextKeno, List<BetRecord> records) {
        if (isStateSaved()) {
            return;
        }

        // Null records mean no EXTRA_RECORDS key is written, not an empty array.
        BetRecord[] recordArray = records != null ? records.toArray(new BetRecord[0]) : null;
        Fragment fragment;
        // 首次1k优惠券尚未使用
        LotteryCoupon coupon = LotteryApp.coupon;
        if (coupon != null && !coupon.isUsed() && LotteryCoupon.CouponType.FIRST_1000D == LotteryApp.coupon.getCouponType()) {
            fragment = new BetRecordsFragment();
            Bundle args = new Bundle();
            args.putLong(EXTRA_KENO_ID, kenoId);
            args.putBoolean(EXTRA_NEXT_KENO, nextKeno);
            if (recordArray != null) {
                args.putParcelableArray(EXTRA_RECORDS, recordArray);
            }
            fragment.setArguments(args);

        } else {
            fragment = new KenoBetFragment();
            Bundle args = new Bundle();
            args.putLong(EXTRA_KENO_ID, kenoId);
            args.putBoolean(EXTRA_NEXT_KENO, nextKeno);
            if (recordArray != null) {
                args.putParcelableArray(EXTRA_RECORDS, recordArray);
            }
            fragment.setArguments(args);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .commit();
        confirmBottomView.setVisibility(View.GONE);
        bonusBottomView.setVisibility(View.GONE);

        loadFabOrderId();
    }

    /**
     * Makes the bonus bar visible and then binds the order to it.
     */
    public void showOrderBonus(KenoOrderStatus order) {
        bonusBottomView.setVisibility(View.VISIBLE);
        bonusBottomView.bindOrder(order);
    }

    /**
     * The checkbox starts checked: confirming with it checked carries the records into the
     * selection's keno id with nextKeno true, unchecked passes null records, and cancel only
     * dismisses.
     */
    public void showDeadlineDialog(final KenoSelection selection,
                                   final List<BetRecord> records) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.keno_dialog_deadline, null);
        final AlertDialog dialog = UiHelper.createDialog(this, true);
        dialog.setView(dialogView, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        final CheckBox checkBox = dialogView.findViewById(R.id.checkbox);
        checkBox.setChecked(true);
        dialogView.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.sure).setOnClickListener(v -> {
            List<BetRecord> r = !checkBox.isChecked() ? null : records;
            showKenoFragment(selection.getKenoId(), true, r);
            dialog.dismiss();
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = UiHelper.createLayoutParams(0, window, dialog);
        Context context = UiHelper.getWindowContext(window, params, dialog);
        // Width is the smaller of the screen width less 20 dp on each side and 340 dp; at density
        // 3, a 1080 px screen gives min(960, 1020) = 960, a 1440 px screen min(1320, 1020) = 1020.
        params.width = Math.min(
                UiHelper.getDisplayMetrics(dialog).widthPixels - (int) UiHelper.dimension(context, TypedValue.COMPLEX_UNIT_DIP, 20) * 2,
                (int) UiHelper.dimension(context, TypedValue.COMPLEX_UNIT_DIP, 340));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Shows the store's opening description when the config and its store are both present;
     * otherwise the message keeps the layout's own text.
     */
    public static void showStoreNotOpenDialog(KenoActivity activity) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.keno_dialog_store_not_open, null);
        final AlertDialog dialog = UiHelper.createDialog(activity, true);
        dialog.setView(dialogView, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvMessage = dialogView.findViewById(R.id.tv_message);

        KenoInitConfig config = LotteryApp.config;
        if (config != null) {
            if (config.getStore() != null) {
                String openingDesc = config.getStore().getOpeningDesc();
                tvMessage.setText(openingDesc);
            }
        }

        dialogView.findViewById(R.id.sure).setOnClickListener(v -> {
            dialog.dismiss();
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = UiHelper.createLayoutParams(0, window, dialog);
        Context context = UiHelper.getWindowContext(window, params, dialog);
        params.width = Math.min(
                UiHelper.getDisplayMetrics(dialog).widthPixels - (int) UiHelper.dimension(context, TypedValue.COMPLEX_UNIT_DIP, 20) * 2,
                (int) UiHelper.dimension(context, TypedValue.COMPLEX_UNIT_DIP, 340));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

    }

    // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
    public static BridgeWebView getAssistantView(KenoActivity a) {
        return a.assistantView;
    }

    public static PlayerConstants.PlayerState getPlayerState(KenoActivity a) {
        return a.playerState;
    }

    public static BetRecordConfirmBottomView getConfirmBottomView(KenoActivity a) {
        return a.confirmBottomView;
    }

    public static View getContentView(KenoActivity a) {
        return a.contentView;
    }

    public static View getErrorView(KenoActivity a) {
        return a.errorView;
    }

    public static View getProgressView(KenoActivity a) {
        return a.progressView;
    }

    public static View getFabOrder(KenoActivity a) {
        return a.fabOrder;
    }

    public static ImageView getMuteButton(KenoActivity a) {
        return a.muteButton;
    }

    public static TextView getOrderBadgeView(KenoActivity a) {
        return a.orderBadgeView;
    }

    public static ImageView getPlayPauseButton(KenoActivity a) {
        return a.playPauseButton;
    }

    public static ChatFragment getChatFragment(KenoActivity a) {
        return a.chatFragment;
    }

    public static TextView getWalletBalanceView(KenoActivity a) {
        return a.walletBalanceView;
    }

    public static YouTubePlayerView getYoutubePlayerView(KenoActivity a) {
        return a.youtubePlayerView;
    }

    /**
     * Reads the inherited destroyed flag, the same one handleEvent checks before showing a coupon.
     */
    public static boolean isDestroyed(KenoActivity a) {
        return a.destroyed;
    }

    public static void setFabOrderId(KenoActivity a, long value) {
        a.fabOrderId = value;
    }

    /**
     * Sets only the flag; the mute icon is left unchanged.
     */
    public static void setMuted(KenoActivity a, boolean value) {
        a.muted = value;
    }

    public static void setPlayer(KenoActivity a, YouTubePlayer value) {
        a.player = value;
    }

    public static void setPlayerState(KenoActivity a, PlayerConstants.PlayerState value) {
        a.playerState = value;
    }

    public static void setPlaying(KenoActivity a, boolean value) {
        a.playing = value;
    }

    public static void setChatFragment(KenoActivity a, ChatFragment value) {
        a.chatFragment = value;
    }

    public static void setWalletInfo(KenoActivity a, WalletInfo value) {
        a.walletInfo = value;
    }

    /**
     * Delegates to showDefaultKenoFragment, including its saved-state check.
     */
    public static void showDefaultFragment(KenoActivity a) {
        showDefaultKenoFragment(a);
    }

    public static void showOrderDetailFor(KenoActivity a, long orderId) {
        a.showOrderDetail(orderId);
    }

    public static void showOrderStatusFor(KenoActivity a, KenoOrderStatus order) {
        a.showOrderStatus(order);
    }

    public static void triggerRecentOrderStatus(KenoActivity a) {
        a.loadRecentOrderStatus();
    }
}
