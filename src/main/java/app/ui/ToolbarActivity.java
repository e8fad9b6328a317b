/*
 * Base activity that puts its own centered title view into a toolbar whenever content is set, and
 * reuses a single Toast and a single version dialog. It tracks destroyed and stateSaved from the
 * lifecycle: stateSaved blocks back presses between onSaveInstanceState and onResume, and
 * destroyed guards dialog and navigation work. One pending request code and callback pair receives
 * the matching onActivityResult, and startActivityForResult drops a repeat start of the same
 * activity class within 500 ms.
 */
package app.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.xb.topnews.framework.R;

import app.util2.AppUtils;
import app.util.Logger;

public class ToolbarActivity extends AppCompatActivity implements ActivityResultHost, DialogInterface.OnCancelListener {
    
    /**
     * Set true after super.onDestroy; checked before showing dialogs and by the navigation
     * listener.
     */
    public boolean destroyed = false;
    
    /**
     * True from onSaveInstanceState until the next onResume.
     */
    public boolean stateSaved = false;
    
    public Toast toast;
    
    public Dialog dialog;

    public TextView titleView;
    
    /**
     * Only one result can be pending: a new registration replaces the previous code and callback.
     */
    public Integer pendingRequestCode;
    
    public ActivityResultCallback pendingResultCallback;
    
    /**
     * Captured on the first setTheme and reapplied on each later call, so later themes keep that
     * navigation bar color.
     */
    public Integer navBarColor;
    
    /**
     * Class name and time of the last start that went through, used for the 500 ms repeat check.
     */
    public String lastStartClassName;
    
    public long lastStartTime;
    
    public void setTitleContent(View titleView) {
        // noop
    }
    
    @Override
    public String getPageName() {
        return null;
    }
    
    /**
     * Reuses one Toast instance, updating its text and duration instead of creating a new toast
     * each time.
     */
    public void showToast(CharSequence text, int duration) {
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(duration);
            toast.show();
        } else {
            toast = Toast.makeText(this, text, duration);
            toast.show();
        }

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
    
    public void showToast(@StringRes int resId, int duration) {
        if (toast != null) {
            toast.setText(resId);
            toast.setDuration(duration);
            toast.show();
        } else {
            toast = Toast.makeText(this, resId, duration);
            toast.show();
        }
    }
    
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    /**
     * Does nothing once destroyed. The dialog is built once and reused, never cancels on an
     * outside touch, and gets cancelable per call; an empty or null version hides the version
     * text.
     */
    public void showVersionDialog(String version, boolean cancelable) {
        if (destroyed) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog == null) {
            dialog = new Dialog(this, R.style.CheckVersionDialog);
            View view = getLayoutInflater().inflate(R.layout.layout_check_new_version, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(this);
        }
    
        dialog.setCancelable(cancelable);
        TextView tvCheckVersion = dialog.findViewById(R.id.tv_check_version);
        if (!TextUtils.isEmpty(version)) {
            tvCheckVersion.setText(version);
            tvCheckVersion.setVisibility(View.VISIBLE);
        } else {
            tvCheckVersion.setVisibility(View.GONE);
        }
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only when requestCode equals the pending one, then clears both; results for
        // other codes leave the pending pair in place, and a null callback still clears the code.
        if (this.pendingRequestCode != null && this.pendingRequestCode == requestCode) {
            if (this.pendingResultCallback != null) {
                this.pendingResultCallback.onActivityResult(requestCode, resultCode, data);
                this.pendingResultCallback = null;
            }

            this.pendingRequestCode = null;
        }
    }
    
    @Override
    public void onBackPressed() {
        // Skipped while state is saved, because default back handling may pop fragments, which
        // throws IllegalStateException after onSaveInstanceState.
        if (!stateSaved) {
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
        // Dismissed before super.onDestroy so the dialog window is gone before the activity.
        dismissDialog();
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
    
    /**
     * Does nothing when the layout has no R.id.toolbar. The built-in title is turned off and a
     * centered TextView showing the activity title takes its place; toolbar clicks go to
     * onTitleClicked and navigation clicks to onBackPressed.
     */
    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            final int textColor = Color.parseColor("#363636");
            titleView = new TextView(toolbar.getContext());
            titleView.setTextSize(18);
            titleView.setTextColor(textColor);
            titleView.setText(getTitle());
            titleView.setAllCaps(false);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            titleView.setLayoutParams(params);
            
            toolbar.setOnClickListener(new TitleClickListener(this));
            toolbar.addView(titleView);
            
            toolbar.setNavigationOnClickListener(new ToolbarActivityNavigationClickListener(this));
        }
    }

    /**
     * Empty hook for toolbar clicks.
     */
    public void onTitleClicked() {
    }
    
    public boolean isStateSaved() {
        return stateSaved;
    }
    
    @Override
    public void setContentView(int layoutResID) {
        // The content is set first so setupToolbar finds the toolbar in the new view hierarchy.
        getDelegate().setContentView(layoutResID);
        setupToolbar();
    }
    
    @Override
    public void setTheme(@StyleRes int resid) {
        super.setTheme(resid);
        // On API 21 and above, status bar dark mode is turned on when the theme marks the bar
        // light or its color is white; missing attributes default to black and false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray typedArray =
                    getTheme().obtainStyledAttributes(new int[]{android.R.attr.statusBarColor, android.R.attr.windowLightStatusBar});
            int color = typedArray.getColor(0, Color.BLACK);
            boolean isLight = typedArray.getBoolean(1, false);
            typedArray.recycle();
            AppUtils.setStatusBarDarkMode(this, isLight || color == Color.WHITE);
        }

        // The title color is reset to the same fixed color used in setupToolbar.
        final int textColor = Color.parseColor("#363636");
        if (titleView != null) {
            titleView.setTextColor(textColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (navBarColor == null) {
                navBarColor = getWindow().getNavigationBarColor();
            }
            getWindow().setNavigationBarColor(navBarColor);
        }
    }
    
    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
        setupToolbar();
    }
    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
        setupToolbar();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles set while titleView is null, before setupToolbar or without a toolbar, are
        // dropped, since super is not called.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
    
    @Override
    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Plain startActivity calls on Activity also arrive here with requestCode -1. Only
        // explicit intents are checked: the same class again within 500 ms is dropped. Example:
        // starts at 1000 ms and 1300 ms for one class drop the second; one at 1600 ms goes
        // through, since lastStartTime stayed at 1000.
        String logMessage = "startActivityForResult, requestCode: " + requestCode;
        ComponentName cn = intent.getComponent();
        String className = cn != null ? cn.getClassName() : null;
    
        if (className != null) {
            // ignore repeated starts of the same activity within 500 ms
            if (TextUtils.equals(className, lastStartClassName) && (System.currentTimeMillis() - lastStartTime) < 500) {
                Logger.logWarning("startActivity too frequency: ", className);
                return;
            }
        
            lastStartClassName = className;
            lastStartTime = System.currentTimeMillis();
        }
    
        super.startActivityForResult(intent, requestCode, options);
    }
    
    /**
     * Registers a callback for a start made elsewhere, without starting anything.
     */
    @Override
    public void expectActivityResult(int requestCode, ActivityResultCallback callback) {
        this.pendingRequestCode = requestCode;
        this.pendingResultCallback = callback;
    }
    
    @Override
    public void startActivityForResultWithCallback(Intent intent, int requestCode, ActivityResultCallback callback) {
        // Registered before starting; if the start is dropped as a repeat, the pair stays pending.
        this.pendingRequestCode = requestCode;
        this.pendingResultCallback = callback;
        startActivityForResult(intent, requestCode);
    }
}
