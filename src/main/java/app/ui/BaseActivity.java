/*
 * Base activity that keeps one reusable Toast, one lazily built waiting dialog reached through
 * several alias methods, and a single pending activity-result callback matched by request code.
 * Every setContentView overload installs a toolbar with a centered title view. setTheme recolors
 * the status bar, the title and the navigation bar from theme attributes. The lifecycle methods
 * keep the destroyed and stateSaved flags, which showVersionDialog, onBackPressed and
 * NavigationClickListener check. A start of the same explicit activity class within 500 ms of the
 * last accepted start is dropped.
 */
package app.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.community.app.views.MainTabActivity;
import com.community.app.views.SplashActivity;
import com.xb.community.R;

import app.util.Logger;
import app.prefs.AppPrefs;
import app.splash.SplashHelper;
import app.util2.AppUtils;

/**
 * 客户端 Activity 的 base
 */
public class BaseActivity extends AppCompatActivity implements ActivityResultHost, DialogInterface.OnCancelListener {

    /**
     * Class name and time of the last launch that passed the check in startActivityForResult; only
     * launches with an explicit component update them.
     */
    public String lastStartedClass;
    public long lastStartTime;
    /**
     * Navigation bar color the window had when setTheme first ran, kept so a light theme can
     * restore it after a dark one.
     */
    public Integer defaultNavigationBarColor;

    /**
     * Centered title inside the toolbar; stays null until a content view containing R.id.toolbar
     * is set.
     */
    public TextView titleView;

    public Toast toast;
    public boolean destroyed = false;
    /**
     * True from onSaveInstanceState until the next onResume; while it is set, onBackPressed does
     * nothing.
     */
    public boolean stateSaved = false;

    /**
     * One slot for the awaited result: registering again overwrites the previous code and
     * callback.
     */
    public Integer pendingRequestCode;
    public ActivityResultCallback pendingResult;

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Reuses one Toast so a new message replaces the one on screen instead of queueing behind it.
     */
    public void showToast(CharSequence text, int duration) {
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(duration);
            toast.show();
        } else {
            toast = Toast.makeText(BaseActivity.this, text, duration);
            toast.show();
        }
    }

    public void showToast(@StringRes int resId, int duration) {
        if (toast != null) {
            toast.setText(resId);
            toast.setDuration(duration);
            toast.show();
        } else {
            toast = Toast.makeText(BaseActivity.this, resId, duration);
            toast.show();
        }
    }

    public Dialog versionDialog;
    public void showVersionDialog(String versionText, boolean cancelable) {
        // Once onDestroy has run, the dialog is not shown.
        if (destroyed) return;
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
        // The dialog is built once and reused; later calls only change its cancelable flag and its
        // text.
        if (null == versionDialog) {
            versionDialog = new Dialog(BaseActivity.this, R.style.CheckVersionDialog);
            View v = getLayoutInflater().inflate(R.layout.layout_check_new_version, null);
            versionDialog.setContentView(v);
            versionDialog.setCanceledOnTouchOutside(false);
            versionDialog.setOnCancelListener(this);
        }

        versionDialog.setCancelable(cancelable);
        TextView textView = versionDialog.findViewById(R.id.tv_check_version);
        // Null or empty text hides the message view, leaving just the dialog layout.
        if (!TextUtils.isEmpty(versionText)) {
            textView.setText(versionText);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        versionDialog.show();
    }

    /** The screens name the waiting dialog (text + cancelable) in several ways; all are this one dialog. */
    public void showProgressDialog(String text, boolean cancelable) { showVersionDialog(text, cancelable); }
    public void showLoadingDialog(String text, boolean cancelable) { showVersionDialog(text, cancelable); }
    public void showLoading(String text, boolean cancelable) { showVersionDialog(text, cancelable); }
    public void dismissProgressDialog() { dismissVersionDialog(); }
    public void hideProgressDialog() { dismissVersionDialog(); }
    public void dismissLoading() { dismissVersionDialog(); }
    public void hideLoading() { dismissVersionDialog(); }

    public void dismissVersionDialog() {
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void expectActivityResult(int requestCode, ActivityResultCallback callback) {
        // Only records the callback; the caller launches the activity itself with the same request
        // code.
        pendingRequestCode = requestCode;
        pendingResult = callback;
    }

    @Override
    public void startActivityForResultWithCallback(Intent intent, int requestCode, ActivityResultCallback callback) {
        pendingRequestCode = requestCode;
        pendingResult = callback;
        // The slot is filled before the launch so the result finds it; if the 500 ms check drops
        // the launch, the slot stays filled until it is replaced.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes leave the slot untouched. Example: after registering 7,
        // a result for 3 is ignored, while a result for 7 calls the callback once and then empties
        // both fields.
        if (pendingRequestCode != null && pendingRequestCode == requestCode) {
            if (pendingResult != null) {
                pendingResult.onActivityResult(requestCode, resultCode, data);
                pendingResult = null;
            }
            pendingRequestCode = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (stateSaved) {
            return;
        }
        Intent intent = getIntent();
        // With this extra set, back opens the splash or main tab screen instead of the previous
        // one, finishes this activity and suppresses the transition animation.
        if (intent != null && intent.getBooleanExtra("extra.back_to_main", false)) {
            Intent backIntent;
            if (SplashHelper.shouldShowSplash()) {
                backIntent = new Intent(this, SplashActivity.class);
            } else {
                backIntent = new Intent(this, MainTabActivity.class);
            }
            startActivity(backIntent);
            finish();
            overridePendingTransition(0, 0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        // The dialog is closed before teardown; destroyed is set afterwards, so later
        // showVersionDialog calls are refused.
        dismissVersionDialog();
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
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
    public void setContentView(int layoutResID) {
        // Each overload calls setupToolbar after the layout is in place, because the toolbar is
        // looked up by id in it.
        super.getDelegate().setContentView(layoutResID);
        setupToolbar();
    }

    /**
     * Does nothing when the layout has no R.id.toolbar, leaving titleView null. Otherwise it hides
     * the action bar's own title and adds an 18sp TextView centered in the toolbar. That view
     * shows the activity title and takes the theme's textcolor_second, with the resource color as
     * fallback.
     */
    public final void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            TypedArray a = getTheme().obtainStyledAttributes(new int[] { R.attr.textcolor_second });
            int color = a.getColor(0, getResources().getColor(R.color.textcolor_second));
            a.recycle();

            titleView = new TextView(toolbar.getContext());
            titleView.setTextSize(18);
            titleView.setTextColor(color);
            titleView.setText(getTitle());
            titleView.setAllCaps(false);
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            titleView.setLayoutParams(layoutParams);

            // Taps on the toolbar go to onToolbarClick and taps on the navigation icon go to
            // onBackPressed, each through its own listener class.
            toolbar.setOnClickListener(new ToolbarClickListener(this));
            toolbar.addView(titleView);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        }
    }

    /**
     * Empty hook; subclasses override it to react to toolbar taps.
     */
    public void onToolbarClick() {
    }

    public void setTitleContent(View contentView) {
    }

    @Override
    public void setContentView(View view) {
        super.getDelegate().setContentView(view);
        setupToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.getDelegate().setContentView(view, layoutParams);
        setupToolbar();
    }


    @Override
    public void setTheme(@StyleRes int resId) {
        super.setTheme(resId);

        // On API 21 and later, reads the theme's status bar color, defaulting to opaque black, and
        // its light-status-bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray a = getTheme().obtainStyledAttributes(new int[] {
                    android.R.attr.statusBarColor,
                    android.R.attr.windowLightStatusBar
            });
            int statusBarColor = a.getColor(0, 0xFF000000);
            boolean lightStatusBar = a.getBoolean(1, false);
            a.recycle();
            // Dark status bar mode is requested when the theme asks for a light status bar or its
            // color is exactly opaque white; a white bar with the flag unset still gets true.
            AppUtils.setStatusBarDarkMode(this, lightStatusBar || statusBarColor == 0xFFFFFFFF);
        }

        // Recolors an existing title so it follows the new theme.
        if (titleView != null) {
            TypedArray a = getTheme().obtainStyledAttributes(new int[] { R.attr.textcolor_second });
            int color = a.getColor(0, getResources().getColor(R.color.textcolor_second));
            a.recycle();

            titleView.setTextColor(color);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray a = getTheme().obtainStyledAttributes(new int[] { R.attr.page_background });
            int color = a.getColor(0, getResources().getColor(R.color.page_background));
            a.recycle();

            // Captured only on the first pass, before any change made below.
            if (defaultNavigationBarColor == null) {
                defaultNavigationBarColor = getWindow().getNavigationBarColor();
            }
            Window window = getWindow();
            // A dark theme paints the navigation bar with page_background; otherwise the captured
            // original color is put back.
            if (AppPrefs.isThemeDark()) {
                window.setNavigationBarColor(color);
            } else {
                window.setNavigationBarColor(defaultNavigationBarColor);
            }

        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    @Override
    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        String msg = "startActivityForResult, requestCode: " + requestCode;
        ComponentName componentName = intent.getComponent();
        String className = componentName != null ? componentName.getClassName() : null;
        // Intents without an explicit component skip the check and leave the record alone.
        // Example: starting X at 1000 ms and again at 1300 ms drops the second start (300 < 500);
        // a start at 1600 ms passes, because the window counts from the last accepted launch.
        if (className != null) {
            // 500ms 内重复启动同一个 Activity 时忽略
            if (TextUtils.equals(className, lastStartedClass) && System.currentTimeMillis() - lastStartTime < 500L) {
                Logger.concat("startActivity too frequency: ", className);
                return;
            }
            lastStartedClass = className;
            lastStartTime = System.currentTimeMillis();
        }
        super.startActivityForResult(intent, requestCode, options);
    }
}
