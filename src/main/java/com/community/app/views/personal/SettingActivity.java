/*
 * A settings screen that shows the current video autoplay mode, the total size of several caches,
 * the app version and an auto-translate switch, and shows the logout row only while a user is
 * signed in. Every row click goes through onClick, which either opens a confirmation or choice
 * dialog whose listener object receives this activity, or acts directly. Those listeners call back
 * through the public static entry points to refresh the views or sign out of Google.
 * ClearCacheTask wipes the caches off the UI thread. Rapid taps on the version row, counted in
 * lastClickTime and clickCount, unlock a debug dialog.
 */
package com.community.app.views.personal;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.cache.disk.DiskStorageCache;
import app.format.FileSizeFormatter;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import app.io.FileSizeUtils;
import com.facebook.imagepipeline.core.ImagePipeline;
import app.ui.BaseActivity;
import app.bootstrap.AppUtils;
import app.bootstrap.LogUtil;
import app.prefs.AppPrefs;
import app.remoteconfig.FileCache;
import app.personal.ui.AutoPlayChoiceListener;
import app.personal.ui.ClearCacheClickListener;
import app.personal.ui.LogoutClickListener;
import app.personal.ui.SettingCanceledListener;
import app.personal.ui.SettingFailureListener;
import app.personal.ui.SettingSuccessListener;
import app.personal.ui.SettingSwitchListener;
import app.ui.common.ToastHelper;
import app.web.offline.CacheSizeCalculator;
import app.web.cache.ImageCacheManager;
import com.community.app.XApplication;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.xb.community.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Fields are public so the listener classes and the static entry points can reach them; they are
 * only valid after onCreate has run.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public View logoutView;
    public CheckBox autoTranslateCheckBox;
    public TextView tvVideoPlayMode, cacheSizeView, versionView;
    public View translateView;
    /**
     * Time in milliseconds of the previous tap on the version row; 0 means the next tap always
     * starts a new sequence.
     */
    public long lastClickTime = 0;
    /**
     * Number of consecutive version-row taps, each within 500 ms of the one before it.
     */
    public int clickCount = 0;

    // Entry points used by the listeners in app.personal.ui
    public static void refreshVideoModeText(SettingActivity activity) {
        activity.updateVideoModeText();
    }

    public static TextView getCacheSizeView(SettingActivity activity) {
        return activity.cacheSizeView;
    }

    public static void performGoogleSignOut(SettingActivity activity) {
        activity.signOutGoogle();
    }

    /**
     * Reads the destroyed flag inherited from BaseActivity, so callbacks that finish after the
     * screen is gone can check before touching views.
     */
    public static boolean isDestroyed(SettingActivity activity) {
        return activity.destroyed;
    }

    public static void refreshLogoutVisibility(SettingActivity activity) {
        activity.updateLogoutVisibility();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rows are matched by reference for logoutView and by view id for the rest. A click with no
     * matching branch does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == logoutView) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.logout_message)
                    .setPositiveButton(R.string.sure, new LogoutClickListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (v.getId() == R.id.version) {
            // A tap within 500 ms of the previous one extends the sequence. A slower tap, or the
            // first tap after a reset, restarts the count at 1. Eight quick taps in a row
            // therefore reach the threshold: the first sets 1 and the next seven raise it to 8.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                clickCount = clickCount + 1;
                if (clickCount >= 8) {
                    // Both counters are reset before the async work starts, so further taps begin
                    // a fresh sequence instead of firing again on the ninth tap.
                    lastClickTime = 0;
                    clickCount = 0;
                    AppPrefs.enableTriggerDebug();
                    AppUtils.resetState();
                    translateView.setVisibility(View.GONE);
                    // The instance ID arrives asynchronously. Success, cancellation and failure
                    // each get their own listener, holding this activity, to continue from.
                    Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
                    task.addOnSuccessListener(new SettingSuccessListener(this));
                    task.addOnCanceledListener(new SettingCanceledListener(this));
                    task.addOnFailureListener(new SettingFailureListener(this));
                }
            } else {
                clickCount = 1;
            }
            // Updated on every version-row tap, including the one that reached the threshold, so
            // the next gap is always measured from the latest tap.
            lastClickTime = System.currentTimeMillis();

        } else if (v.getId() == R.id.clear_cache) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.settings_clear_cache_message)
                    .setPositiveButton(R.string.sure, new ClearCacheClickListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (v.getId() == R.id.agreement) {
            AppUtils.openLink(SettingActivity.this, null, "https://app.example/terms.html", false);
        } else if (v.getId() == R.id.video_play) {
            String[] video_titles = getResources().getStringArray(R.array.video_auto_play_modes_titles);
            // The stored mode's ordinal selects the pre-checked entry, so the enum order must
            // match the order of the titles array.
            AppPrefs.AutoPlayMode mode = AppPrefs.getVideoMode();
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(video_titles, mode.ordinal(), new AutoPlayChoiceListener(this))
                    .show();
        }
    }

    /**
     * Inner, not static, so its callbacks can use the activity's context, layout inflater and
     * cacheSizeView.
     */
    public class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        public Dialog progressDialog;

        @Override
        public Void doInBackground(Void... params) {
            // Clears the pipeline's memory and disk caches, the ImageCacheManager disk cache and the
            // contents of the FileCache directory.
            ImagePipeline pipeline = ImagePipelineFactory.getInstance().getImagePipeline();
            // The memory and disk caches are cleared separately, then two further stores are
            // emptied in sequence. An exception in any step skips the steps after it.
            pipeline.clearMemoryCaches();
            pipeline.clearDiskCaches();
            ImageCacheManager.getInstance(XApplication.instance).diskCache.clear();
            deleteContents(new File(FileCache.getInstance(getApplicationContext()).getCacheDirPath()));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // progressDialog is always set here because AsyncTask runs onPreExecute on the UI
            // thread before the background work starts.
            progressDialog.dismiss();

            // 清除完毕后更新本地的缓存数据
            new DecimalFormat(".00");
            // The label is set straight to zero rather than measured again after clearing.
            cacheSizeView.setText(0L + " B");
            ToastHelper.showSuccessRes(getApplicationContext(), R.string.settings_clear_cache_success, Toast.LENGTH_SHORT);
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled by back or by an outside touch, so the user waits
            // until onPostExecute dismisses it.
            progressDialog = new Dialog(SettingActivity.this, R.style.CheckVersionDialog);
            View v = getLayoutInflater().inflate(R.layout.layout_check_new_version, null);
            TextView tvCheckVersion = v.findViewById(R.id.tv_check_version);
            tvCheckVersion.setText(R.string.settings_clearing_cache);
            progressDialog.setContentView(v);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvVideoPlayMode = findViewById(R.id.tv_video_play_mode);
        cacheSizeView = findViewById(R.id.tv_cache_size);
        TextView tvTextFont = findViewById(R.id.tv_text_font);
        TextView tvPicMode = findViewById(R.id.tv_pic_mode);
        versionView = findViewById(R.id.tv_version);
        translateView = findViewById(R.id.translate);
        autoTranslateCheckBox = findViewById(R.id.cb_auto_translate);
        logoutView = findViewById(R.id.logout);
        logoutView.setOnClickListener(this);
        findViewById(R.id.video_play).setOnClickListener(this);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        findViewById(R.id.pic_mode).setOnClickListener(this);
        findViewById(R.id.text_font).setOnClickListener(this);
        findViewById(R.id.version).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);

        // Fills the autoplay label from the saved mode before the screen is shown.
        updateVideoModeText();

        // The shown size is the sum of three stores. A negative value from the disk cache is
        // clamped to 0 so it cannot lower the total.
        long cacheLen = ((DiskStorageCache) ImagePipelineFactory.getInstance().getMainFileCache()).getSize();
        if (cacheLen < 0) cacheLen = 0;
        String fileDir = FileCache.getInstance(getApplicationContext()).getCacheDirPath();
        File file = new File(fileDir);
        // The FileCache directory is measured only if it exists and is a directory; otherwise it
        // adds nothing.
        if (file.exists() && file.isDirectory()) {
            cacheLen = cacheLen + FileSizeUtils.sizeOf(file);
        }
        long imageLoaderLen = CacheSizeCalculator.getCacheSize(getApplicationContext());
        long total = cacheLen + imageLoaderLen;

        cacheSizeView.setText(FileSizeFormatter.formatFileSize(total));

        try {
            PackageManager manager = getPackageManager();
            // Looks up this app's own package. If the lookup fails, the exception is printed and
            // the version label keeps its layout text.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String versionName = info.versionName;
            versionView.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        updateLogoutVisibility();

        autoTranslateCheckBox.setChecked(AppPrefs.isAutoTranslate());
        // The listener is attached after setChecked, so loading the saved value does not fire it.
        autoTranslateCheckBox.setOnCheckedChangeListener(new SettingSwitchListener(this));

        // The same reset and hiding of the translate row are done when the debug sequence fires.
        AppUtils.resetState();
        translateView.setVisibility(View.GONE);
    }

    public final void signOutGoogle() {
        // The options must ask for the same scopes as at sign-in so that GoogleSignIn returns a
        // client for the same account. signOut returns a task whose result is not awaited.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .build();

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getApplicationContext(), gso);
        mGoogleSignInClient.signOut();
    }

    public final void updateLogoutVisibility() {
        // The logout row is shown whenever a stored login user exists and hidden otherwise. It is
        // called again through refreshLogoutVisibility after a logout.
        if (AppPrefs.getLoginUser() != null) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }
    }

    public final void updateVideoModeText() {
        AppPrefs.AutoPlayMode playMode = AppPrefs.getVideoMode();
        String[] video_titles = getResources().getStringArray(R.array.video_auto_play_modes_titles);
        // Guards the array index: with three titles, ordinal 2 shows the third title, while an
        // ordinal beyond the array leaves the label unchanged.
        if (playMode.ordinal() >= 0 && playMode.ordinal() < video_titles.length) {
            tvVideoPlayMode.setText(video_titles[playMode.ordinal()]);
        }
    }

    public static void showDebugInfo(SettingActivity activity, String pushId) {
        activity.buildDebugInfoDialog(pushId);
    }

    /**
     * Builds a multi-line text of key: value pairs and shows it in a dialog that closes only
     * through its button.
     */
    public final void buildDebugInfoDialog(String pushId) {
        StringBuilder s = new StringBuilder("uid: ");
        s.append(AppPrefs.getUid());
        s.append("\n");
        s.append("jacketId: ");
        s.append(AppPrefs.getJacketId());
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String versionName = info.versionName;

            // The build line joins a fixed prefix, versionName, "-build" plus versionCode and a
            // fixed suffix. For example, versionName 1.2 and versionCode 34 give
            // officialGoogle-1.2-build34-BDSERVER. If the package lookup fails, the whole build
            // line is left out.
            String version = "officialGoogle-" + versionName;
            version = version + "-build" + info.versionCode;

            version = version + "-BDSERVER";

            s.append("\n");
            s.append("build: ");
            s.append(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        s.append("\n");
        s.append("time: ");
        s.append("2021-03-27 09:53:31");

        s.append("\n");
        s.append("branch: ");
        s.append("master");
        s.append("-");
        s.append("fe0dae4b");

        // The prechannel line is added only when the value is non-empty, and the preinstall line
        // only when the flag is true.
        if (!TextUtils.isEmpty(LogUtil.preChannel)) {
            s.append("\n");
            s.append("prechannel: ");
            s.append(LogUtil.preChannel);
        }

        if (LogUtil.preinstall) {
            s.append("\n");
            s.append("preinstall: ");
            s.append(LogUtil.preinstall);
        }
        if (TextUtils.equals("google", "inner")) {
            s.append("\n");
            s.append("maybe_emulator: ");
            s.append(LogUtil.maybeEmulator);

            s.append("\n");
            s.append("emulator: ");
            s.append(LogUtil.emulator);

            s.append("\n");
            s.append("imei: ");
            s.append(LogUtil.imei);
            s.append("\n");
            s.append("mac: ");
            s.append(LogUtil.mac);
            s.append("\n");
            s.append("android_id: ");
            s.append(LogUtil.androidId);
            s.append("\n");
            s.append("push_id: ");
            s.append(pushId);
        }
        new AlertDialog.Builder(this)
                .setMessage(s.toString())
                .setPositiveButton(R.string.sure, null)
                .setCancelable(false)
                .show();
    }

    // Entry points under the names the sign-in and logout callbacks use.
    public static void showBuildInfo(SettingActivity activity, String pushId) {
        showDebugInfo(activity, pushId);
    }

    public static void signOutGoogle(SettingActivity activity) {
        activity.signOutGoogle();
    }

    /**
     * Empties dir depth first: each subdirectory's contents are deleted before the subdirectory
     * itself. dir itself is kept. The delete results are ignored.
     */
    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        // listFiles returns null when dir does not exist, is not a directory or cannot be read, so
        // there is nothing to delete.
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteContents(child);
            child.delete();
        }
    }
}
