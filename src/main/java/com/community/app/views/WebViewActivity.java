/*
 * Hosts an AppWebView screen that is configured entirely from Intent extras. onCreate reads the
 * link, title and display flags, builds the web view into the frame layout, wires the error, close
 * and action listeners, and starts loading the link as its last step. Lifecycle callbacks pass
 * start, stop, pause and resume on to the web view, and onDestroy detaches and destroys it, after
 * which the webView field is null. populateMenus builds the page's menu bar, and menuClickListener
 * either reports a menu id back to the page or opens a dialog of child menus. The activity is
 * registered with EventBus between onCreate and onDestroy so it can relay post results to trusted
 * pages, and static accessors give the listener classes access to its fields.
 */
package com.community.app.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;
import com.xb.topnews.utils.ILinkSources;

import app.web.CookieHelper;
import app.event.FeedsPostResult;
import app.main.WebActionClickListener;
import app.main.WebBackClickListener;
import app.main.WebMenuClickListener;
import app.main.WebReloadClickListener;
import app.main.WebViewActivityCallback;
import app.post.ui.OptionsDialog;
import app.post.ui.PublishWindowManager;
import app.prefs.AppPrefs;
import app.remoteconfig.RemoteConfigManager2;
import app.ui.BaseActivity;
import app.util2.AppUtils;
import net.garbemex.UrlLevelManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseActivity {

    public static final String TAG = "WebViewActivity";

    /**
     * Set from extra.pin_close. When true, the close button is visible from the start, and
     * listeners can read the flag through isPinClose.
     */
    public boolean pinClose = false;

    public String link;
    public String title;
    public AppWebView webView;
    public View errorView;
    public View loadingProgress;
    public LinearLayout menusContainer;
    public ImageButton closeButton;

    /**
     * Set only when extra.sources is a Parcelable that implements ILinkSources; otherwise it stays
     * null.
     */
    public ILinkSources linkSources;
    public String fromUrl;
    public String fromSource;

    /**
     * The subscription is sticky with priority 100, so a result posted before this screen
     * registered is still delivered on the main thread once onCreate registers.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void handlePublishPost(FeedsPostResult event) {

        // Results whose success flag is set are returned early and stay sticky.
        if (event.success) {
            return;
        }

        UrlLevelManager uh = UrlLevelManager.getInstance();
        String url = webView.getUrl();

        // Only a page whose URL level passes isTrustedLevel receives the post. For any other page
        // nothing is sent and the sticky event is kept.
        if (!AppUtils.isTrustedLevel(uh.getWebLevel(url))) {
            return;
        }
        webView.sendPostPublished(event.post);
        // The event is removed only after it has been delivered, so later registrations do not
        // replay it.
        EventBus.getDefault().removeStickyEvent(event);
    }

    public View.OnClickListener menuClickListener = v -> {
        // populateMenus sets the tags, and a view without a Menu tag is ignored.
        if (!(v.getTag() instanceof AppWebView.Menu)) {
            return;
        }

        AppWebView.Menu menu = (AppWebView.Menu) v.getTag();
        AppWebView.Menu[] children = menu.getChildren();

        // A leaf menu, with null or empty children, reports its id straight to the page and opens
        // no dialog.
        if (children == null || children.length == 0) {
            webView.sendMenuClick(menu.getId());
            return;
        }
        // These are parallel arrays: index i of icons and titles describes children[i].
        // WebMenuClickListener receives children in the same order, so a chosen row maps back to
        // its menu.
        String[] icons = new String[children.length];
        String[] titles = new String[children.length];

        for (int i = 0; i < children.length; i++) {
            AppWebView.Menu child = children[i];
            icons[i] = child.getIcon();
            titles[i] = child.getTitle();
        }

        OptionsDialog dialog = new OptionsDialog(this, v);
        dialog.listener = new WebMenuClickListener(this, children);
        dialog.show(null, icons, titles);
    };

    @Override
    public void onBackPressed() {
        // Back first walks the page history and leaves the activity only when no history remains.
        // For example, after loading A and navigating to B and then C, three presses are needed to
        // leave.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated layout uses the dark or light
        // attributes.
        if (AppPrefs.isThemeDark()) {
            setTheme(R.style.AppTheme_Dark_SwipBack);
        } else {
            setTheme(R.style.AppTheme_SwipBack);
        }
        setContentView(R.layout.activity_webview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        link = intent.getStringExtra("extra.link");
        title = intent.getStringExtra("extra.title");

        // The defaults are: not trusted, not fullscreen, title bar and progress bar shown, and
        // status bar not light.
        boolean trusted = intent.getBooleanExtra("extra.trusted", false);
        boolean fullscreen = intent.getBooleanExtra("extra.fullscreen", false);

        boolean showTitlebar = intent.getBooleanExtra("extra.show_titlebar", true);
        boolean showProgressbar = intent.getBooleanExtra("extra.show_progressbar", true);
        boolean statusbarLight = intent.getBooleanExtra("extra.statusbar_light", false);

        pinClose = intent.getBooleanExtra("extra.pin_close", false);
        fromUrl = intent.getStringExtra("extra.from_url");
        fromSource = intent.getStringExtra("extra.from_source");

        new StringBuilder("fromSource: ").append(fromSource).append(" - fromUrl: ").append(fromUrl).toString();

        Parcelable parcelable = intent.getParcelableExtra("extra.sources");
        if (parcelable instanceof ILinkSources) {
            linkSources = (ILinkSources) parcelable;
            new StringBuilder("linSources: ").append(linkSources).toString();
        }

        // On Android P and newer, fullscreen also lets content extend into the short-edge cutout
        // area.
        if (fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        // Because of the negation, the default of false for statusbar_light turns dark mode on.
        AppUtils.setStatusBarDarkMode(this, !statusbarLight);

        // A null or empty title becomes an empty title instead of being left unset.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("");
        }
        menusContainer = findViewById(R.id.menus_container);
        closeButton = findViewById(R.id.btn_close);
        ProgressBar progressBar = findViewById(R.id.progress);
        FrameLayout layout = findViewById(R.id.framelayout);

        // In the dark theme, a translucent black foreground is drawn over the whole frame.
        if (AppPrefs.isThemeDark()) {
            layout.setForeground(new ColorDrawable(Color.parseColor("#7f000000")));
        }
        webView = new AppWebView(WebViewActivity.this);
        // Inserting at index 0 places the web view beneath the frame's existing children.
        layout.addView(webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        errorView = findViewById(R.id.webview_error);
        errorView.setVisibility(View.GONE);
        loadingProgress = findViewById(R.id.loading_progress);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            View coordinatorLayout = findViewById(R.id.coordinator_layout);
            coordinatorLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (pinClose) {
            closeButton.setVisibility(View.VISIBLE);
        }

        // Don't show progressbar if not expected.
        if (!showProgressbar) {
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }

        webView.attach(this, errorView, progressBar);
        webView.setWebViewLinkSources(intent.getParcelableExtra("extra.sources"));

        // The cache mode changes only when extra.cache is present: a positive value gives
        // LOAD_DEFAULT, zero gives LOAD_NO_CACHE, and a negative value keeps the web view's
        // current mode.
        if (getIntent().hasExtra("extra.cache")) {
            int cache = getIntent().getIntExtra("extra.cache", 0);
            if (cache > 0) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else if (cache == 0) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }

        // A color value of 0 is fully transparent.
        webView.setBackgroundColor(0);

        closeButton.setOnClickListener(new WebBackClickListener(this));
        errorView.setOnClickListener(new WebReloadClickListener(this));
        errorView.findViewById(R.id.btn_net_setting).setOnClickListener(new WebActionClickListener(this));
        webView.setOnActionListener(new WebViewActivityCallback(this));

        // Without a title bar, the frame's height is set explicitly: the screen height, minus the
        // navigation bar when there is one, plus the status bar when the screen is fullscreen on a
        // device with a notch. For example, a 2340 screen with a 126 navigation bar and an 80
        // status bar gives 2340 - 126 + 80 = 2294.
        if (!showTitlebar) {
            findViewById(R.id.appbar).setVisibility(View.GONE);

            int[] screenSize = AppUtils.getScreenSize(this);
            int height = screenSize[1];

            if (AppUtils.hasNavigationBar(WebViewActivity.this)) {
                int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                height -= getResources().getDimensionPixelSize(resourceId);
            }

            // Detect a display cutout from the system configuration.
            boolean hasNotch = false;
            String deviceCutout = null;
            try {
                Resources resources = getResources();
                int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                if (resourceId > 0) {
                    deviceCutout = resources.getString(resourceId);
                }
                // A present, non-empty cutout config string counts as a notch, and any failure
                // during the lookup leaves hasNotch false.
                hasNotch = !(deviceCutout == null || TextUtils.isEmpty(deviceCutout));
            } catch (Exception e) {
                // may cause exception
            }

            if (hasNotch && fullscreen) {
                height += AppUtils.getStatusBarHeight(this);
            }

            // The existing params object is changed in place during onCreate, before the first
            // layout pass reads it.
            ViewGroup.LayoutParams lps = layout.getLayoutParams();
            lps.height = height;
        }

        // A trusted launch registers the link at level 1 with UrlLevelManager before the page
        // starts loading.
        if (trusted) {
            UrlLevelManager.getInstance().addUrlLevel(link, 1L);
        }

        // The isRegistered check keeps EventBus from rejecting a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loading starts last, after the listeners, cache mode and URL level are in place.
        webView.startLoad(link);
    }

    @Override
    public void onDestroy() {

        // The view is removed from its parent and JavaScript is turned off before destroy, and the
        // field is nulled afterwards.
        ViewParent vp = webView.getParent();
        if (vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.removeAllViews();
        webView.destroy();
        webView = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The publish window follows this screen in the foreground: it is detached on pause and
        // attached on resume.
        PublishWindowManager.getInstance(this).detach(this);
        webView.pause();
        // Cookies are flushed each time the screen pauses.
        CookieHelper.getInstance().flush();
    }

    @Override
    public void onResume() {
        super.onResume();
        PublishWindowManager.getInstance(this).attach(this);
        webView.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        webView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.stop();
    }

    @Override
    public void onToolbarClick() {
        // The null check covers calls that arrive after onDestroy has cleared webView.
        if (webView != null)
            webView.scrollTo(0, 0);
    }

    public String getLink() {
        return link;
    }

    /**
     * Only link, title, trusted and sources are put into the Intent, so the other extras read in
     * onCreate fall back to their defaults.
     */
    public static Intent createIntent(Context context, Parcelable sources, String link, String title,
                                      boolean trusted) {
        // With the multi-process switch on, pages open in the webview process, which holds the cookies.
        Intent intent = new Intent(context, RemoteConfigManager2.isMultiProcessEnabled(context)
                ? WebViewMultiProcessActivity.class : WebViewActivity.class);
        intent.putExtra("extra.link", link);
        intent.putExtra("extra.title", title);
        intent.putExtra("extra.trusted", trusted);
        intent.putExtra("extra.sources", sources);
        return intent;
    }

    /**
     * The menu bar is rebuilt from scratch on every call, and each item carries its Menu as a tag
     * for menuClickListener.
     */
    public static void populateMenus(WebViewActivity activity, AppWebView.Menu[] menus) {
        LinearLayout container = activity.menusContainer;
        container.removeAllViews();

        for (AppWebView.Menu menu : menus) {
            View itemView = activity.getLayoutInflater().inflate(R.layout.item_webview_menu, container, false);
            SimpleDraweeView sdvIcon = itemView.findViewById(R.id.sdv_icon);
            TextView tvTitle = itemView.findViewById(R.id.tv_title);

            // Only http or https icon URLs are loaded; any other value, including null or empty,
            // hides the icon.
            if (URLUtil.isNetworkUrl(menu.getIcon())) {
                AppUtils.loadImage(sdvIcon, menu.getIcon(), true, true, 0, 0);
                sdvIcon.setVisibility(View.VISIBLE);
            } else {
                sdvIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(menu.getTitle())) {
                tvTitle.setText(menu.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            // A color string that Color.parseColor rejects falls back to the normal text color,
            // the same as an empty one.
            if (!TextUtils.isEmpty(menu.getColor())) {
                try {
                    tvTitle.setTextColor(Color.parseColor(menu.getColor()));
                } catch (Exception e) {
                    tvTitle.setTextColor(activity.getResources().getColor(R.color.textcolor_normal));
                }
            } else {
                tvTitle.setTextColor(activity.getResources().getColor(R.color.textcolor_normal));
            }
            itemView.setTag(menu);
            itemView.setOnClickListener(activity.menuClickListener);

            container.addView(itemView);
        }
    }

    @Override
    public String getPageName() {
        return "webview";
    }
    // ---- accessors for the web screen's listeners (app.main.Web*) ----

    public static boolean isPinClose(WebViewActivity activity) {
        return activity.pinClose;
    }

    public static AppWebView getWebView(WebViewActivity activity) {
        return activity.webView;
    }

    public static ImageButton getCloseButton(WebViewActivity activity) {
        return activity.closeButton;
    }

    public static View getLoadingProgress(WebViewActivity activity) {
        return activity.loadingProgress;
    }

    public static String getTitleText(WebViewActivity activity) {
        return activity.title;
    }

    /**
     * Leaves the screen even when the page could go back (the activity's own back, not the page's).
     */
    public static void invokeSuperOnBackPressed(WebViewActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * This has the same effect as invokeSuperOnBackPressed.
     */
    public static void invokeSuperBackPressed(WebViewActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Calls BaseActivity's back handling directly, skipping the page-history check in
     * onBackPressed.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
    }
}
