/*
 * Shows a home tab's web page in an AppWebView. The view is created lazily, the first time the tab
 * becomes visible after its view exists, and is added to a FrameLayout. Visibility changes send
 * appear and disappear notices to the page, login events pass the user to it, and a remote config
 * event reloads it when the server's web level differs from the level the page loaded with. The
 * fragment registers with EventBus and with the application's lifecycle callbacks in onCreate and
 * unregisters from both in onDestroy.
 */
package app.discover.ba;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.community.app.XApplication;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.views.AppWebView;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.event.LoginEvent;
import app.ui.TabHostActivity;
import net.garbemex.UrlLevelManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebFragment extends TabHostActivity.TabFragment {
    public FrameLayout frameLayout;//web容器布局
    public ProgressBar progressBar;//进度条
    public View errorView;//网络异常view
    public AppWebView webView;//web view
    /**
     * Last value passed to onVisibilityChanged, which other classes read through userVisibleOf.
     */
    public boolean userVisible2;//用户可见
    /**
     * Registered on the application in onCreate and removed in onDestroy.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new AdLifecycleObserver(this);

    public static AppWebView webViewOf(WebFragment fragment) {
        return fragment.webView;
    }

    public static void initWebViewOf(WebFragment fragment) {
        fragment.initWebView();
    }

    public static boolean userVisibleOf(WebFragment fragment) {
        return fragment.userVisible2;
    }

    @Override
    public boolean isFullScreen() {
        // Returning true means this call moved the page back one step in its history. With no
        // history, or no web view yet, the caller gets false.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public final void initWebView() {
        // Skips all work while isViewCreated is false, because frameLayout and errorView are only
        // set in onViewCreated.
        if (!isViewCreated()) {
            return;
        }
        // A web view whose isActivityAlive is false is attached again and reloaded rather than
        // rebuilt, so the listeners are set only when the view is first created.
        if (webView == null || !webView.isActivityAlive()) {
            if (webView == null) {
                webView = new AppWebView(frameLayout.getContext());
                // Index 0 places the web view before any existing children, so those children draw
                // over it.
                frameLayout.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                errorView.setOnClickListener(new AdReloadClickListener(this));
                errorView.findViewById(R.id.btn_net_setting).setOnClickListener(new AdOpenClickListener(this));
                webView.setOnActionListener(new AdWebViewListener(this));
            }
            webView.attach(this.getActivity(), errorView, progressBar);
            // Loads homeTab's URL every time the view is attached, including when it is attached
            // to a new activity.
            webView.startLoad(homeTab.getUrl());
        }
    }

    @Override
    public void onVisibilityChanged(boolean userVisible) {
        this.userVisible2 = userVisible;
        // Becoming visible is what first creates the web view. Becoming hidden never creates one.
        if (userVisible) {
            initWebView();
        }
        if (webView != null) {
            if (userVisible) {
                webView.notifyAppear();
            } else {
                webView.notifyDisappear();
            }
        }
    }

    @Subscribe(
            priority = 100,
            sticky = false,
            threadMode = ThreadMode.MAIN
    )
    public void handleEvent(LoginEvent loginEvent) {
        String message = "UserEvent: " + loginEvent;
        // Events that arrive while the fragment is detached, or before the web view exists, are
        // dropped rather than queued, since the subscription is not sticky.
        if (this.isAdded()) {
            if (webView != null) {
                webView.sendUser(loginEvent.user);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        XApplication.instance.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_web, container, false);
    }


    @Override
    public void onDestroy() {
        // Once webView is null, both event handlers skip their work.
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        XApplication.instance.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.clearCookies();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        frameLayout = view.findViewById(R.id.framelayout);
        progressBar = view.findViewById(R.id.progress);
        errorView = view.findViewById(R.id.webview_error);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            view.findViewById(R.id.coordinator_layout).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // the shop tab loads after a delay while it is not visible
        if (!isUserVisible() && TextUtils.equals(getTabTag(), "shop")) {
            frameLayout.postDelayed(new AdRefreshTask(this), 2000L);
        }
    }

    @Override
    public String getIdentifier() {
        return this.homeTab.getIdentifier();
    }

    @Override
    public String getBadgeText() {
        return this.homeTab.getBadge();
    }

    @Override
    public String getTabTag() {
        // Returns the same identifier as getIdentifier, so the "shop" check in onViewCreated
        // compares against homeTab's identifier.
        return this.homeTab.getIdentifier();
    }

    @Override
    public String getNormalIconUrl() {
        return this.homeTab.getIcon();
    }

    @Override
    public String getSelectedIconUrl() {
        return this.homeTab.getIconSelected();
    }

    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        super.setUserVisible(isVisibleToUser);
        if (this.resumed) {
        }
    }

    @Override
    public void onTabSelected(boolean wasSelected) {
        // wasSelected is not used: the page is told to scroll to the top on every selection once
        // the web view exists.
        if (this.isAdded()) {
            if (this.webView != null) {
                this.webView.notifyScrollTop();
            }
        }
    }

    @Override
    public String getTabTitle(Context context) {
        return this.homeTab.getTitle();
    }

    @Subscribe(
            priority = 100,
            sticky = false,
            threadMode = ThreadMode.MAIN
    )
    public void handleEvent(RemoteConfig remoteConfig) {
        if (this.isAdded() && this.webView != null) {
            // Compares the server's level for the tab URL with the level the current page started
            // with. For example, a server level of 5 against a start level of 4 reloads the page,
            // while equal levels keep it.
            long serverLevel = UrlLevelManager.getInstance().getWebLevel(this.homeTab.getUrl());
            long webLoadId = this.webView.getStartWebLevel();
            if (webLoadId != serverLevel) {
                this.webView.startLoad(this.homeTab.getUrl());
            }
        }
    }

    // Accessors used by the listener and callback classes of this screen.
}
