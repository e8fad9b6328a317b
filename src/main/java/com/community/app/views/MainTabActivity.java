/*
 * Hosts the app's main tabbed screen. It builds the bottom tabs from a remote-config list of home
 * tabs and routes incoming intents (push notices, URLs, tab switches, a forwarded intent) to the
 * matching tab or link handler. Users without an access token are sent to the login screen
 * instead. Startup config comes either from the splash step or from an RxJava chain whose stages
 * are separate handler classes that call back through the static accessors at the end of the
 * class. homeTabs and lastResumeTime survive recreation through the saved-instance bundle, and
 * EventBus events for login, flags and notice counts update the avatar, the drawer and an unread
 * badge.
 */
package com.community.app.views;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerLibCore;
import com.community.app.XApplication;
import com.community.app.im.bean.NoticeCntResponse;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.AppConfig;
import com.community.app.net.bean.NoticMsg;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.net.bean.User;
import com.community.app.service.LocationTrackerService;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.account.FirstLoginActivity;
import com.community.app.views.postcreate.CreatePostBeginActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.navigation.NavigationView;
import com.xb.community.R;
import com.xb.topnews.share.ShareContent;

import app.util.Logger;
import app.bootstrap.AppConstants;
import app.util2.AppUtils;
import app.common.util.CommonUtils;
import app.common.util.ContentType;
import app.remoteconfig.RemoteConfigManager;
import app.remoteconfig.RemoteConfigManager2;
import app.event.FlagEvent;
import app.event.LoginEvent;
import app.main.AppConfigConsumer;
import app.main.MainTabChannelMapper;
import app.main.MainTabConfigHandler;
import app.main.MainTabErrorHandler;
import app.main.MainTabInitSubscriber;
import app.main.NetworkChangeReceiver;
import app.main.OneShotLayoutListener;
import app.postcreate.PublishObservable;
import app.discover.ba.BaHomepageFragment;
import app.discover.ba.BaTabFragment;
import app.discover.ba.HomeFeedsFragment;
import app.discover.ba.MyBaTabFragment;
import app.discover.ba.PersonalFragment;
import app.discover.ba.PlazaFragment;
import app.discover.ba.RecBaTabFragment;
import app.discover.ba.WebFragment;
import app.post.ui.PublishWindowManager;
import app.prefs.AppPrefs;
import app.service.BroadcastScheduler;
import app.splash.SplashHelper;
import app.smartlook.SmartlookChecker;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.stats.UploadAllTask;
import app.module.common.base.util.SystemUtils;
import app.analytics2.DeepLinkHandler;
import app.web.cache.ImageCacheManager;
import app.notify.BadgeManager;
import app.notify2.NotifyManager;
import app.share.LinkShareProvider;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.share.ShareWindow;
import app.share.SimpleShareCallback;
import app.ui.TabHostActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends TabHostActivity {
    public static final String TAG = "MainTabActivity";

    /**
     * Actions read by onCreate and onNewIntent; buildShowUrlIntent and buildShowTabIntent set the
     * URL and tab actions.
     */
    private static final String ACTION_SHOW_URL = "com.xb.topnews.action.show_url";
    private static final String ACTION_SHOW_NOTIC_MSG = "com.xb.topnews.action.show_notic_msg";
    private static final String ACTION_SHOW_TAB = "com.xb.topnews.action.show_tab";

    /**
     * The notice id and message are read from the nested "extras" bundle, while the URL, tab tag
     * and tab index are read from the intent itself.
     */
    private static final String EXTRA_URL = "extra.url";
    private static final String EXTRA_NOTIC_MSG = "extra.notic_msg";
    private static final String EXTRA_NOTIC_ID = "extra.notic_id";
    private static final String EXTRA_TAB = "extra.tab";
    private static final String EXTRA_TAB_INDEX = "extra.tab_index";
    private static final String EXTRA_TAB_EXTRA = "extra.tab_extra";

    /**
     * Written in onSaveInstanceState and read back in onCreate when the activity is recreated.
     */
    private static final String SAVED_HOME_TABS = "saved.home_tabs";
    private static final String SAVED_LAST_RESUME_TIME = "saved.last_resume_time";

    /**
     * Key under which the login intent carries a fresh MainTabActivity intent.
     */
    private static final String EXTRA_DEST_INTENT = "extra.dest_intent";

    /**
     * At the root of the back stack, a second back press less than 2000 ms after the previous one
     * leaves the screen.
     */
    private static final long BACK_PRESS_INTERVAL = 2000L;

    /**
     * Starts at 0, so the first back press always gives a delta far above the interval and shows
     * the exit toast.
     */
    public long lastBackPressTime = 0L;
    /**
     * Start of the current 30-minute open window. It is 0 on a fresh start, so the first onResume
     * always counts as an app open.
     */
    public long lastResumeTime = 0L;

    /**
     * Created lazily by shareApp, receives forwarded activity results, and is released and set to
     * null in onDestroy.
     */
    public ShareHandler shareDelegate;
    /**
     * Reads the activity's current intent for deep links. It is created in onCreate and run again
     * for every new intent.
     */
    public DeepLinkHandler tabManager;
    /**
     * Written and read only through setDataLoaded and canReadWifiBssid at the end of the class.
     */
    public boolean dataLoaded;
    /**
     * Made visible when a notice-count event reports unread notices for another jacket, and hidden
     * again when the avatar opens the drawer.
     */
    public View unreadBadge;
    public HomeDrawerView homeDrawerView;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public SimpleDraweeView avatarView;
    /**
     * Read from prefs in onCreate so the matching theme can be set before super.onCreate runs.
     */
    public boolean darkTheme = false;
    /**
     * Source list for createTabs. Saved state is preferred over RemoteConfigManager2, so a
     * recreated screen keeps the tabs it had even if the stored config has changed since.
     */
    public RemoteConfig.HomeTab[] homeTabs;

    /**
     * Registered in onResume and unregistered in onPause, so it only receives connectivity
     * broadcasts while the screen is resumed.
     */
    public BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);

    /**
     * Set on the first gain of window focus; from then on onWindowFocusChanged no longer calls
     * runStartupTasks.
     */
    public boolean focusHandled = false;
    /**
     * Checked and set inside runStartupTasks, so the startup work runs once per instance even if
     * it is reached from both the focus path and the static trigger.
     */
    public boolean syncStarted = false;

    /**
     * The share provider is created on first use and kept afterwards, because onActivityResult and
     * onDestroy both reach it through shareDelegate.
     */
    public void shareApp() {
        if (shareDelegate == null) {
            shareDelegate = new LinkShareProvider();
        }
        ShareHandler handler = shareDelegate;
        SimpleShareCallback shareCallback = new SimpleShareCallback(ContentType.APP);
        ((ShareSession) handler).shareListener = shareCallback;

        // Content of type APP with item id 0 and empty text, so it refers to the app as a whole
        // rather than to a post.
        ShareContent content = new ShareContent(ContentType.APP, 0L, null, "");
        ShareWindow window = new ShareWindow(this);
        window.host = handler;
        ((ShareSession) window.host).shareListener = shareCallback;
        window.show(content);
    }

    /**
     * Schedules the device-info broadcast with no delay, asks RemoteConfigManager for a fresh
     * config and queries SmartlookChecker. It is called on the splash-config path of onCreate and
     * from onFetchConfigFailed.
     */
    public final void uploadDeviceInfo() {
        BroadcastScheduler.scheduleBroadcast(getApplicationContext(), "action.upload_device_info", 0L);
        RemoteConfigManager.getInstance().fetchRemoteConfig(getApplicationContext());
        SmartlookChecker.getInstance().isSmartlookAllowed();
    }

    /**
     * Runs on an io thread: MainTabInitSubscriber emits, MainTabChannelMapper maps each item in
     * source order with 2 items prefetched, and MainTabConfigHandler runs as a side effect before
     * the switch to the main thread. AppConfigConsumer or MainTabErrorHandler then receives the
     * result on the main thread.
     */
    public final void fetchRemoteConfig() {
        Observable.create(new MainTabInitSubscriber(this))
                .subscribeOn(Schedulers.io())
                .concatMap(new MainTabChannelMapper(this), 2)
                .doOnNext(new MainTabConfigHandler(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppConfigConsumer(this), new MainTabErrorHandler(this));
    }

    /**
     * Returns true only when the intent resolves to an activity in this app's own package. An
     * intent that resolves to nothing returns false.
     */
    private boolean isOwnActivityIntent(Intent intent) {
        ComponentName component = intent.resolveActivity(getPackageManager());
        return component != null && TextUtils.equals(component.getPackageName(), getPackageName());
    }

    /**
     * Does nothing unless the stored setting enables location reporting, location is allowed and
     * the permission is held. It then starts a city lookup tagged "event.save_city" when the city
     * is set automatically, and otherwise starts tracking.
     */
    public static void reportLocationIfEnabled(Context context) {
        boolean reportLocation = false;
        AppConfig.Setting appSetting = AppPrefs.getAppSetting();
        if (appSetting != null) {
            if (appSetting.getReportStat() != null && appSetting.getReportStat().isLocation()) {
                reportLocation = true;
            }
        }
        if (!reportLocation) {
            return;
        }
        if (!LocationTrackerService.isLocationAllowed(context) || LocationTrackerService.lacksLocationPermission(context)) {
            return;
        }
        if (AppPrefs.isAutoLocationCity()) {
            LocationTrackerService.startCityLookup(context, "event.save_city");
        } else {
            LocationTrackerService.startTracking(context);
        }
    }

    /**
     * Reloads the avatar from the stored login user on every login event. With no user, the path
     * passed is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 100)
    public void handleEvent(LoginEvent e) {
        User user = AppPrefs.getLoginUser();
        String avatarPath = null;
        if (user != null) {
            avatarPath = user.getAvatar();
        }
        SystemUtils.loadImage(avatarView, avatarPath, true, true, 0, 0);
    }

    /**
     * Forwards every result to the share session when one exists, so share targets launched from
     * shareApp can report back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHandler handler = shareDelegate;
        if (handler != null) {
            ((ShareSession) handler).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks run in a fixed order: an open drawer is closed, a full-screen tab swallows the press,
     * any tab other than the first switches back to tab 0, and only then does the double-press
     * exit check apply.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }

        TabFragment currentTab = getCurrentTab();
        if (currentTab != null && currentTab.isFullScreen()) {
            return;
        }

        if (getTabCount() > 0 && getSelectedIndex() != 0) {
            setCurrentIndex(0);
            return;
        }

        // Example: a press at t=0 shows the toast; a press at t=1500 gives delta 1500, which is
        // below 2000, so the screen finishes. A press at t=2500 instead would show the toast
        // again.
        long current = System.currentTimeMillis();
        long delta = current - lastBackPressTime;
        if (delta < BACK_PRESS_INTERVAL) {
            // A tab that hides the tab bar blocks the exit, yet the timestamp below is still
            // updated.
            if (currentTab != null && currentTab.isHideTabBar()) {
                return;
            } else {
                PublishObservable.getInstance().clearDoneConnects();
                finish();
            }
        } else {
            Toast.makeText(this, R.string.str_press_back_exit, Toast.LENGTH_SHORT).show();
        }
        // Updated on every press that reaches this point, so each press measures its delta against
        // the one just before it.
        lastBackPressTime = current;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The array comes back typed as Parcelable[], so each element is cast into a new HomeTab
        // array one by one.
        if (savedInstanceState != null) {
            Parcelable[] app = savedInstanceState.getParcelableArray(SAVED_HOME_TABS);
            if (app != null) {
                homeTabs = new RemoteConfig.HomeTab[app.length];
                for (int i = 0; i < app.length; i++) {
                    homeTabs[i] = (RemoteConfig.HomeTab) app[i];
                }
            }
        }
        if (homeTabs == null) {
            homeTabs = RemoteConfigManager2.getHomeTabs();
        }

        // setTheme has to come before super.onCreate; otherwise the chosen theme would not apply
        // to the views created there.
        darkTheme = AppPrefs.isThemeDark();
        if (darkTheme) {
            setTheme(R.style.AppTheme_Dark_Main);
        } else {
            setTheme(R.style.AppTheme_Main);
        }

        super.onCreate(savedInstanceState);

        // ADJUST_NOTHING keeps the soft keyboard from resizing or panning the tab layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // From API 23, content is drawn under a transparent status bar. The avatar and badge
        // margins added further down shift those views by the status bar height to account for
        // this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            SystemUtils.setStatusBarDarkMode(this, true);
        }

        View decorView = getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        OneShotLayoutListener onLayoutChangeListener = new OneShotLayoutListener(this, decorView);
        viewTreeObserver.addOnGlobalLayoutListener(onLayoutChangeListener);

        // Handles any deep link carried by the launch intent.
        tabManager = new DeepLinkHandler(this);
        tabManager.handleIntent();

        AppsFlyerLibCore.instance.sendDeepLinkData(this);

        // When the launch extras mark the user as just registered, this method neither applies nor
        // fetches a config.
        boolean registered = false;
        Bundle extras = getIntent().getBundleExtra("extras");
        if (extras != null) {
            registered = extras.getBoolean("extra.registered", false);
        }
        if (!registered) {
            // Use the config prepared during splash if there is one, else load it
            AppConfig app = SplashHelper.currentConfig;
            if (app != null) {
                reportLocationIfEnabled(getApplicationContext());
                uploadDeviceInfo();
                // A positive user id in the splash config causes the application component to be
                // refreshed.
                if (app.getUserId() > 0L) {
                    XApplication.instance.getComponent().refresh();
                }
                applyConfigToTabs(app);
                // Cleared after use so a later instance fetches its own config instead of reusing
                // this one.
                SplashHelper.currentConfig = null;
            } else {
                fetchRemoteConfig();
            }
        }

        boolean loginSucc = false;
        // Intent payloads are acted on only on a fresh start. On recreation only the resume time
        // is restored, so a notice or URL is not opened a second time.
        if (savedInstanceState == null) {
            lastResumeTime = 0L;
            Bundle extras2 = getIntent().getBundleExtra("extras2");
            if (extras2 != null) {
                Intent show_intent = extras2.getParcelable("extra.show_intent");
                // The forwarded intent is started only when the user holds an access token and the
                // intent resolves to this app.
                if (show_intent != null && CommonUtils.hasAccessToken() && isOwnActivityIntent(show_intent)) {
                    // Removing the grant flags stops the forwarded intent from passing URI read or
                    // write permissions on to the started activity.
                    show_intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    startActivity(show_intent);
                }
            }

            String action = getIntent().getAction();
            if (TextUtils.equals(action, ACTION_SHOW_NOTIC_MSG)) {
                if (extras != null) {
                    // The notification is removed by its id (-1 when the extra is absent) before
                    // the message and click action go to the push handler.
                    int noticId = extras.getInt(EXTRA_NOTIC_ID, -1);
                    NotifyManager.removeNotice(noticId);
                    String clickAction = extras.getString("extra.click_action");
                    NoticMsg noticMsg = extras.getParcelable(EXTRA_NOTIC_MSG);
                    if (noticMsg != null) {
                        AppUtils.handlePushClick(this, noticMsg, clickAction, loginSucc);
                    }
                }
            }

            if (TextUtils.equals(action, ACTION_SHOW_URL)) {
                String url = getIntent().getStringExtra(EXTRA_URL);
                if (CommonUtils.hasAccessToken()) {
                    AppUtils.openLink(this, null, url, loginSucc);
                } else {
                    // Without a token, the URL is parked here; the token check below opens and
                    // clears it on a later start once the user is logged in.
                    AppConstants.pendingUrl = url;
                }
            }
        } else {
            lastResumeTime = savedInstanceState.getLong(SAVED_LAST_RESUME_TIME, 0L);
        }

        RemoteConfigManager.getInstance().markFetchTime();

        // The early return skips view setup and EventBus registration for this instance after the
        // login screen is started.
        if (!CommonUtils.hasAccessToken()) {
            // Not logged in: go to login, which returns here afterwards
            Intent destIntent = new Intent(this, MainTabActivity.class);
            Intent loginIntent = FirstLoginActivity.newIntent(this, null, null, true);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            loginIntent.putExtra(EXTRA_DEST_INTENT, destIntent);
            startActivity(loginIntent);
            return;
        } else if (!TextUtils.isEmpty(AppConstants.pendingUrl)) {
            AppUtils.openLink(this, null, AppConstants.pendingUrl, loginSucc);
            AppConstants.pendingUrl = null;
        }

        AppPrefs.setFirstOpen(false);

        // On the MyBa tab, when its child is a ba homepage with a positive id, posting goes
        // through that homepage's own create-post flow. Every other case opens the generic
        // create-post screen for the stored user.
        findViewById(R.id.add_post).setOnClickListener(v -> {
            TabFragment tab = getCurrentTab();
            if (tab instanceof MyBaTabFragment) {
                MyBaTabFragment myBa = (MyBaTabFragment) tab;
                Fragment tabChild = myBa.getChildFragmentManager().findFragmentById(R.id.fragment_container);
                long baId = 0L;
                if (tabChild instanceof BaHomepageFragment) {
                    baId = ((BaHomepageFragment) tabChild).getBaId();
                }
                if (baId > 0L) {
                    Fragment baHomepage = myBa.getChildFragmentManager().findFragmentById(R.id.fragment_container);
                    if (baHomepage instanceof BaHomepageFragment) {
                        ((BaHomepageFragment) baHomepage).openCreatePost();
                    }
                    return;
                }
            }

            startActivity(CreatePostBeginActivity.createIntent(this, null, null, AppPrefs.getLoginUser()));
        });

        avatarView = findViewById(R.id.sdv_avatar);
        unreadBadge = findViewById(R.id.tv_unread_badge);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        homeDrawerView = headerView.findViewById(R.id.drawer_view);
        homeDrawerView.setDrawerLayout(drawerLayout);

        // Example: with a 24 px status bar, an avatar top margin of 8 becomes 32, placing the
        // avatar below the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) avatarView.getLayoutParams();
            layoutParams.topMargin += SystemUtils.getStatusBarHeight(this);
            layoutParams = (CoordinatorLayout.LayoutParams) unreadBadge.getLayoutParams();
            layoutParams.topMargin += SystemUtils.getStatusBarHeight(this);
        }

        User user = AppPrefs.getLoginUser();
        if (user != null) {
            SystemUtils.loadImage(avatarView, user.getAvatar(), true, true, 0, 0);
        }

        // Opening the drawer hides the unread badge and refreshes the drawer's login state.
        avatarView.setOnClickListener(v -> {
            unreadBadge.setVisibility(View.INVISIBLE);
            drawerLayout.openDrawer(GravityCompat.START);
            homeDrawerView.updateLoginState();
        });

        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering mirrors the registration at the end of onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        ShareHandler handler = shareDelegate;
        if (handler != null) {
            ((ShareSession) handler).release();
            shareDelegate = null;
        }
    }

    /**
     * Handles intents that arrive while the screen already exists. Unlike onCreate, it acts on the
     * payload without a fresh-start check.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The open screen takes the new intent as its own, so the deep link handler below reads
        // this link, not the one the screen was started with.
        setIntent(intent);
        String action = intent.getAction();
        Bundle extras = intent.getBundleExtra("extras");
        if (TextUtils.equals(action, ACTION_SHOW_NOTIC_MSG)) {
            // Requires the message key to be present, and afterwards resets the app badge count to
            // 0.
            if (extras != null && extras.containsKey(EXTRA_NOTIC_MSG)) {
                int noticId = extras.getInt(EXTRA_NOTIC_ID, -1);
                NotifyManager.removeNotice(noticId);
                String clickAction = extras.getString("extra.click_action");
                NoticMsg noticMsg = extras.getParcelable(EXTRA_NOTIC_MSG);
                Logger.info("ACTION_SHOW_NOTIC_MSG: ", noticMsg);
                if (noticMsg != null) {
                    AppUtils.handlePushClick(this, noticMsg, clickAction, false);
                }
                BadgeManager.getInstance().badgeCount = 0;
                BadgeManager.getInstance().applyBadge(getApplicationContext());
            }
        }

        if (TextUtils.equals(action, ACTION_SHOW_TAB)) {
            String tabTag = intent.getStringExtra(EXTRA_TAB);
            int tabIndex = intent.getIntExtra(EXTRA_TAB_INDEX, -1);

            // A stored index is used only when it falls within 0 to tabCount - 1. Otherwise, as
            // with the default -1 or index 5 with 4 tabs, the first tab whose tag equals the given
            // tag is selected.
            int tabCount = getTabCount();
            if (tabIndex < 0 || tabIndex >= tabCount) {
                for (int i = 0; i < tabCount; i++) {
                    TabFragment tab = getTab(i);
                    if (TextUtils.equals(tabTag, tab.getTabTag())) {
                        setCurrentIndex(i);
                        tab.onNewIntentData(intent);
                        break;
                    }
                }
            } else {
                setCurrentIndex(tabIndex);
                TabFragment tab = getTab(tabIndex);
                if (tab != null) {
                    tab.onNewIntentData(intent);
                }
            }
        }

        if (TextUtils.equals(action, ACTION_SHOW_URL)) {
            String url = intent.getStringExtra(EXTRA_URL);
            if (CommonUtils.hasAccessToken()) {
                AppUtils.openLink(this, null, url, false);
            } else {
                AppConstants.pendingUrl = url;
            }
        }

        // Unlike onCreate, there is no return after the login redirect, because no setup follows.
        tabManager.handleIntent();
        if (!CommonUtils.hasAccessToken()) {
            Intent destIntent = new Intent(this, MainTabActivity.class);
            Intent loginIntent = FirstLoginActivity.newIntent(this, null, null, true);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            loginIntent.putExtra(EXTRA_DEST_INTENT, destIntent);
            startActivity(loginIntent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the registration in onResume; the publish window is detached here and
        // attached again in onResume.
        unregisterReceiver(connectivityReceiver);
        PublishWindowManager.getInstance(this).detach(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        // Example: opens at 10:00 and 10:31 each count as an app open and trim the image cache,
        // while 10:20 does not.
        boolean delta30m = System.currentTimeMillis() - lastResumeTime >= 30 * 60 * 1000L;
        if (delta30m) {
            lastResumeTime = System.currentTimeMillis();
            XApplication.instance.incAppOpenCount();

            ImageCacheManager.getInstance(getApplicationContext()).trim();
        }
        RemoteConfigManager2 configManager = RemoteConfigManager2.getInstance(getApplicationContext());
        RemoteConfig local = configManager.config;
        long fetchTime = AppPrefs.getRemoteConfigFetchedTs();
        // A missing config or one fetched more than 10 minutes ago is refetched, but only when the
        // network is available. A fetch time of 0 always counts as expired.
        boolean expired = (System.currentTimeMillis() - fetchTime) > 10 * 60 * 1000L;
        if (local == null || expired) {
            if (SystemUtils.isNetworkAvailable(getApplicationContext())) {
                RemoteConfigManager.getInstance().fetchRemoteConfig(getApplicationContext());
            }
        }

        PublishWindowManager.getInstance(this).attach(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the open window and the tab list across recreation, so onCreate can rebuild the
        // same tabs.
        outState.putLong(SAVED_LAST_RESUME_TIME, lastResumeTime);
        outState.putParcelableArray(SAVED_HOME_TABS, homeTabs);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The prefetch time is recorded on every focus gain, while the startup tasks run only on
        // the first.
        if (!hasFocus) return;

        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        manager.recordPrefetchTime();

        if (!focusHandled) {
            runStartupTasks();
        }

        focusHandled = true;
    }

    /**
     * Tabs for which createTab returns null are dropped, so tab indices can differ from positions
     * in homeTabs. Example: 4 home tabs with one of ordinal 2 give 3 tabs.
     */
    @Override
    public TabFragment[] createTabs() {
        List<TabFragment> list = new ArrayList<>();
        for (RemoteConfig.HomeTab tab : homeTabs) {
            TabFragment fragment = createTab(tab);
            if (fragment != null) {
                list.add(fragment);
            }
        }
        return list.toArray(new TabFragment[0]);
    }

    /**
     * Picks the REC_BA tab only when no first login time is recorded, the A/B test sets "discover"
     * for the homepage after login, and the user has no MyBa entries. Every other case returns 0.
     */
    @Override
    public int getDefaultTabIndex() {
        RemoteConfig config = RemoteConfigManager2.getInstance(getApplicationContext()).config;
        RemoteConfig.ABTest abTest = null;
        if (config != null) {
            abTest = config.getAbTest();
        }
        String homepageOnLoginSucc = null;
        if (abTest != null) {
            homepageOnLoginSucc = abTest.getHomepageOnLoginSucc();
        }
        if (AppConstants.firstLoginTime == 0L && TextUtils.equals(homepageOnLoginSucc, "discover")) {
            if (AppPrefs.getMyBaCount() == 0) {
                int tabCount = getTabCount();
                for (int i = 0; i < tabCount; i++) {
                    TabFragment tab = getTab(i);
                    if (tab != null && RemoteConfig.HomeTab.HomeTabType.REC_BA.identifier.equals(tab.getTabTag())) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * One-time startup work; skipped once started or after the activity is destroyed.
     */
    public final void runStartupTasks() {
        // A destroyed activity returns without setting the flag, so no work starts for it.
        if (syncStarted) return;

        if (destroyed) {
            return;
        }
        syncStarted = true;

        // Stats is initialized before its serial executor is used for the upload task.
        Stats.ensureInitialized();
        Stats.instance.serialExecutor.execute(new UploadAllTask());
        Stats.uploadAll();
        BadgeManager.getInstance().badgeCount = 0;
        BadgeManager.getInstance().applyBadge(getApplicationContext());
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        // The prefetch runs here only if it was skipped earlier.
        if (configManager.prefetchSkipped) {
            configManager.prefetch(getApplicationContext());
        }
    }

    /**
     * Reloads drawer data on each flag event unless the activity is destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 100)
    public void handleEvent(FlagEvent e) {
        if (!destroyed) {
            homeDrawerView.loadRemoteData();
        }
    }

    /**
     * Only a non-negative state logs a click event, named by the tab type. The MyBa and plaza tabs
     * pass the HOME_MY_BA read source, while the other types pass 0.
     */
    @Override
    public void onTabSwitched(int index, int state) {
        if (state >= 0) {
            TabFragment tab = getTab(index);
            if (RemoteConfig.HomeTab.HomeTabType.RECOMMEND == tab.homeTab.getType()) {
                List<StatsEvent> events = new ArrayList<>();
                events.add(new ClickEvent("home_btn", 0));
                Stats.saveEvents(events.toArray(new StatsEvent[0]));
            } else if (RemoteConfig.HomeTab.HomeTabType.BA == tab.homeTab.getType()) {
                // 发现
                List<StatsEvent> events = new ArrayList<>();
                events.add(new ClickEvent("discover_btn", 0));
                Stats.saveEvents(events.toArray(new StatsEvent[0]));
            } else if (RemoteConfig.HomeTab.HomeTabType.MESSAGE == tab.homeTab.getType()) {
                // 消息
                List<StatsEvent> events = new ArrayList<>();
                events.add(new ClickEvent("msg_btn", 0));
                Stats.saveEvents(events.toArray(new StatsEvent[0]));
            } else if (RemoteConfig.HomeTab.HomeTabType.PERSONAL == tab.homeTab.getType()) {
                // 我
                List<StatsEvent> events = new ArrayList<>();
                events.add(new ClickEvent("me_btn", 0));
                Stats.saveEvents(events.toArray(new StatsEvent[0]));
            } else if (RemoteConfig.HomeTab.HomeTabType.MY_BA == tab.homeTab.getType()) {
                List<StatsEvent> events = new ArrayList<>();
                events.add(new ClickEvent("bottom_tab_my_ba", StatisticsAPI.ReadSource.HOME_MY_BA));
                Stats.saveEvents(events.toArray(new StatsEvent[0]));
            } else if (RemoteConfig.HomeTab.HomeTabType.PLAZA_POST == tab.homeTab.getType()) {
                List<StatsEvent> events = new ArrayList<>();
                events.add(new ClickEvent("bottom_tab_plaza", StatisticsAPI.ReadSource.HOME_MY_BA));
                Stats.saveEvents(events.toArray(new StatsEvent[0]));
            }
        }
    }

    /**
     * Refreshes the drawer entries and notices. The badge is shown only when the event's jacket id
     * differs from the stored one and the summed count is above 0, and it is never hidden here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 100)
    public void handleEvent(NoticeCntResponse e) {
        if (!destroyed) {
            homeDrawerView.updateEnters();
            homeDrawerView.updateJacketNotices();

            if (e.getJacketId() != AppPrefs.getJacketId()) {
                if (NoticeCntResponse.totalNoticeCnt(e.getNoticeCnts()) > 0) {
                    unreadBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the intent read by the URL branches of onCreate and onNewIntent.
     */
    public static Intent buildShowUrlIntent(Context context, String url) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.setAction(ACTION_SHOW_URL);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    /**
     * The index takes precedence over the tag when onNewIntent finds it within range.
     */
    public static Intent buildShowTabIntent(Context context, String tab, int index, String extra) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.setAction(ACTION_SHOW_TAB);
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_TAB_INDEX, index);
        intent.putExtra(EXTRA_TAB_EXTRA, extra);
        return intent;
    }

    public TabFragment createTab(RemoteConfig.HomeTab tab) {
        TabFragment f = null;

        // A null tab or null type yields no fragment, and createTabs skips it.
        if (tab == null || tab.getType() == null) {
            return null;
        }

        // Tab types are matched by their declaration order; ordinal 2 has no fragment
        switch (tab.getType().ordinal()) {
            case 0:
                f = TabFragment.createTab(HomeFeedsFragment.class, tab);
                break;
            case 1:
                f = TabFragment.createTab(BaTabFragment.class, tab);
                break;
            case 3:
                f = TabFragment.createTab(WebFragment.class, tab);
                break;
            case 4:
                f = TabFragment.createTab(PersonalFragment.class, tab);
                break;
            case 5:
                f = TabFragment.createTab(MyBaTabFragment.class, tab);
                break;
            case 6:
                f = TabFragment.createTab(RecBaTabFragment.class, tab);
                break;
            case 7:
                f = TabFragment.createTab(PlazaFragment.class, tab);
                break;
            default:
                break;
        }

        // The config entry is stored on the fragment so onTabSwitched can read its type.
        if (f != null) {
            f.homeTab = tab;
        }

        return f;
    }

    /**
     * Only tabs already added to the activity receive the config.
     */
    public void applyConfigToTabs(AppConfig config) {
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabFragment tab = getTab(i);
            if (tab.isAdded()) {
                tab.onConfigUpdated(config);
            }
        }
    }
    // ---- accessors for the main tabs' handlers (app.main.MainTab*, NetworkChangeReceiver ...) ----

    public static void triggerStartupTasks(MainTabActivity activity) {
        // Static entry points let the handler classes reach the private-flow methods of a given
        // activity.
        activity.runStartupTasks();
    }

    public static void triggerUploadDeviceInfo(MainTabActivity activity) {
        activity.uploadDeviceInfo();
    }

    public static void triggerFetchRemoteConfig(MainTabActivity activity) {
        activity.fetchRemoteConfig();
    }

    /**
     * Set by NetworkChangeReceiver: true while the connection is Wi-Fi.
     */
    public static void setDataLoaded(MainTabActivity activity, boolean onWifi) {
        // Its value is returned by canReadWifiBssid.
        activity.dataLoaded = onWifi;
    }

    /**
     * The Wi-Fi BSSID is read only while on Wi-Fi.
     */
    public static boolean canReadWifiBssid(MainTabActivity activity) {
        return activity.dataLoaded;
    }

    public static boolean isActivityFinishing(MainTabActivity activity) {
        // True once the activity is finishing or destroyed, so callers can stop work for a screen
        // that is going away.
        return activity.isFinishing() || activity.destroyed;
    }

    /**
     * A config that arrives after the screen is gone is not applied.
     */
    public static boolean shouldSkipConfigSave(MainTabActivity activity) {
        return activity.destroyed;
    }

    public static boolean shouldIgnoreFetchError(MainTabActivity activity) {
        // Errors that arrive after destruction are reported as ignorable.
        return activity.destroyed;
    }

    /**
     * Without a new config the session still goes on with the stored one: the device info is
     * uploaded and the remote config fetched.
     */
    public static void onFetchConfigFailed(MainTabActivity activity) {
        // Only uploadDeviceInfo is called, and it also asks RemoteConfigManager for a fresh
        // config.
        activity.uploadDeviceInfo();
    }
}
