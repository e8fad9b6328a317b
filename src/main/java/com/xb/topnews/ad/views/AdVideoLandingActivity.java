/*
 * Hosts a video ad above a web landing page. onCreate reads the launch extras written by
 * createIntent and sizes the video box and web frame from the screen metrics. It then builds a
 * BridgeWebView inside the frame and places a VideoPlayerFragment in the video container.
 * AdVideoMoveLinearLayout receives both views and the fragment so it can slide the video out of
 * sight. A back press steps through web history first, then falls to navigateBackOrFinish, which
 * can open a stored back page for business links. The analytics helper, when created, follows the
 * pause, resume and destroy lifecycle.
 */
package com.xb.topnews.ad.views;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.xb.topnews.ad.ssp.bean.Backpage;
import com.xb.topnews.ad.ssp.bean.BusinessPageLinkSources;
import com.xb.topnews.ad.ssp.bean.SspLinkSources;
import com.xb.topnews.ads.R;
import com.xb.topnews.analytics.event.AnalyticsLandingPageHelper;
import com.xb.topnews.utils.ILinkSources;

import app.bootstrap.NavigationService;
import app.ad.video.player.LandingCloseListener;
import app.ad.video.player.LandingReloadListener;
import app.ad.video.player.LandingWebListener;
import app.ad.video.player.OpenSettingsListener;
import app.ad.video.player.VideoPlayerFragment;
import app.component.ComponentRegistry;
import app.ui.ToolbarActivity;
import app.web.BridgeWebView;
import app.web.CookieHelper;
import net.garbemex.UrlLevelManager;
import vast.model.AdDownloadResult;

import java.io.Serializable;

public class AdVideoLandingActivity extends ToolbarActivity implements VideoPlayerFragment.VideoHost {

    /**
     * Created in onCreate and set to null in onDestroy after it is destroyed.
     */
    public BridgeWebView webView;

    public VideoPlayerFragment videoFragment;
    public AdVideoMoveLinearLayout moveLayout;

    /**
     * Set only when the sources extra implements ILinkSources; otherwise it stays null and
     * navigateBackOrFinish takes the default back path.
     */
    public ILinkSources linkSources;

    public View errorView;
    /**
     * Taken from the loading_progress view; it is a separate view from the progress bar that
     * onCreate hands to the web view.
     */
    public ProgressBar progressBar;
    public ImageButton closeButton;
    /**
     * Read from the pin_close extra; when true, the close button is made visible in onCreate.
     */
    public boolean pinClose = false;

    public String fromUrl;

    /**
     * Null unless the sources are SSP sources flagged as analytic; every lifecycle call checks it
     * for null first.
     */
    public AnalyticsLandingPageHelper landingPageHelper;


    /**
     * Builds the launch intent with the extras onCreate reads. Fullscreen, title bar, progress,
     * pin_close, from_url and cache are not set here, so onCreate falls back to its defaults for
     * them.
     */
    public static Intent createIntent(Context context, Parcelable linkSources, String playDataKey, String linkUrl,
                                      String title, boolean trusted) {
        Intent intent = new Intent(context, AdVideoLandingActivity.class);
        intent.putExtra("extra.play_data_key", playDataKey);
        intent.putExtra("extra.link", linkUrl);
        intent.putExtra("extra.title", title);
        intent.putExtra("extra.trusted", trusted);
        intent.putExtra("extra.sources", linkSources);
        return intent;
    }

    /**
     * Same as the other overload, plus the VAST model, which onCreate forwards to the video
     * fragment's arguments under the same key.
     */
    public static Intent createIntent(Context context, Parcelable linkSources, String playDataKey, String linkUrl,
                                      String title, boolean trusted, AdDownloadResult vastModel) {
        Intent intent = new Intent(context, AdVideoLandingActivity.class);
        intent.putExtra("extra.play_data_key", playDataKey);
        intent.putExtra("extra.link", linkUrl);
        intent.putExtra("extra.title", title);
        intent.putExtra("extra.trusted", trusted);
        intent.putExtra("extra.sources", linkSources);
        intent.putExtra("extra.vast_model", vastModel);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.ads_activity_ad_video_landing);

        moveLayout = (AdVideoMoveLinearLayout) findViewById(R.id.all_container);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String playDataKey = intent.getStringExtra("extra.play_data_key");
        String uri = intent.getStringExtra("extra.link");
        String title = intent.getStringExtra("extra.title");
        boolean trusted = intent.getBooleanExtra("extra.trusted", false);
        // When these extras are missing, the defaults leave the window non-fullscreen and keep the
        // title bar and progress bar visible.
        boolean fullscreen = intent.getBooleanExtra("extra.fullscreen", false);
        boolean showTitle = intent.getBooleanExtra("extra.show_titlebar", true);
        boolean showProgress = intent.getBooleanExtra("extra.show_progressbar", true);
        pinClose = intent.getBooleanExtra("extra.pin_close", false);

        fromUrl = intent.getStringExtra("extra.from_url");

        new StringBuilder("fromUrl: ").append(fromUrl).toString();

        Parcelable parcelable = intent.getParcelableExtra("extra.sources");
        if (parcelable instanceof ILinkSources) {
            linkSources = (ILinkSources) parcelable;
            new StringBuilder("linSources: ").append(linkSources).toString();

            if (linkSources instanceof SspLinkSources) {
                SspLinkSources sspSources = (SspLinkSources) linkSources;

                // Load tracking starts only for analytic SSP sources and is tagged with the
                // creative id; the helper then gets pause, resume and destroy calls.
                if (sspSources.isAnalytic()) {
                    String crid = sspSources.getCrid();

                    JsonObject attr = new JsonObject();
                    attr.addProperty("crid", crid);

                    landingPageHelper = new AnalyticsLandingPageHelper(getApplicationContext());
                    landingPageHelper.startLoad(fromUrl, uri, attr);
                }
            }
        }

        if (fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        // A null or empty title is set as an empty string.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("");
        }

        closeButton = findViewById(R.id.btn_close);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The video box height follows the screen width at roughly 16:9. A screen 1080 pixels wide
        // gives 1080 / 1.778 = 607 pixels after truncation.
        int height = (int) (((double) dm.widthPixels) / 1.778);
        FrameLayout videoFrame = (FrameLayout) findViewById(R.id.video_container);
        ViewGroup.LayoutParams layoutParams = videoFrame.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = height;
        videoFrame.setLayoutParams(layoutParams);


        // The web frame is the screen height minus 66 dp; at density 3.0 on a 1920-pixel screen
        // that is 1920 - 198 = 1722 pixels. AdVideoMoveLinearLayout can later stretch it to its
        // own height.
        int webViewHeight = (int) (dm.heightPixels - dm.density * 66);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        ViewGroup.LayoutParams layoutParams2 = frameLayout.getLayoutParams();
        if (layoutParams2 == null) {
            layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams2.height = webViewHeight;
        frameLayout.setLayoutParams(layoutParams2);


        // Created in code and inserted at index 0, so any children already in the frame draw above
        // it.
        webView = new BridgeWebView(this);
        webView.setHorizontalScrollBarEnabled(false);
        frameLayout.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // The move layout needs both views before touches arrive, because its release handling
        // reads the video height.
        moveLayout.setWebView(webView);
        moveLayout.setVideoView(videoFrame);

        errorView = findViewById(R.id.webview_error);
        errorView.setVisibility(View.GONE);

        this.progressBar = findViewById(R.id.loading_progress);

        // Software rendering is forced on the coordinator layout on API 19 only.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.coordinator_layout).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (pinClose) {
            closeButton.setVisibility(View.VISIBLE);
        }

        // With progress hidden, the local bar is hidden and null is passed to attach, so the web
        // view gets no progress bar.
        if (!showProgress) {
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }
        webView.attach(this, errorView, progressBar);

        webView.setWebViewLinkSources(intent.getParcelableExtra("extra.sources"));

        // A positive cache level uses the normal cache mode and zero bypasses the cache; a
        // negative or absent level leaves the web view's default.
        if (getIntent().hasExtra("extra.cache")) {
            int cacheLevel = getIntent().getIntExtra("extra.cache", 0);
            if (cacheLevel > 0) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else if (cacheLevel == 0) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }

        webView.setBackgroundColor(0);


        // Each listener is built with this activity and acts on it through the static accessors
        // below.
        closeButton.setOnClickListener(new LandingCloseListener(this));
        errorView.setOnClickListener(new LandingReloadListener(this));
        errorView.findViewById(R.id.btn_net_setting).setOnClickListener(new OpenSettingsListener(this));

        webView.setOnActionListener(new LandingWebListener(this));

        if (!showTitle) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            View line = findViewById(R.id.toolbar_line);
            toolbar.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }


        // When the trusted extra is set, the landing URL is registered with UrlLevelManager at
        // level 1 before loading begins.
        if (trusted) {
            UrlLevelManager.getInstance().addUrlLevel(uri, 1L);
        }

        webView.startLoad(uri);

        Serializable vastModel = intent.getSerializableExtra("extra.vast_model");

        // The fragment gets the play data key, check_detail set to true and the VAST model, then
        // replaces the video container's content. The move layout holds it so swipes can pause and
        // resume its player.
        videoFragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString("extra.play_data_key", playDataKey);
        args.putBoolean("extra.check_detail", true);
        args.putSerializable("extra.vast_model", vastModel);
        videoFragment.setArguments(args);

        moveLayout.setVideoFragment(videoFragment);

        getSupportFragmentManager().beginTransaction().replace(R.id.video_container, videoFragment)
                .commit();

    }


    @Override
    public void onDestroy() {
        // The web view is detached from its parent, JavaScript is turned off and its child views
        // are removed before destroy. The field is then cleared, so onTitleClicked skips it
        // afterwards.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.removeAllViews();
        webView.destroy();
        webView = null;

        if (landingPageHelper != null) {
            landingPageHelper.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (landingPageHelper != null) {
            landingPageHelper.onPause();
        }
        // Flushed on every pause, whether or not analytics is active.
        CookieHelper.getInstance().flush();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (landingPageHelper != null) {
            landingPageHelper.onResume();
        }
    }

    @Override
    public void onTitleClicked() {
        // Tapping the title returns the page to its top; the null check covers calls after
        // onDestroy.
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is used up before the screen is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            navigateBackOrFinish();
        }
    }

    /**
     * For business page links, opens the stored back page's URL through the NavigationService and
     * passes on that back page's own back page so the chain can continue. It then finishes with no
     * transition animation. Any other sources, null included, get the default back behaviour.
     */
    public final void navigateBackOrFinish() {
        if (linkSources instanceof BusinessPageLinkSources) {
            Backpage backpage = ((BusinessPageLinkSources) linkSources).getBackpage();
            ILinkSources sources = new BusinessPageLinkSources();
            ((BusinessPageLinkSources) sources).setBackpage(backpage.getBackpage());

            ((NavigationService) ComponentRegistry.Holder.INSTANCE.getServiceComponent())
                    .openLink(this, sources, null, backpage.getUrl(), false);

            finish();
            overridePendingTransition(0, 0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Video errors and fullscreen changes need no handling on this screen.
     */
    @Override
    public void onVideoError() {

    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {

    }

    /**
     * When the video is closed, the layout scrolls it out of view and lets the web page take the
     * full height.
     */
    @Override
    public void onVideoClosed() {
        moveLayout.scrollToVideo();
    }

    @Override
    public String getPageName() {
        return "webview";
    }


    /**
     * Static helpers that read fields or run navigation for a given activity instance.
     */
    public static AnalyticsLandingPageHelper getLandingPageHelper(AdVideoLandingActivity activity) {
        return activity.landingPageHelper;
    }

    public static ProgressBar getProgressBar(AdVideoLandingActivity activity) {
        return activity.progressBar;
    }

    public static BridgeWebView getWebView(AdVideoLandingActivity activity) {
        return activity.webView;
    }

    public static ImageButton getCloseButton(AdVideoLandingActivity activity) {
        return activity.closeButton;
    }

    public static boolean isPinClose(AdVideoLandingActivity activity) {
        return activity.pinClose;
    }

    /**
     * Runs the same back-page-or-finish logic as a back press with no web history left.
     */
    public static void invokeNavigateBack(AdVideoLandingActivity activity) {
        activity.navigateBackOrFinish();
    }

    /**
     * Leaves the screen, skipping the web history.
     */
    public static void callSuperOnBackPressed(AdVideoLandingActivity activity) {
        activity.navigateBackOrFinish();
    }
}
