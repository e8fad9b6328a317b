/*
 * Shows a web page inside a lazily loaded fragment. The URL and page name come from the arguments,
 * and the web view is built or reattached the first time the fragment becomes visible after its
 * view exists. Visibility changes reach the web view as appear and disappear events, and app
 * foreground and background changes reach it through WebLifecycleCallbacks. Cookies are cleared on
 * every pause. The web view is released with the fragment's view but destroyed only with the
 * fragment.
 */
package app.ba.feed;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bootstrap.AppUtils;
import app.main.DrawerStateListener;
import app.main.NestedScrollWebView;

import com.community.app.XApplication;
import com.community.app.views.AppWebView;
import com.xb.community.R;

public class WebFragment extends BaseLazyFragment implements DrawerStateListener {
    /**
     * Argument keys read in onCreate. A missing bundle leaves url and identifier null.
     */
    private static final String EXTRA_URL = "extra.url";
    private static final String EXTRA_IDENTIFER = "extra.identifier";
    public AppWebView webView;
    public String url;
    public String identifier;
    public ProgressBar progressBar;
    public View errorView;
    public FrameLayout container;
    public boolean visible;
    /**
     * Registered with the application in onCreate and unregistered in onDestroy, so it reacts only
     * while the fragment exists.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new WebLifecycleCallbacks(this);

    public static AppWebView getWebView(WebFragment fragment) {
        return fragment.webView;
    }

    public static boolean isVisible(WebFragment fragment) {
        return fragment.visible;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.clearCookies();
    }

    @Override
    public void onVisibilityChanged(final boolean load) {
        visible = load;
        // Creation needs created, which is true between onViewCreated and onDestroyView, because
        // container and errorView are only looked up there.
        if (load && created) {
            if (webView == null || !webView.isActivityAlive()) {
                if (webView == null) {
                    webView = new NestedScrollWebView(container.getContext());
                }
                // Index 0 places the web view below the progress bar and the error view in the
                // FrameLayout. onDestroyView detached the view, so re-adding a kept instance does
                // not throw.
                container.addView(webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                errorView.setOnClickListener(new ReloadClickListener(this));
                errorView.findViewById(R.id.btn_net_setting).setOnClickListener(new NetSettingClickListener(this));
                webView.setOnActionListener(new WebViewListener(this));
                webView.attach(getActivity(), errorView, progressBar);
                // A page is started only when none has been loaded, so a web view kept across view
                // recreation keeps its current page.
                if (webView.getOriginalUrl() == null)
                    webView.startLoad(url);
            }
        }
        if (webView != null) {
            if (load) {
                webView.notifyAppear();
            } else {
                webView.notifyDisappear();
            }
        }
    }

    @Override
    public void setRefreshing(final boolean refreshing) {

    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        created = true;
        savedState = savedInstanceState;
        // This mirrors the check in setLoading, so onViewInit runs here only if the fragment was
        // already visible before its view was created.
        if(userVisible && !viewInitialized){
            onViewInit(view, savedInstanceState);
        }
        container = view.findViewById(R.id.framelayout);
        progressBar = view.findViewById(R.id.progress);
        errorView = view.findViewById(R.id.webview_error);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            view.findViewById(R.id.coordinator_layout).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            identifier = b.getString(EXTRA_IDENTIFER);
            url = b.getString(EXTRA_URL);
        }
        XApplication.instance.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ba_type_web, container, false);
    }

    @Override
    public String getPageName() {
        return identifier;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that onVisibilityChanged will not touch the old container. The web view is
        // released and detached here but kept for reuse.
        created = false;
        if (webView != null) {
            webView.release();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        XApplication.instance.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.onDestroy();
    }
}
