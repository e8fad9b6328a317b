/*
 * Collects static helpers used across the app: screen and system-bar measurements, network checks,
 * JSON persistence in app-private files, Fresco image loading and bitmap decoding, signed or
 * AES-wrapped HTTP posts, ad link handling, WebView offline interception, and Kotlin and RxJava
 * runtime shims. Several methods chain: readObject reads through readFileContents and saveObject
 * writes through writeFile with the shared Gson, scheduleKeepAlive picks scheduleJob or setAlarm,
 * openAdLink can defer to openLink, and setEllipsizedText relies on ellipsizeText. State shared
 * between calls lives in static fields such as the cached manufacturer flags and
 * InstallChecker.instance. getAppVersionName and getAppLabel serialize their package-manager
 * lookups on AppInfoLock.class. The block at the end gives alternate names that forward to methods
 * here or in app.bootstrap.AppUtils and app.util.Logger.
 */
package app.util2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.community.app.XApplication;
import com.community.app.net.bean.IPost;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.ReplyPostDetail;
import com.crashlytics.android.core.CrashlyticsPinningInfoProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.xb.jni.AdsEncrypt;
import com.xb.jni.Encrypt;
import com.xb.topnews.ad.AdsApp;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.SspLinkSources;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVideoAdObject;
import com.xb.topnews.ad.views.AdVideoInstallActivity;
import com.xb.topnews.ad.views.AdVideoLandingActivity;
import com.xb.topnews.framework.R;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.share.SharePostContent;
import com.xb.topnews.share.ShareReplyPostContent;
import com.xb.topnews.utils.ILinkSources;
import com.xb.topnews.webview.offline.OfflineConfig;

import app.common.util.ContentType;
import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import f.m.c.customtabs.CustomTabsManager;
import app.keeplive.KeepAliveJobService;
import app.keeplive.KeepAliveManager;
import app.keeplive.Logger;
import app.net.http.ApiResponseCallback;
import app.net.http.EncryptedResponseCallback;
import app.net.http.GsonProvider;
import app.net.http.RequestCallback;
import app.net.http.ResponseParser;
import app.share.ShareDispatcher;
import app.share.ShareHandler;
import app.share.SharePlatform;
import app.share.ShareSession;
import app.share.ShareWindow;
import app.share.TypedShareCallback;
import app.util.AppInfoLock;
import app.util.BitmapCallback;
import app.util.BitmapSubscriber;
import app.util.EllipsizeListener;
import app.util.FileNames;
import app.util.ImagePrefetcher;
import app.util.UrlUtils;
import app.web.offline.HttpFetcher;
import app.web.offline.OfflineSource;
import app.web.prepare.PreparedResources;
import app.ads.ActivityTracker;
import app.ads.install.InstallChecker;
import app.ads.core.AdView;
import app.ads.nativepool.PlacementAd;
import app.ads.net.AdsResponseCallback;
import app.ads.report.ReportCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableScalarXMap.ScalarDisposable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.MediaType;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import kotlin.Lazy;
import kotlin.internal.PlatformImplementationsKt;
import kotlin.io.FileTreeWalk;
import kotlin.io.FileWalkDirection;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ClassReference;
import kotlin.ranges.IntRange;
import kotlin.reflect.KClass;
import kotlin.sequences.Sequence;
import kotlin.sequences.TransformingSequence;
import kotlin.text.StringsKt;

public class AppUtils {
    public static String cachedText;
    public static Boolean cachedFlag;
    /**
     * Filled lazily by setStatusBarDarkMode from Build.MANUFACTURER and then reused by later
     * calls; null means the test has not run yet.
     */
    public static Boolean isXiaomi;
    /**
     * Filled lazily by setStatusBarDarkMode from Build.DISPLAY and reused afterwards; null means
     * not yet checked.
     */
    public static Boolean isFlyme;
    public static volatile Function<Callable<Scheduler>, Scheduler> initSchedulerHandler;
    public static volatile Function<Scheduler, Scheduler> schedulerHandler;

    /**
     * True when the view cannot scroll any further upward (direction -1), which also holds for
     * content too short to scroll at all.
     */
    public static boolean isScrollAtTop(View scrollable) {
        return !scrollable.canScrollVertically(-1);
    }

    public static void logInnerMessage(String tag, String msg) {
        app.util.Logger.concat("INNER-", tag);
    }

    /**
     * Picks the largest 1024-based unit not above the size: the exponent is floor(log base 1024 of
     * bytes) and indexes the prefix string from K upward. Example: 1536 gives exponent 1, prefix
     * K, 1536 / 1024 = 1.5, so "1.5 KB"; 5,000,000 gives exponent 2 and "4.8 MB". Sizes under 1024
     * return early because exponent 0 would index before the first prefix.
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes;
        double base = 1024;
        int exp = (int) (Math.log(size) / Math.log(base));
        String unitPrefix = "" + "KMGTPE".charAt(exp - 1);
        Object[] args = new Object[2];
        double divisor = Math.pow(base, exp);
        args[0] = size / divisor;
        args[1] = unitPrefix;
        return String.format("%.1f %sB", args);
    }

    /**
     * On API 28 and later with a non-null context the platform call answers directly; otherwise
     * the name is read from /proc/<pid>/cmdline, and trim strips the trailing NUL characters
     * because String.trim treats them as whitespace. Any read failure is printed and null is
     * returned.
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context != null) {
            return Application.getProcessName();
        }
        String processName = null;
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * Takes the AppInfoLock class monitor, the same one getAppLabel takes, so these two
     * package-manager lookups never overlap; returns null when the package is not found.
     */
    public static String getAppVersionName(Context context) {
        String versionName;
        synchronized (AppInfoLock.class) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return versionName;
    }

    /**
     * Returns -1 for a null context, a missing connectivity service or no active network;
     * otherwise the ConnectivityManager TYPE_ constant of the active network, for example 1 for
     * Wi-Fi or 0 for mobile.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            return info.getType();
        }
        return -1;
    }

    /**
     * Returns {width, height} in pixels of the whole physical display including system bars; the
     * DisplayMetrics values read first are replaced by getRealSize before the array is built.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        Point realSize = new Point();
        manager.getDefaultDisplay().getRealSize(realSize);
        screenWidth = realSize.x;
        screenHeight = realSize.y;
        int[] size = new int[2];
        size[0] = screenWidth;
        size[1] = screenHeight;
        return size;
    }

    /**
     * Prefers the platform status_bar_height dimension; when that resource id is missing it falls
     * back to 24 dp on API 23 and later or 25 dp before, rounded up. Example: density 2.75 with 24
     * dp gives 66 px.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25;
        return (int) Math.ceil((double) (((float) statusBarHeight) * resources.getDisplayMetrics().density));
    }

    /**
     * Acts only on contexts that resolve to an AppCompatActivity through findAppCompatActivity;
     * any other context is ignored. Existing visibility bits are kept and three are added: 0x1000
     * immersive sticky, 2 hide navigation and 4 fullscreen, so an edge swipe shows the bars only
     * temporarily.
     */
    public static void hideSystemUi(Context context) {
        if (context == null) {
            return;
        }
        Activity activity = findAppCompatActivity(context);
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x1000 | 2 | 4);
        }
    }

    /**
     * Unlike isNetworkConnected, this checks only isAvailable on the active network and does not
     * also require isConnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * Type 1 is ConnectivityManager.TYPE_WIFI; any other active network type, or no active
     * network, gives false.
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || info.getType() != 1) {
            return false;
        }
        return true;
    }

    /**
     * Walks the ContextWrapper base-context chain recursively until it meets an Activity; the
     * chain ending in a context that is neither gives null, as for an Application whose base is
     * not a wrapper.
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Performs the same recursive unwrapping as findActivity, stopping at the first Activity
     * found.
     */
    public static Activity findHostActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findHostActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the application
     * context.
     */
    public static void openSettings(Context context) {
        Intent settingIntent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Settings.ACTION_SETTINGS : Settings.ACTION_SETTINGS);
        settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(settingIntent);
    }

    /**
     * Reads the keep-alive interval in milliseconds and does nothing below 100,000 ms (100 s).
     * From API 21 it tries a JobScheduler job and falls back to an exact alarm if scheduling
     * throws; older releases go straight to the alarm.
     */
    public static void scheduleKeepAlive(Context context) {
        long jobTime = KeepAliveManager.getInstance().getAlarmInterval();
        if (jobTime < 100000) {
            Logger.log("KeepLive Watchdog", "alarm interval: " + jobTime + ", less then 100s, don't start");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                scheduleJob(context, jobTime);
            } catch (Exception e) {
                Logger.log("KeepLive Watchdog", "schedule job has exception, use alarm");
                setAlarm(context, jobTime);
            }
        } else {
            setAlarm(context, jobTime);
        }
    }

    /**
     * Returns an immutable one-element list; add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final <T> List<T> listOf(T element) {
        List list = Collections.singletonList(element);
        Intrinsics.checkExpressionValueIsNotNull(list, "java.util.Collections.singletonList(element)");
        return list;
    }

    /**
     * Java % keeps the sign of the dividend, so a negative remainder is shifted into [0, other)
     * for positive other. Example: floorMod(-3, 5) gives -3 % 5 = -3, then -3 + 5 = 2.
     */
    public static final int floorMod(int value, int other) {
        int mod = value % other;
        return mod < 0 ? mod + other : mod;
    }

    /**
     * When the view already has a layout the text is measured now through ellipsizeText, whose
     * null result means the full text fits or no cut point was found. Before the first layout the
     * width is unknown, so the plain text is shown and the same arguments are handed to an
     * EllipsizeListener registered for layout changes.
     */
    public static void setEllipsizedText(TextView textView, CharSequence text, SpannableString suffix) {
        if (textView.getLayout() != null) {
            CharSequence ellipsized = ellipsizeText(textView, text, suffix);
            if (ellipsized != null) {
                textView.setText(ellipsized);
            } else {
                textView.setText(text);
            }
        } else {
            textView.setText(text);
            textView.addOnLayoutChangeListener(new EllipsizeListener(textView, text, suffix));
        }
    }

    /**
     * A null array is reported through Kotlin's Intrinsics.checkParameterIsNotNull, which throws;
     * otherwise the result is a fixed-size list backed by the array, so writes through either show
     * in both.
     */
    public static final <T> List<T> asList(T[] array) {
        if (array == null) {
            Intrinsics.checkParameterIsNotNull(null, "$this$asList");
            throw null;
        }
        List list = Arrays.asList(array);
        Intrinsics.checkExpressionValueIsNotNull(list, "ArraysUtilJVM.asList(this)");
        return list;
    }

    public static void logInnerText(String tag, String text) {
        app.util.Logger.concat("INNER-", tag);
    }

    // Each entry is Base64 text whose characters are XOR-ed with a repeating key.
    public static String[] decodeStringArray(String json) {
        // A JSON null or empty input gives a null array from Gson, and the method then returns
        // null.
        String[] encoded = new GsonBuilder().create().fromJson(json, String[].class);
        if (encoded == null) {
            return null;
        }
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < decoded.length; i++) {
            // Flag 2 is Base64.NO_WRAP; the decoded bytes become chars with the platform default
            // charset before the XOR step.
            byte[] bytes = Base64.decode(encoded[i], 2);
            String raw = new String(bytes);
            StringBuilder builder = new StringBuilder();
            char[] chars = raw.toCharArray();
            int keyIndex = 0;
            for (char ch : chars) {
                // Keeps keyIndex cycling through 0..4, so character i is XOR-ed with key character
                // i % 5; for example the seventh character (i = 6) uses key index 1. XOR is its
                // own inverse, so running the same loop over the output restores the input.
                if (keyIndex >= 5) {
                    keyIndex %= 5;
                }
                builder.append((char) (ch ^ "black".charAt(keyIndex)));
                keyIndex++;
            }
            decoded[i] = builder.toString();
        }
        return decoded;
    }

    /**
     * Builds a string POST with a Sign header and starts it through execute with an
     * ApiResponseCallback that wraps the parser and callback. The raw body is also stored on the
     * callback's requestBody, and the RequestCall is returned to the caller.
     */
    public static <T> com.zhy.http.okhttp.request.RequestCall postRequest(String url, String content, ResponseParser<T> parser, RequestCallback<T> callback) {
        com.zhy.http.okhttp.builder.PostStringBuilder builder = new com.zhy.http.okhttp.builder.PostStringBuilder();
        builder.url = url;
        builder.content = content;
        builder.addHeader("Sign", "placeholder");
        com.zhy.http.okhttp.request.RequestCall call = builder.build();
        ApiResponseCallback responseCallback = new ApiResponseCallback<>(parser, callback);
        responseCallback.requestBody = content;
        call.execute(responseCallback);
        String message = "post: " + url + "\n" + call.getRequest().headers() + "\n" + content;
        return call;
    }

    public static void logInnerInfo(String tag, String msg) {
        app.util.Logger.concat("INNER-", tag);
    }

    /**
     * True only when at least one installed receiver matches the intent; a null result is treated
     * like an empty one.
     */
    public static boolean hasBroadcastReceiver(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return list != null && list.size() > 0;
    }

    /**
     * Only the exact upper-case strings GET and HEAD count as bodiless; "get" or any other method
     * returns true, and a null method throws.
     */
    public static boolean requiresBody(String method) {
        return (method.equals("GET") || method.equals("HEAD")) ? false : true;
    }

    /**
     * Rounds a up to a power of two by shifting 1 past the highest set bit of a - 1. Examples: a =
     * 5 gives a - 1 = 4, 29 leading zeros, 1 << 3 = 8; a = 8 gives 7, 29 leading zeros, 8; a = 1
     * gives 0, 32 leading zeros, 1 << 0 = 1.
     */
    public static int nextPowerOfTwo(int a) {
        return 1 << 32 - Integer.numberOfLeadingZeros(a - 1);
    }

    /**
     * Manufacturer checks come first: for the first vendor string a non-zero force_fsg_nav_bar
     * global setting means no bar, and for the second a non-zero navigation_gesture_on secure
     * setting means there is one. Otherwise a bar is assumed whenever the real display height
     * differs from the height available to the app. A null MANUFACTURER is treated as empty, so
     * both vendor comparisons simply fail.
     */
    public static boolean hasNavigationBar(Activity mContext) {
        String device = Build.MANUFACTURER;
        if (device == null) {
            device = "";
        }
        if ("xiaomi".equalsIgnoreCase(device) && Settings.Global.getInt(mContext.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
            return false;
        }
        if ("vivo".equalsIgnoreCase(device) && Settings.Secure.getInt(mContext.getContentResolver(), "navigation_gesture_on", 0) != 0) {
            return true;
        }
        Display d = mContext.getWindowManager().getDefaultDisplay();
        Point realDisplaySize = new Point();
        Point displaySize = new Point();
        d.getSize(displaySize);
        d.getRealSize(realDisplaySize);
        if (realDisplaySize.y != displaySize.y) {
            return true;
        }
        return false;
    }

    /**
     * Distance from other forward to value on a ring of size slots, kept in [0, size) for positive
     * size. Example: value 1, other 4, size 5: 1 - 4 = -3, and floorMod turns it into 2.
     */
    public static final int wrappedDifference(int value, int other, int size) {
        return floorMod(floorMod(value, size) - (floorMod(other, size)), size);
    }

    /**
     * A null initializer is rejected through Intrinsics; otherwise Kotlin's default lazy is used,
     * which runs the initializer once and synchronizes the first access across threads.
     */
    public static final <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        if (initializer == null) {
            Intrinsics.checkParameterIsNotNull(null, "initializer");
            throw null;
        }
        return LazyKt.lazy(initializer);
    }

    /**
     * Adds 0.5 before truncating so positive results round to the nearest pixel: density 2.75 and
     * 10 dp gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * The view's tag remembers the last URL bound and must be a String; a repeat call with the
     * same URL returns without touching the controller. A null URL clears both tag and controller.
     * With positive width and height the URL also goes to ImagePrefetcher and the request carries
     * matching ResizeOptions. Only a GIF, or an image already in Fresco's bitmap memory cache,
     * gets a new controller; otherwise the view is cleared and the tag left null, so a later call
     * with the same URL runs again.
     */
    public static void loadImage(SimpleDraweeView imageView, String imageurl, boolean isGIF, boolean animate, int width, int height) {
        Object tag = imageView.getTag();
        if (tag != null && TextUtils.equals((String) tag, imageurl)) {
            return;
        }
        Uri uri = imageurl != null ? Uri.parse(imageurl) : null;
        if (uri == null) {
            imageView.setTag(null);
            imageView.setController(null);
            return;
        }
        if (width > 0 && height > 0) {
            ImagePrefetcher.prefetch(imageurl, width, height);
        }
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        requestBuilder.setResizeOptions(width > 0 && height > 0 ? new com.facebook.imagepipeline.common.ResizeOptions(width, height) : null);
        com.facebook.imagepipeline.request.ImageRequest imageRequest = requestBuilder.build();
        if (!isGIF && !com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInBitmapMemoryCache(imageRequest)) {
            imageView.setTag(null);
            imageView.setController(null);
        } else {
            imageView.setTag(imageurl);
            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
            builder.setAutoPlayAnimations(animate);
            builder.setImageRequest(imageRequest);
            // Passing the old controller lets Fresco reuse it instead of allocating a new one.
            builder.setOldController(imageView.getController());
            imageView.setController(builder.build());
        }
    }

    /**
     * Takes the same AppInfoLock monitor as getAppVersionName. A label declared as a literal
     * string instead of a resource has labelRes 0, and getString then throws; that, like any other
     * failure, yields null.
     */
    public static String getAppLabel(Context context) {
        String label;
        synchronized (AppInfoLock.class) {
            try {
                int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
                label = context.getResources().getString(labelRes);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return label;
    }

    /**
     * Unlike findActivity, only the AppCompat ContextThemeWrapper is unwrapped, so a context
     * wrapped in any other ContextWrapper type stops the search and returns null.
     */
    public static AppCompatActivity findAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        if (context instanceof ContextThemeWrapper) {
            return findAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Each pair of hex digits becomes one byte, high digit first: "0aff" gives {0x0A, (byte)
     * 0xFF}, that is {10, -1}. The string must have even length; with an odd length the last
     * charAt(i + 1) throws.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length(); i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }

    @RequiresApi(api = 21)
    public static void scheduleJob(Context context, long time) {
        Logger.log("KeepLive Watchdog", "schedule job interval: " + time);
        // Job id 2 is shared with the cancel below, so scheduling replaces any earlier keep-alive
        // job rather than adding a second one. Network type 1 is JobInfo.NETWORK_TYPE_ANY, so the
        // job waits until some connection exists.
        JobInfo.Builder jobBuilder = new JobInfo.Builder(2, new ComponentName(context, KeepAliveJobService.class));
        jobBuilder.setRequiredNetworkType(1);
        jobBuilder.setRequiresCharging(false);
        jobBuilder.setRequiresDeviceIdle(false);
        jobBuilder.setPeriodic(time);
        // From API 24 this second setPeriodic call replaces the interval set above with the
        // platform minimum period and flex, so the requested time takes effect only on API 21 to
        // 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            jobBuilder.setPeriodic(JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis());
        }
        // Not persisted, so the job does not survive a device reboot.
        jobBuilder.setPersisted(false);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(2);
        jobScheduler.schedule(jobBuilder.build());
    }

    /**
     * The handler must be a ShareSession, since it is cast to one to receive a TypedShareCallback
     * tagged with the content type and post id. A reply post builds ShareReplyPostContent from its
     * root post id and needs a non-null PostMeta; a plain post uses its baId, or 0 when PostMeta
     * is null. With no platform the choice is left to a ShareWindow; otherwise ShareDispatcher
     * shares straight to that platform. A null post does nothing.
     */
    public static void shareFromActivity(Activity activity, ShareHandler handler, IPost post, SharePlatform platform) {
        if (post != null) {
            boolean isReply = post instanceof ReplyPostDetail;
            ContentType type = isReply ? ContentType.REPLY_POST : ContentType.POST;
            TypedShareCallback shareCallback = new TypedShareCallback(type, post.getPostId());
            ((ShareSession) handler).shareListener = shareCallback;
            ShareContent shareItem;
            if (isReply) {
                long rootPostId = post.getPostMeta().getRootPostId();
                shareItem = new ShareReplyPostContent(type, post.getPostId(), rootPostId, null, "");
            } else {
                PostMeta postMeta = post.getPostMeta();
                long baId = 0;
                if (postMeta != null) {
                    baId = postMeta.getBaId();
                }
                shareItem = new SharePostContent(type, post.getPostId(), baId, null, "");
            }
            if (platform == null) {
                ShareWindow shareWindow = new ShareWindow(activity);
                shareWindow.host = handler;
                ((ShareSession) shareWindow.host).shareListener = shareCallback;
                shareWindow.show(shareItem);
                return;
            }
            new ShareDispatcher(activity, handler).share(platform, shareItem);
        }
    }

    /**
     * Null-tolerant comparison: two nulls are equal, and a null never equals a non-null string.
     */
    public static final boolean stringEquals(String text, String other, boolean ignoreCase) {
        if (text == null) {
            return other == null;
        }
        return !ignoreCase ? text.equals(other) : text.equalsIgnoreCase(other);
    }

    /**
     * Same /proc/<pid>/cmdline read as getProcessName without the API 28 shortcut; trim removes
     * the trailing NUL, and any failure returns null.
     */
    public static String readProcessCmdline() {
        String cmdline;
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            cmdline = mBufferedReader.readLine().trim();
            mBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cmdline;
    }

    /**
     * Only these three fatal kinds are rethrown; any other throwable returns normally so the
     * caller can route it to an observer, as tryScalarXMapSubscribe does.
     */
    public static void rethrowFatal(Throwable throwable) {
        if (throwable instanceof VirtualMachineError) {
            throw (VirtualMachineError) throwable;
        } else if (throwable instanceof ThreadDeath) {
            throw (ThreadDeath) throwable;
        } else if (throwable instanceof LinkageError) {
            throw (LinkageError) throwable;
        }
    }

    /**
     * Reads an app-private file line by line and joins the lines with no separator, so "a\nb"
     * comes back as "ab". A missing file or a read error returns null; an existing empty file
     * returns an empty string.
     */
    @Nullable
    public static String readFileContents(Context context, String filename) {
        StringBuilder sb = new StringBuilder();
        try {
            FileInputStream inputStream = context.openFileInput(filename);
            if (inputStream != null) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            app.util.Logger.concat("FileNot Found in ReadSettings filename = ", filename);
            return null;
        } catch (IOException e2) {
            app.util.Logger.concat("IO Error in ReadSettings filename = ", filename);
            return null;
        }
        return sb.toString();
    }

    /**
     * Throws a NullPointerException without a message for null; otherwise returns the value so the
     * check can be used inline.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void logInnerError(String tag, String msg, Throwable t) {
        String message = "INNER-" + tag;
    }

    /**
     * With ignoreCase, both the upper-case and lower-case forms are compared because some
     * characters only match under one of the two mappings.
     */
    public static final boolean charEquals(char ch, char other, boolean ignoreCase) {
        if (ch == other) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        if (Character.toUpperCase(ch) == Character.toUpperCase(other)) {
            return true;
        }
        if (Character.toLowerCase(ch) == Character.toLowerCase(other)) {
            return true;
        }
        return false;
    }

    /**
     * Needs the activity currently tracked by AdsApp's lifecycle; when there is none the method
     * returns before opening anything or starting the install check. With a non-empty adUrl it
     * opens a landing screen when the link has no market URL, or an install screen carrying title,
     * social and button text when it has one; with an empty adUrl it defers to openLink with the
     * link's open type.
     */
    public static void openAdLink(SspAdvert ad, String adUrl) {
        ad.toString();
        ActivityTracker appLifecycle = AdsApp.getAppLifecycle();
        Activity activity = null;
        if (appLifecycle != null) {
            WeakReference<Activity> activityRef = appLifecycle.currentActivity;
            if (activityRef != null) {
                activity = activityRef.get();
            }
        }
        if (activity == null) {
            return;
        }
        AdObject.AdLink adLink = ad.getAdObject().getLink();
        String linkUrl = adLink.getUrl();
        String linkMarketUrl = adLink.getMarketUrl();
        boolean trusted = adLink.isTrusted();
        SspLinkSources linkSources = new SspLinkSources(0, ad.getCrid(), adLink.isAnalytic());
        if (!TextUtils.isEmpty(adUrl)) {
            if (TextUtils.isEmpty(linkMarketUrl)) {
                activity.startActivity(AdVideoLandingActivity.createIntent(activity, linkSources, adUrl, linkUrl, "", trusted));
            } else {
                AdVideoInstallActivity.InstallData installData = new AdVideoInstallActivity.InstallData();
                // Only a FlowVideoAdObject supplies the extra texts; for any other ad object the
                // install data fields stay unset.
                if (ad.getAdObject() instanceof FlowVideoAdObject) {
                    FlowVideoAdObject imageAd = (FlowVideoAdObject) ad.getAdObject();
                    if (imageAd.getTitle() != null) {
                        installData.title = imageAd.getTitle().getText();
                    }
                    if (imageAd.getSocial() != null) {
                        installData.social = imageAd.getSocial().getText();
                    }
                    if (imageAd.getButton() != null) {
                        installData.button = imageAd.getButton().getText();
                    }
                }
                activity.startActivity(AdVideoInstallActivity.createIntent(activity, adUrl, linkUrl, linkMarketUrl, installData));
            }
        } else {
            openLink(activity, adLink.getUrl(), adLink.getMarketUrl(), adLink.getOpenType(), linkSources);
        }
        // Whichever path was taken, a link carrying a check-install block registers the order id,
        // package name, timeout and frequency with the process-wide InstallChecker, which is
        // created on first use from the application context rather than the activity.
        AdObject.AdLink.AdCheckInstall checkInstall = adLink.getCheckInstall();
        if (checkInstall != null) {
            Context context = activity.getApplicationContext();
            if (InstallChecker.instance == null) {
                InstallChecker.instance = new InstallChecker(context);
            }
            InstallChecker.instance.check(ad.getOrderId(), checkInstall.getPackageName(), checkInstall.getTimeout(), checkInstall.getFreq());
        }
    }

    /**
     * Converts through app.util.Logger.applyDimension with COMPLEX_UNIT_DIP and truncates the
     * float result toward zero, whereas dpToPx rounds.
     */
    public static int dpToPxInt(Context context, float dp) {
        return (int) app.util.Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    /**
     * Same conversion as hexToBytes, with the same even-length requirement on the input.
     */
    public static byte[] hexToByteArray(String hex) {
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length(); i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * Inserts a MediaStore image row named fileName under Pictures/<app label>, with the MIME type
     * guessed from the extension, then streams the file into the row in 1 KB chunks. RELATIVE_PATH
     * is a column added in API 29. The returned File is relative to the Pictures directory name,
     * not an absolute path on disk; null means the insert or open gave nothing or an I/O error
     * occurred.
     */
    public static File copyImageToMediaStore(Context context, String fileName, File file) {
        OutputStream os = null;
        String appName = AppUtils.getAppLabel(context);

        File dir = new File(Environment.DIRECTORY_PICTURES, appName);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileNames.extensionOf(fileName)));
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, dir.getPath());

        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        FileInputStream inStream = null;

        try {
            inStream = new FileInputStream(file);

            if (uri != null) {
                os = context.getContentResolver().openOutputStream(uri);
            }

            if (os != null) {
                byte[] data = new byte[1024];
                int length = 0;
                while ((length = inStream.read(data)) != -1) {
                    os.write(data, 0, length);
                }
            }

            // The finally block still runs after this value is computed, so both streams are
            // closed and the output flushed before the caller receives the result.
            return os != null ? new File(dir, fileName) : null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Builds a TLS context whose only trust manager is a PinningTrustManager over the provider's
     * key store stream and password; the null key managers and random source leave those to the
     * defaults.
     */
    public static final SSLSocketFactory getSslSocketFactory(CrashlyticsPinningInfoProvider provider) throws KeyManagementException,
            NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        io.fabric.sdk.android.services.network.SystemKeyStore keyStore = new io.fabric.sdk.android.services.network.SystemKeyStore(provider.getKeyStoreStream(), provider.getKeyStorePassword());
        sslContext.init(null, new TrustManager[]{new io.fabric.sdk.android.services.network.PinningTrustManager(keyStore, provider)}, null);
        return sslContext.getSocketFactory();
    }

    /**
     * Gives the exact size for a Collection and defaultValue for any other Iterable, so callers
     * can presize a list without iterating; a null iterable is rejected through Intrinsics.
     */
    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultValue) {
        if (iterable == null) {
            Intrinsics.checkParameterIsNotNull(null, "$this$collectionSizeOrDefault");
            throw null;
        }
        if ((iterable instanceof Collection)) {
            return ((Collection) iterable).size();
        }
        return defaultValue;
    }

    /**
     * A missing package surfaces as NameNotFoundException, which leaves info null and returns
     * false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null;
    }

    /**
     * Appends the "đ" sign to formatNumber's result; 1500000 under a Vietnamese locale gives
     * "1.500.000đ".
     */
    public static String formatCurrency(Context context, double d) {
        return formatNumber(context, d) + "đ";
    }

    /**
     * Unlike postRequest, the body is sent as application/json and the Sign header is computed by
     * AdsEncrypt.signParams over the body. When the native signing code cannot be loaded, or the
     * body or AdsApp application is null, the request goes out without a Sign header. Responses
     * are handled by AdsResponseCallback.
     */
    public static <T> com.zhy.http.okhttp.request.RequestCall postAdsRequest(String url, String content, ResponseParser<T> parser, RequestCallback<T> callback) {
        MediaType mediaType = MediaType.parse("application/json");
        com.zhy.http.okhttp.builder.PostStringBuilder builder = new com.zhy.http.okhttp.builder.PostStringBuilder();
        builder.url = url;
        builder.content = content;
        builder.mediaType = mediaType;
        Application application = AdsApp.getApplication();
        if (content != null && application != null) {
            try {
                builder.addHeader("Sign", AdsEncrypt.signParams(application, content));
            } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
                e.getMessage();
            }
        }
        com.zhy.http.okhttp.request.RequestCall call = builder.build();
        call.execute(new AdsResponseCallback<>(parser, callback));
        String message = "post: " + url + "\n" + call.getRequest().headers() + "\n" + content;
        return call;
    }

    /**
     * Decrypts AES/CBC/PKCS5 data with the bytes from Encrypt.k serving as both key and IV,
     * matching the encryption in postEncryptedRequest. A missing native library, any listed crypto
     * failure, or an IllegalArgumentException such as a bad key length gives null. The plaintext
     * is decoded with the platform default charset.
     */
    public static String decryptAesAds(byte[] adsdataArray) {
        try {
            byte[] initialIV = Encrypt.k(XApplication.instance);
            SecretKeySpec skySpec = new SecretKeySpec(initialIV, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skySpec, new IvParameterSpec(initialIV));
            byte[] decrypted = cipher.doFinal(adsdataArray);
            return new String(decrypted);
        } catch (NoClassDefFoundError | UnsatisfiedLinkError ignored) {
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs a non-null context; true only when the active network is both available and connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo mNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (mNetworkInfo == null || !mNetworkInfo.isAvailable() || !mNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Encrypts data with AES/CBC/PKCS5, using the Encrypt.k bytes as key and IV, and sends the
     * lower-case hex of the ciphertext as the body. If encryption fails for any caught reason the
     * body is an empty string. The callback's requestBody keeps the plaintext, not the hex.
     */
    public static <T> com.zhy.http.okhttp.request.RequestCall postEncryptedRequest(String url, String data, ResponseParser<T> parser, RequestCallback<T> callback) {
        byte[] encryptPwdByteArray = null;
        try {
            byte[] initialIV = Encrypt.k(XApplication.instance);
            SecretKeySpec skySpec = new SecretKeySpec(initialIV, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skySpec, new IvParameterSpec(initialIV));
            encryptPwdByteArray = cipher.doFinal(data.getBytes());
        } catch (NoClassDefFoundError | UnsatisfiedLinkError ignored) {
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (InvalidKeyException e2) {
            e2.printStackTrace();
        } catch (BadPaddingException e3) {
            e3.printStackTrace();
        } catch (IllegalBlockSizeException e4) {
            e4.printStackTrace();
        } catch (InvalidAlgorithmParameterException e5) {
            e5.printStackTrace();
        } catch (IllegalArgumentException e6) {
            e6.printStackTrace();
        }
        String encryptPwd;
        if (encryptPwdByteArray != null) {
            StringBuilder hexString = new StringBuilder(encryptPwdByteArray.length * 2);
            // %02x prints each signed byte as two lower-case digits of its unsigned value: -1
            // becomes "ff" and 10 becomes "0a".
            for (byte length : encryptPwdByteArray) {
                hexString.append(String.format("%02x", Byte.valueOf(length)));
            }
            encryptPwd = hexString.toString();
        } else {
            encryptPwd = "";
        }
        decryptAesAds(hexToBytes(encryptPwd));
        com.zhy.http.okhttp.builder.PostStringBuilder builder = new com.zhy.http.okhttp.builder.PostStringBuilder();
        builder.url = url;
        builder.content = encryptPwd;
        builder.addHeader("Sign", "placeholder");
        com.zhy.http.okhttp.request.RequestCall call = builder.build();
        ApiResponseCallback responseCallback = new EncryptedResponseCallback<>(parser, callback);
        responseCallback.requestBody = data;
        call.execute(responseCallback);
        String message = "post: " + url + "\n" + call.getRequest().headers() + "\n" + data;
        return call;
    }

    /**
     * A null runnable fails with a NullPointerException carrying "run is null"; the returned
     * Disposable runs the runnable once when disposed.
     */
    public static Disposable fromRunnable(Runnable runnable) {
        ObjectHelper.requireNonNull(runnable, "run is null");
        return io.reactivex.disposables.Disposables.fromRunnable(runnable);
    }

    /**
     * Never returns normally: ExceptionHelper.wrapOrThrow throws an Error as is, returns a
     * RuntimeException unchanged and wraps a checked exception in a RuntimeException, which is
     * then thrown. The return type lets callers write throw propagate(e).
     */
    public static RuntimeException propagate(Throwable error) {
        throw ExceptionHelper.wrapOrThrow(error);
    }

    /**
     * Sets status bar icons dark when dark is true, light otherwise, and returns whether some
     * method was applied. For the first vendor before API 24 it flips an extra window flag by
     * reflection; when Build.DISPLAY carries the checked marker it toggles a vendor LayoutParams
     * flag; elsewhere it toggles SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from API 23 and returns false
     * below that.
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean dark) {
        if (isXiaomi == null) {
            String manufacturer = Build.MANUFACTURER;
            isXiaomi = Boolean.valueOf(TextUtils.equals(manufacturer != null ? manufacturer.toLowerCase() : manufacturer, "xiaomi"));
        }
        // The first vendor test applies only before API 24; from API 24 those devices fall through
        // to the Build.DISPLAY check and then the platform flag path.
        if (isXiaomi.booleanValue() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Window window = activity.getWindow();
            if (window == null) {
                return false;
            }
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                // setExtraFlags(value, mask) changes only the bits in mask: passing the flag as
                // value sets it, passing 0 clears it, and other extra flags stay untouched.
                Method extraFlagField = clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                if (dark) {
                    extraFlagField.invoke(window, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
                } else {
                    extraFlagField.invoke(window, new Object[]{Integer.valueOf(0), Integer.valueOf(darkModeFlag)});
                }
            } catch (Exception e) {
                return false;
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        // Only reached on API 23 in this branch. This replaces every other
                        // visibility bit with LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR, and the
                        // light case resets all bits to 0; exceptions here are ignored and true is
                        // still returned.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
            return true;
        }
        if (isFlyme == null) {
            isFlyme = Boolean.valueOf(Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
        }
        if (isFlyme.booleanValue()) {
            Window window = activity.getWindow();
            if (window != null) {
                try {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Field mMeizuDarkStatusBarIconField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field mMeizuField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    mMeizuDarkStatusBarIconField.setAccessible(true);
                    mMeizuField.setAccessible(true);
                    int darkIconFlag = mMeizuDarkStatusBarIconField.getInt(null);
                    // Read-modify-write of the vendor flag field: OR sets the dark-icon bit, AND
                    // with its complement clears it, and setAttributes applies the changed copy to
                    // the window.
                    int meizuFlags = mMeizuField.getInt(lp);
                    if (dark) {
                        meizuFlags |= darkIconFlag;
                    } else {
                        meizuFlags &= ~darkIconFlag;
                    }
                    mMeizuField.setInt(lp, meizuFlags);
                    window.setAttributes(lp);
                    return true;
                } catch (Exception e2) {
                }
            }
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            View decor = activity.getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (dark) {
                // Unlike the first vendor path, the other visibility bits are kept here.
                decor.setSystemUiVisibility(ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            return true;
        }
    }

    /**
     * Half-open range [from, to). A to of Integer.MIN_VALUE returns the empty range because to - 1
     * would overflow to Integer.MAX_VALUE. Example: until(0, 3) is 0..2, and until(5, 5) is 5..4,
     * which is empty.
     */
    public static final IntRange until(int from, int to) {
        if (to <= Integer.MIN_VALUE) {
            IntRange empty = IntRange.Companion.getEMPTY();
            return empty;
        }
        return new IntRange(from, to - 1);
    }

    /**
     * Same as the one-argument checkNotNull, but the exception carries message.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * Short-cuts a source that can hand over its value synchronously through Callable: the value
     * is mapped at subscription time and the resulting source subscribed directly, or, when that
     * is itself a Callable, its single value is delivered through a ScalarDisposable. A null from
     * either call completes the observer with no items; an exception from either call or the
     * mapper goes to onError after fatal kinds are rethrown. Returns false, doing nothing, when
     * source is not a Callable so the caller subscribes the normal way.
     */
    public static <T, R> boolean tryScalarXMapSubscribe(ObservableSource<T> source, Observer<? super R> observer,
            Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        if (source instanceof Callable) {
            Object value;
            try {
                value = ((Callable) source).call();
            } catch (Throwable e) {
                rethrowFatal(e);
                EmptyDisposable.error(e, observer);
                return true;
            }
            if (value == null) {
                EmptyDisposable.complete(observer);
                return true;
            }
            ObservableSource mapped;
            try {
                Object result = mapper.apply((T) value);
                ObjectHelper.requireNonNull(result, "The mapper returned a null ObservableSource");
                mapped = (ObservableSource) result;
            } catch (Throwable e) {
                rethrowFatal(e);
                EmptyDisposable.error(e, observer);
                return true;
            }
            if (mapped instanceof Callable) {
                Object scalar;
                try {
                    scalar = ((Callable) mapped).call();
                } catch (Throwable e) {
                    rethrowFatal(e);
                    EmptyDisposable.error(e, observer);
                    return true;
                }
                if (scalar == null) {
                    EmptyDisposable.complete(observer);
                    return true;
                }
                // onSubscribe must come before run, because run emits onNext and onComplete to the
                // observer.
                ScalarDisposable<R> scalarDisposable = new ScalarDisposable<R>(observer, (R) scalar);
                observer.onSubscribe(scalarDisposable);
                scalarDisposable.run();
            } else {
                mapped.subscribe(observer);
            }
            return true;
        }
        return false;
    }

    /**
     * Follows try-with-resources rules: with no pending cause a close IOException escapes
     * unchecked through sneakyThrow; with a pending cause any close failure is attached to it as
     * suppressed and swallowed, so the original error stays the one that propagates. A null
     * closeable is ignored.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeException) {
                        PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(cause, closeException);
                    }
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Lays the full text out at the view's current width with its paint and spacing to count
     * lines. Returns null, meaning use the text unchanged, when there are no lines, when it fits
     * in maxLines, or when no usable cut point exists. Otherwise it cuts at the last allowed
     * line's visible end minus its ellipsis count, the suffix length and three more characters,
     * then appends the suffix text.
     */
    public static CharSequence ellipsizeText(TextView textView, CharSequence text, SpannableString suffix) {
        int width = textView.getWidth();
        float lineSpacingMultiplier = textView.getLineSpacingMultiplier();
        float lineSpacingExtra = textView.getLineSpacingExtra();
        StaticLayout staticLayout = new StaticLayout(text, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, true);
        int lineCount = staticLayout.getLineCount();
        if (lineCount <= 0) {
            return null;
        }
        int maxLines = textView.getMaxLines();
        if (lineCount <= maxLines) {
            return null;
        }
        String suffixText = suffix.toString();
        int lastLine = maxLines - 1;
        // Example: maxLines 2, line index 1 visibly ends at 60 with no ellipsis, suffix "More" of
        // 4 chars: 60 - 0 - 4 - 3 = 53, so characters 0..52 are kept and "More" is appended from
        // 53.
        int position = staticLayout.getLineVisibleEnd(lastLine) - staticLayout.getEllipsisCount(lastLine) - suffixText.length() - 3;
        if (position > 0 && position <= text.length()) {
            int offset = suffixText.length() + position;
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            SpannableStringBuilder result = ssb.delete(position, ssb.length());
            result.append(suffixText);
            // start equals position, so each span copied from suffix is shifted by the cut point:
            // a span over suffix 0..4 lands at 53..57 in the example above.
            int start = offset - suffixText.length();
            result.toString();
            if (start >= 0) {
                Object[] spans = suffix.getSpans(0, suffix.length(), Object.class);
                for (Object span : spans) {
                    result.setSpan(span, suffix.getSpanStart(span) + start, suffix.getSpanEnd(span) + start, suffix.getSpanFlags(span));
                }
                return result;
            }
        }
        return null;
    }

    /**
     * A non-primitive class is returned as is; a primitive maps to its wrapper, so int becomes
     * Integer and void becomes Void. kClass must be a ClassReference or the cast throws.
     */
    public static final <T> Class<T> javaObjectType(KClass<T> kClass) {
        if (kClass == null) {
            Intrinsics.checkParameterIsNotNull(null, "$this$javaObjectType");
            throw null;
        }
        Class type = ((ClassReference) kClass).getJClass();
        if (!type.isPrimitive()) {
            return type;
        }
        switch (type.getName()) {
            case "double":
                type = Double.class;
                break;
            case "int":
                type = Integer.class;
                break;
            case "byte":
                type = Byte.class;
                break;
            case "char":
                type = Character.class;
                break;
            case "long":
                type = Long.class;
                break;
            case "void":
                type = Void.class;
                break;
            case "boolean":
                type = Boolean.class;
                break;
            case "float":
                type = Float.class;
                break;
            case "short":
                type = Short.class;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Fires a GET for each non-empty URL with ReportCallback and does not wait for the results. A
     * URL the builder rejects with IllegalArgumentException is skipped so the rest are still sent;
     * a null collection does nothing.
     */
    public static void reportUrls(Collection<String> reportUrls) {
        if (reportUrls != null) {
            for (String url : reportUrls) {
                if (!TextUtils.isEmpty(url)) {
                    app.util.Logger.concat("report url = ", url);
                    try {
                        com.zhy.http.okhttp.builder.GetBuilder builder = new com.zhy.http.okhttp.builder.GetBuilder();
                        builder.url = url;
                        builder.build().execute(new ReportCallback());
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Keeps only the encoded path and query, dropping scheme, host and port: path /a/b with query
     * x=1 gives "/a/b?x=1", and no query gives just "/a/b".
     */
    public static String buildFullUrl(HttpUrl url) {
        String address = url.encodedPath();
        String query = url.encodedQuery();
        if (query != null) {
            return address + "?" + query;
        }
        return address;
    }

    /**
     * Each factory gets its own counter starting at 1, so threads from different factories are
     * numbered independently.
     */
    public static final ThreadFactory newNamedThreadFactory(final String name) {
        AtomicLong count = new AtomicLong(1L);
        return new NamedThreadFactory(name, count);
    }

    /**
     * Request code 2 with the same action yields the same PendingIntent, so a new call replaces
     * the earlier alarm rather than adding another. Type 0 is AlarmManager.RTC_WAKEUP, so the
     * trigger is wall-clock now plus the interval; from API 19 setExact is used so the alarm is
     * not batched. Failures are swallowed.
     */
    public static void setAlarm(Context context, long time) {
        try {
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pintent = PendingIntent.getBroadcast(context, 2, new Intent("com.xb.topnews.action.task_timer_start"), 0);
            long triggerTime = System.currentTimeMillis() + time;
            Logger.log("KeepLive Watchdog", "set alarm interval: " + time);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarm.setExact(0, triggerTime, pintent);
            } else {
                alarm.set(0, triggerTime, pintent);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Serves a WebView request from offline storage; a null return lets the WebView load the
     * resource itself. For the page URL it prefers resources prepared ahead of time, waiting for
     * them when needed, and otherwise fetches only when fetchIfMissing is true; sub-resources come
     * only from the offline cache keyed by page and URL. Headers come from the offline header
     * cache or the live response, and the MIME type from the URL extension, the Content-Type
     * header, or text/html for the page.
     */
    public static WebResourceResponse interceptRequest(Context context, String url, String htmlUrl, Map<String, String> headers,
            boolean fetchIfMissing) {
        String message = "interceptRequest, htmlUrl: " + htmlUrl + ", url: " + url;
        InputStream inputStream;
        if (UrlUtils.isPageUrl(url, htmlUrl)) {
            // prepared is read once before locking, so the wait below is decided by that snapshot;
            // lock.wait returns on a notify or after 3000 ms, after which whatever stream is
            // prepared, possibly none, is used.
            Boolean prepared = PreparedResources.getInstance().isPrepared(htmlUrl);
            Object lock = PreparedResources.getInstance().getLock(htmlUrl);
            if (prepared != null && lock != null) {
                long startTime = System.currentTimeMillis();
                synchronized (lock) {
                    if (!prepared) {
                        try {
                            // waits for the page resources still being prepared
                            lock.wait(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                inputStream = PreparedResources.getInstance().getInputStream(htmlUrl);
                app.util.Logger.builder("OfflineResource get prepared InputStream: ").append(inputStream != null).append(", used: ")
                        .append(System.currentTimeMillis() - startTime).append("ms").toString();
            } else if (fetchIfMissing) {
                inputStream = OfflineSource.get(context).fetchStream(url, headers, fetchIfMissing);
            } else {
                inputStream = null;
            }
        } else {
            inputStream = OfflineSource.get(context).openCachedStream(htmlUrl, url);
        }
        if (inputStream == null) {
            return null;
        }
        Map<String, String> responseHeaders = new HashMap<>();
        Map<String, List<String>> headerLists = OfflineSource.get(context).headerCache.getHeaders(url);
        // When the header cache has nothing and the stream came from a live fetch, headers are
        // copied from its OkHttp response, one list of values per name.
        if (headerLists == null && inputStream instanceof HttpFetcher.ResponseStream) {
            HttpFetcher.ResponseStream responseStream = (HttpFetcher.ResponseStream) inputStream;
            if (responseStream.response == null) {
                headerLists = null;
            } else {
                headerLists = new HashMap<>();
                Headers responseHeaderSet = responseStream.response.headers();
                for (String name : responseHeaderSet.names()) {
                    headerLists.put(name, responseHeaderSet.values(name));
                }
            }
        }
        if (headerLists != null) {
            for (Map.Entry<String, List<String>> entry : headerLists.entrySet()) {
                String key = entry.getKey();
                List<String> value = entry.getValue();
                if (value == null) {
                    continue;
                }
                // WebResourceResponse takes one value per header, so only the first is kept; an
                // empty list becomes an empty string and a null list skips the header.
                responseHeaders.put(key, value.size() > 0 ? value.get(0) : "");
            }
        }
        // Extension lookup comes first, and Content-Type is consulted only when it gives nothing.
        // Example: "text/css; charset=utf-8" becomes "text/css". A part before ';' that mentions
        // charset is discarded as not a type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        if (TextUtils.isEmpty(mimeType)) {
            for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    mimeType = entry.getValue();
                    if (mimeType != null && mimeType.contains(";")) {
                        mimeType = mimeType.substring(0, mimeType.indexOf(";"));
                        if (mimeType.contains("charset")) {
                            mimeType = null;
                        }
                    }
                    break;
                }
            }
        }
        String resolvedMimeType = TextUtils.isEmpty(mimeType) && UrlUtils.isPageUrl(url, htmlUrl) ? "text/html" : mimeType;
        // From API 21 the response carries status 200, reason "ok" and the collected headers;
        // earlier releases accept only MIME type, encoding and stream. The encoding is always
        // declared utf-8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String responseMessage = "WebResourceResponse, mimetype: " + resolvedMimeType + ", responseHeaders: " + responseHeaders;
            return new WebResourceResponse(resolvedMimeType, "utf-8", 200, "ok", responseHeaders, inputStream);
        }
        return new WebResourceResponse(resolvedMimeType, "utf-8", inputStream);
    }

    /**
     * A null map does nothing; a key with no entry passes null to reportUrls, which also does
     * nothing.
     */
    public static void reportUrlsByKey(HashMap<org.nexage.sourcekit.vast.model.TRACKING_EVENTS_TYPE, List<String>> map, org.nexage.sourcekit.vast.model.TRACKING_EVENTS_TYPE key) {
        if (map != null) {
            reportUrls(map.get(key));
        }
    }

    /**
     * Kotlin default-argument form: bit 4 of mask marks ignoreCase as not given, making it false.
     * The text is split on every occurrence of oldValue and the parts are joined with newValue,
     * with no separator before the first part. Example: "a-b-c" with "-" and "+" splits into a, b,
     * c and joins to "a+b+c". Null arguments are rejected through Intrinsics.
     */
    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
        int count = 0;
        boolean ignore = (mask & 4) != 0 ? false : ignoreCase;
        if (text == null) {
            Intrinsics.checkParameterIsNotNull(null, "$this$replace");
            throw null;
        }
        if (oldValue == null) {
            Intrinsics.checkParameterIsNotNull(null, "oldValue");
            throw null;
        }
        if (newValue == null) {
            Intrinsics.checkParameterIsNotNull(null, "newValue");
            throw null;
        }
        Sequence parts = StringsKt.splitToSequence(text, new String[]{oldValue}, ignore, 0);
        if (parts == null) {
            Intrinsics.checkParameterIsNotNull(null, "$this$joinToString");
            throw null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append((CharSequence) "");
        for (Iterator iterator = parts.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            if (++count > 1) {
                builder.append((CharSequence) newValue);
            }
            if (element == null || element instanceof CharSequence) {
                builder.append((CharSequence) element);
                continue;
            }
            if (element instanceof Character) {
                builder.append(((Character) element).charValue());
                continue;
            }
            builder.append((CharSequence) String.valueOf(element));
        }
        builder.append((CharSequence) "");
        String result = builder.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
        return result;
    }

    /**
     * Same steps as shareFromActivity, with the fragment as host for ShareWindow and
     * ShareDispatcher; the handler must likewise be a ShareSession and a reply post needs a
     * PostMeta.
     */
    public static void shareFromFragment(Fragment fragment, ShareHandler handler, IPost post, SharePlatform platform) {
        if (post != null) {
            boolean isReply = post instanceof ReplyPostDetail;
            ContentType type = isReply ? ContentType.REPLY_POST : ContentType.POST;
            TypedShareCallback shareCallback = new TypedShareCallback(type, post.getPostId());
            ((ShareSession) handler).shareListener = shareCallback;
            ShareContent shareItem;
            if (isReply) {
                long rootPostId = post.getPostMeta().getRootPostId();
                shareItem = new ShareReplyPostContent(type, post.getPostId(), rootPostId, null, "");
            } else {
                PostMeta postMeta = post.getPostMeta();
                long baId = 0;
                if (postMeta != null) {
                    baId = postMeta.getBaId();
                }
                shareItem = new SharePostContent(type, post.getPostId(), baId, null, "");
            }
            if (platform == null) {
                ShareWindow shareWindow = new ShareWindow(fragment);
                shareWindow.host = handler;
                ((ShareSession) shareWindow.host).shareListener = shareCallback;
                shareWindow.show(shareItem);
                return;
            }
            new ShareDispatcher(fragment, handler).share(platform, shareItem);
        }
    }

    /**
     * Open type 0 shows http and https links in a Custom Tab and sends any other scheme to
     * NavigationService; type 2 opens linkMarketUrl in a store app; every other type goes to
     * NavigationService. Type 2 with a null activity or an empty market URL does nothing.
     */
    public static void openLink(Activity activity, String linkUrl, String linkMarketUrl, int openType, ILinkSources linkSources) {
        if (openType == 0) {
            if (!URLUtil.isHttpUrl(linkUrl) && !URLUtil.isHttpsUrl(linkUrl)) {
                ((NavigationService) ComponentRegistry.Holder.INSTANCE.getService()).openLink(activity, linkSources, "", linkUrl, false);
            } else {
                CustomTabsManager.getInstance(activity).launchUrl(activity, linkUrl);
            }
        } else if (openType == 2) {
            if (activity != null && !TextUtils.isEmpty(linkMarketUrl)) {
                Intent marketIntent = new Intent();
                boolean hasVendingAppInstalled = false;
                List<PackageInfo> packageInfo = activity.getPackageManager().getInstalledPackages(0);
                for (int i = 0; i < packageInfo.size(); i++) {
                    if (packageInfo.get(i).packageName.equalsIgnoreCase("com.android.vending")) {
                        hasVendingAppInstalled = true;
                        break;
                    }
                }
                // When the com.android.vending package is installed the intent targets its
                // deep-link activity directly, so no chooser appears; otherwise a plain
                // ACTION_VIEW lets any handler take the URL, and a toast is shown when none can.
                if (hasVendingAppInstalled) {
                    marketIntent.setComponent(new ComponentName("com.android.vending",
                            "com.google.android.finsky.activities.MarketDeepLinkHandlerActivity"));
                } else {
                    marketIntent.setAction(Intent.ACTION_VIEW);
                }
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                marketIntent.setData(Uri.parse(linkMarketUrl));
                try {
                    activity.startActivity(marketIntent);
                } catch (ActivityNotFoundException noMarketEx) {
                    Toast.makeText(activity, R.string.framework_no_market, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            ((NavigationService) ComponentRegistry.Holder.INSTANCE.getService()).openLink(activity, linkSources, "", linkUrl, false);
        }
    }

    /**
     * Registers a JVM shutdown hook thread named after name that runs ShutdownHookRunnable for
     * service, passing 2 and TimeUnit.SECONDS.
     */
    public static final void addShutdownHook(String name, ExecutorService service) {
        TimeUnit unit = TimeUnit.SECONDS;
        Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownHookRunnable(name, service, 2L, unit),
                app.util.Logger.concat("Crashlytics Shutdown Hook for ", name)));
    }

    /**
     * Same AES/CBC/PKCS5 decryption as decryptAesAds, but key and IV come from AdsEncrypt.k for
     * the AdsApp application; returns null when no application is registered or any caught failure
     * occurs.
     */
    public static String decryptAes(byte[] adsdataArray) {
        Application application = AdsApp.getApplication();
        if (application == null) {
            return null;
        }
        try {
            byte[] initialIV = AdsEncrypt.k(application);
            SecretKeySpec skySpec = new SecretKeySpec(initialIV, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skySpec, new IvParameterSpec(initialIV));
            byte[] decrypted = cipher.doFinal(adsdataArray);
            return new String(decrypted);
        } catch (NoClassDefFoundError | UnsatisfiedLinkError ignored) {
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mode 0 is MODE_PRIVATE, so an existing file is overwritten rather than appended and only
     * this app can read it. Errors are printed, not reported to the caller; closing the writer
     * also closes fos, and the second close has no further effect.
     */
    public static void writeFile(Context context, String data, String fileName) {
        OutputStreamWriter writer = null;
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, 0);
            writer = new OutputStreamWriter(fos);
            writer.write(data);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the key is missing, the value is not an array, or an element cannot be
     * read as a string; a partly filled array is never returned.
     */
    public static String[] getStringArray(JsonObject object, String key) {
        if (!object.has(key)) {
            return null;
        }
        try {
            JsonArray array = object.get(key).getAsJsonArray();
            String[] values = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                values[i] = array.get(i).getAsString();
            }
            return values;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Kotlin default-argument form: bit 2 of mask means bufferSize was not given and 8192 is used.
     * Copies until read returns -1 and returns the byte count; neither stream is closed, and an
     * IOException escapes unchecked through sneakyThrow.
     */
    public static long copyTo(InputStream input, OutputStream out, int bufferSize, int mask) {
        try {
            if ((mask & 2) != 0) {
                bufferSize = 8192;
            }
            if (input == null) {
                Intrinsics.checkParameterIsNotNull(null, "$this$copyTo");
                throw null;
            }
            if (out == null) {
                Intrinsics.checkParameterIsNotNull(null, "out");
                throw null;
            }
            long bytesCopied = 0L;
            byte[] buffer = new byte[bufferSize];
            for (int bytes = input.read(buffer); bytes >= 0; bytes = input.read(buffer)) {
                out.write(buffer, 0, bytes);
                bytesCopied += (long) bytes;
            }
            return bytesCopied;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs a throwing RxJava Function inline: an Error is rethrown, a RuntimeException passes
     * through and a checked exception is wrapped, all by ExceptionHelper.wrapOrThrow.
     */
    public static <T, R> R apply(Function<T, R> function, T item) {
        try {
            return function.apply(item);
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    /**
     * Reads the reader to its end in 8192-char chunks and returns everything read; the reader is
     * not closed here.
     */
    public static final String readText(Reader reader) {
        try {
            if (reader == null) {
                Intrinsics.checkParameterIsNotNull(null, "$this$readText");
                throw null;
            }
            StringWriter buffer = new StringWriter();
            char[] chunks = new char[8192];
            for (int size = reader.read(chunks); size >= 0; size = reader.read(chunks)) {
                buffer.write(chunks, 0, size);
            }
            String text = buffer.toString();
            Intrinsics.checkExpressionValueIsNotNull(text, "buffer.toString()");
            return text;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Starts a decoded-image fetch through Fresco's pipeline, resized when both dimensions are
     * positive, and hands the result to a BitmapSubscriber wrapping callback. The UI-thread
     * immediate executor delivers on the main thread, directly when already on it. The built
     * request is returned to the caller.
     */
    public static com.facebook.imagepipeline.request.ImageRequest prefetchImage(Context context, String url, int width, int height, BitmapCallback callback) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        imageRequestBuilder.setResizeOptions(width > 0 && height > 0 ? new com.facebook.imagepipeline.common.ResizeOptions(width, height) : null);
        com.facebook.imagepipeline.request.ImageRequest imageRequest = imageRequestBuilder.build();
        com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        BitmapSubscriber dataSubscriber = new BitmapSubscriber(callback);
        com.facebook.common.executors.UiThreadImmediateExecutorService executor = com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance();
        dataSource.subscribe(dataSubscriber, executor);
        return imageRequest;
    }

    /**
     * Repeats hasNavigationBar's decision inline and, when a bar is present, subtracts the
     * platform navigation_bar_height dimension from the real screen height given by getScreenSize.
     * Example: a real height of 2340 px with a 126 px bar gives 2214.
     */
    public static int getScreenHeightWithoutNavBar(Activity activity) {
        int[] screenSize = getScreenSize(activity);
        String device = Build.MANUFACTURER;
        if (device == null) {
            device = "";
        }
        int navigationBarHeight = 0;
        boolean hasNavigationBar;
        if (!"xiaomi".equalsIgnoreCase(device) || Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) == 0) {
            if (!"vivo".equalsIgnoreCase(device)
                    || Settings.Secure.getInt(activity.getContentResolver(), "navigation_gesture_on", 0) == 0) {
                Display d = activity.getWindowManager().getDefaultDisplay();
                Point displaySize = new Point();
                Point realDisplaySize = new Point();
                d.getSize(displaySize);
                d.getRealSize(realDisplaySize);
                hasNavigationBar = realDisplaySize.y != displaySize.y;
            } else {
                hasNavigationBar = true;
            }
        } else {
            hasNavigationBar = false;
        }
        if (hasNavigationBar) {
            int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return screenSize[1] - navigationBarHeight;
    }

    // Moves the asset file into the given directory, keeping its file name.
    public static boolean modifyAssetPath(OfflineConfig.AssetConfig config, String directory) {
        // Only the path string held by config is rewritten; nothing is moved on disk. Example:
        // path "a/b/x.js" with directory "c" becomes "c/x.js" and true is returned. False comes
        // back, leaving config unchanged, for a null config, an empty path, a path without '/', or
        // one already directly inside directory.
        if (config == null) {
            return false;
        }
        String path = config.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int lastSlash = path.lastIndexOf("/");
        if (lastSlash < 0) {
            return false;
        }
        if (TextUtils.equals(path.substring(0, lastSlash), directory)) {
            return false;
        }
        String fileName = path.substring(lastSlash + 1);
        String newPath = app.util.Logger.builder(directory).append(File.separator).append(fileName).toString();
        config.setPath(newPath);
        String.format("modifyPath '%s' to '%s'", path, newPath);
        return true;
    }

    /**
     * Copies the file into the public Pictures/<app label> directory through a plain file path,
     * unlike copyImageToMediaStore, and broadcasts a media-scanner request so the media store
     * picks up the copy. Returns the copy, or null on an I/O error; the mkdirs result is not
     * checked.
     */
    public static File saveImageToPictures(Context context, String fileName, File file) {
        String appName = AppUtils.getAppLabel(context);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File dir = new File(storageDir, appName);
        dir.mkdirs();

        File copyFile = new File(dir, fileName);

        try {
            org.apache.commons.io.FileUtils.copyFile(file, copyFile);

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(copyFile);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);

            return copyFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "00:00" for zero, negative, or whole-day-or-longer durations. Below one hour the
     * form is mm:ss, otherwise h:mm:ss: 65,000 ms gives "01:05" and 3,725,000 ms gives "1:02:05".
     */
    public static String formatDuration(long timeMs) {
        if (timeMs <= 0 || timeMs >= 86400000) {
            return "00:00";
        }
        long hour;
        long minute;
        long second = (timeMs / 1000) % 60;
        minute = (timeMs / 60000) % 60;
        hour = (timeMs / 3600000) % 24;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hour > 0) {
            return mFormatter.format("%d:%02d:%02d", new Object[]{Long.valueOf(hour), Long.valueOf(minute), Long.valueOf(second)}).toString();
        }
        return mFormatter.format("%02d:%02d", new Object[]{Long.valueOf(minute), Long.valueOf(second)}).toString();
    }

    /**
     * Serializes with the shared GsonProvider.gson and overwrites the private file through
     * writeFile; readObject reads it back. A null context does nothing.
     */
    public static void saveObject(Context context, String fileName, Object object) {
        if (context == null) {
            return;
        }
        writeFile(context, GsonProvider.gson.toJson(object), fileName);
    }

    /**
     * A PlacementAd is unwrapped to its delegate once; the cast to T is unchecked, so a type
     * mismatch surfaces as ClassCastException at the caller's assignment.
     */
    public static <T> T unwrapValue(AdView ad) {
        if (ad instanceof PlacementAd) {
            ad = ((PlacementAd) ad).getDelegate();
        }
        return ad == null ? null : (T) ad;
    }

    /**
     * Counterpart of saveObject. Null comes back for a null context, a missing or unreadable file,
     * or malformed JSON. Gson writes newlines inside strings as escapes, so the line joining in
     * readFileContents leaves its output parseable.
     */
    public static <T> T readObject(Context context, String fileName, Class<T> type) {
        if (context == null) {
            return null;
        }
        String json = readFileContents(context, fileName);
        if (json == null) {
            return null;
        }
        Gson gson = GsonProvider.gson;
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Zero returns "0". The number is formatted with up to 8 fraction digits, truncated toward
     * zero, and the '.' decimal point is swapped for the locale's separator: a Vietnamese locale
     * uses '.' for groups and ',' for decimals, others the reverse. The loop then inserts group
     * separators from right to left.
     */
    public static String formatNumber(Context context, double d) {
        if (d == 0.0) {
            return "0";
        }
        String sanitizedGroupSeparator;
        Locale locale = context.getResources().getConfiguration().locale;
        boolean isVietnamese = "vi".equals(locale.getLanguage());
        String decimalSeparator = ",";
        if (isVietnamese) {
            sanitizedGroupSeparator = ".";
        } else {
            sanitizedGroupSeparator = ",";
            decimalSeparator = ".";
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        decimalFormat.setMaximumFractionDigits(8);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        StringBuilder stringBuilder = new StringBuilder(decimalFormat.format(d).replace(".", decimalSeparator));
        // Each pass finds the leftmost group separator, else the decimal separator, else the end,
        // and inserts a separator three places to its left while more than three characters
        // precede it. Example, English: "1234567.5" becomes "1234,567.5", then "1,234,567.5", and
        // stops because the first separator now sits at index 1.
        do {
            int index = stringBuilder.indexOf(sanitizedGroupSeparator);
            if (index < 0) {
                index = stringBuilder.indexOf(decimalSeparator);
            }
            if (index < 0) {
                index = stringBuilder.length();
            }
            if (index - 3 > 0) {
                stringBuilder.insert(index - 3, sanitizedGroupSeparator);
            }
        } while (stringBuilder.indexOf(sanitizedGroupSeparator) > 3);
        return stringBuilder.toString();
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or an empty
     * string when none exists or enumeration fails; IPv6 addresses are skipped.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if ((inetAddress instanceof Inet4Address) && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Always writes JPEG at quality 100 whatever the file name, so any transparency in the bitmap
     * is lost.
     */
    public static void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.close();
    }

    /**
     * Two decodes: the first, with inJustDecodeBounds, only fills outWidth and outHeight, which
     * calculateInSampleSize turns into a subsampling factor for the real decode. Returns null when
     * the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static final FileTreeWalk walkDirectory(File file, FileWalkDirection direction) {
        if (file == null) {
            Intrinsics.checkParameterIsNotNull(null, "$this$walk");
            throw null;
        }
        if (direction == null) {
            Intrinsics.checkParameterIsNotNull(null, "direction");
            throw null;
        }
        return new FileTreeWalk(file, direction);
    }

    /**
     * The bounds pass consumes its stream, so the URI is opened a second time for the real decode.
     * Both streams are closed quietly, while a FileNotFoundException from opening propagates to
     * the caller.
     */
    public static Bitmap decodeSampledUri(Uri bitmapUri, ContentResolver contentResolver, int reqWidth, int reqHeight) throws FileNotFoundException {
        InputStream in = null;
        InputStream boundsIn = null;
        try {
            boundsIn = contentResolver.openInputStream(bitmapUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsIn, null, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;

            in = contentResolver.openInputStream(bitmapUri);

            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (boundsIn != null) {
                try {
                    boundsIn.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Uses the smaller of the rounded height and width ratios, so neither side shrinks far below
     * the request. Example: 4000x3000 with a 1000x1000 request gives ratios 3 and 4, so 3. An
     * image already within both limits gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(((float) height) / ((float) reqHeight));
            int widthRatio = Math.round(((float) width) / ((float) reqWidth));
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Kotlin default-argument form: bit 2 of mask means ignoreCase was not given and is false.
     * Case-sensitive checks use String.startsWith; otherwise regionMatches compares the first
     * prefix.length() characters ignoring case.
     */
    public static boolean startsWithOption(String text, String prefix, boolean ignoreCase, int mask) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        if (text == null) {
            Intrinsics.checkParameterIsNotNull(null, "$this$startsWith");
            throw null;
        }
        if (prefix == null) {
            Intrinsics.checkParameterIsNotNull(null, "prefix");
            throw null;
        }
        if (!ignoreCase) {
            return text.startsWith(prefix);
        }
        return regionMatches(text, 0, prefix, 0, prefix.length(), ignoreCase);
    }

    /**
     * size and bottomOffset act as the target width-to-height ratio and the largest crop: the axis
     * that limits the ratio is capped at its argument or the bitmap side, the other axis follows
     * the ratio, and the crop is centred. Example: a 1000x500 bitmap with 100 and 100 gives a
     * 100x100 crop from (450, 200). A zero for either returns the bitmap unchanged.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int size, int bottomOffset) {
        if (size == 0 || bottomOffset == 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int dstWidth;
        int dstHeight;
        if (((float) size) / width > ((float) bottomOffset) / height) {
            dstWidth = Math.min(size, width);
            dstHeight = (bottomOffset * dstWidth) / size;
        } else {
            dstHeight = Math.min(bottomOffset, height);
            dstWidth = (size * dstHeight) / bottomOffset;
        }
        return Bitmap.createBitmap(bitmap, (width - dstWidth) / 2, (height - dstHeight) / 2, dstWidth, dstHeight);
    }

    /**
     * A suffix longer than the text gives a negative start offset, and String.regionMatches
     * returns false for that, so the case-insensitive path answers false without throwing.
     */
    public static final boolean endsWithOption(String text, String suffix, boolean ignoreCase) {
        if (text == null) {
            Intrinsics.checkParameterIsNotNull(null, "$this$endsWith");
            throw null;
        }
        if (suffix == null) {
            Intrinsics.checkParameterIsNotNull(null, "suffix");
            throw null;
        }
        if (!ignoreCase) {
            return text.endsWith(suffix);
        }
        return regionMatches(text, text.length() - suffix.length(), suffix, 0, suffix.length(), true);
    }

    @RequiresApi(api = 17)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius, int reqWidth, int reqHeight) {
        // Blurs in place: the result is copied back into bitmap, overwriting the input pixels.
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25, so other values make setRadius
        // throw. The RenderScript objects are destroyed before scaling; with both requested sizes
        // non-zero the blurred bitmap is scaled and, when scaling produced a new object, the
        // original is recycled and must not be used by the caller afterwards.
        RenderScript rs = RenderScript.create(context);
        app.util.Logger.builder("scale size:").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).toString();
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius((float) radius);
        script.forEach(output);
        output.copyTo(bitmap);

        rs.destroy();
        input.destroy();
        output.destroy();
        script.destroy();
        if (reqWidth == 0 || reqHeight == 0) {
            return bitmap;
        }
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        if (bitmap != newBitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * Delegates to String.regionMatches; length characters from each offset are compared, and
     * out-of-range offsets give false rather than an exception.
     */
    public static final boolean regionMatches(String text, int thisOffset, String other, int otherOffset, int length,
            boolean ignoreCase) {
        if (text == null) {
            Intrinsics.checkParameterIsNotNull(null, "$this$regionMatches");
            throw null;
        }
        if (other == null) {
            Intrinsics.checkParameterIsNotNull(null, "other");
            throw null;
        }
        if (!ignoreCase) {
            return text.regionMatches(thisOffset, other, otherOffset, length);
        }
        return text.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    /**
     * The returned sequence is lazy: transform runs for each element only as the sequence is
     * iterated, and again on each new iteration.
     */
    public static final <T, R> Sequence<R> map(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform) {
        if (sequence == null) {
            Intrinsics.checkParameterIsNotNull(null, "$this$map");
            throw null;
        }
        if (transform == null) {
            Intrinsics.checkParameterIsNotNull(null, "transform");
            throw null;
        }
        return new TransformingSequence<>(sequence, transform);
    }

    /**
     * NaN has no integer value and is rejected; infinities and out-of-range values clamp through
     * Math.round to Integer.MIN_VALUE or Integer.MAX_VALUE.
     */
    public static final int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /**
     * 2xx and 4xx map to 0; 3xx, 5xx and anything outside these ranges, such as 100 or -1, map to
     * 1.
     */
    public static int classifyHttpStatus(int code) {
        if (code >= 200 && code <= 299) {
            return 0;
        }
        if (code >= 300 && code <= 399) {
            return 1;
        }
        if (code >= 400 && code <= 499) {
            return 0;
        }
        return 1;
    }

    /**
     * True only when every bit of flags is set in value: value 0b0110 with flags 0b0100 is true,
     * with flags 0b0011 false. Zero flags always give true.
     */
    public static boolean hasFlags(long value, long flags) {
        return (value & flags) == flags;
    }

    /**
     * Tests that all eight low bits are set: 0x1FF gives true and 0x1FE gives false.
     */
    public static boolean isLowByteFull(long value) {
        return (value & 0xffL) == 255L;
    }

    public static void noOp() {
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so no check happens and the checked exception
        // is thrown as is; callers infer T as an unchecked type and write throw sneakyThrow(e) to
        // satisfy the compiler.
        throw (T) thrown;
    }

    // ---- names under which callers reach members of this class, app.bootstrap.AppUtils and
    // app.util.Logger ----

    /** The package chosen to serve Custom Tabs; null until one is resolved. */
    public static String customTabsPackage;

    /**
     * Unlike lazy, a null initializer is passed straight to LazyKt.lazy without the Intrinsics
     * check here.
     */
    public static <T> kotlin.Lazy<T> lazyOf(kotlin.jvm.functions.Function0<? extends T> initializer) {
        return kotlin.LazyKt.lazy(initializer);
    }

    public static <T> int sizeOrDefault(Iterable<? extends T> iterable, int defaultValue) {
        return collectionSizeOrDefault(iterable, defaultValue);
    }

    public static boolean lowByteIsMax(long value) {
        return isLowByteFull(value);
    }

    /** A web level with a full low byte is trusted with every bridge call. */
    public static boolean isTrustedLevel(long level) {
        return isLowByteFull(level);
    }

    /** The ints from {@code from} up to, not including, {@code to}. */
    public static kotlin.ranges.IntRange createIntRange(int from, int to) {
        return kotlin.ranges.RangesKt.until(from, to);
    }

    /**
     * Same immutable one-element list as listOf, without the Intrinsics result check.
     */
    public static <T> List<T> singletonListOf(T element) {
        return Collections.singletonList(element);
    }

    public static <T> T readJsonFromFile(Context context, String fileName, Class<T> type) {
        return readObject(context, fileName, type);
    }

    public static void saveJsonObject(Context context, String fileName, Object object) {
        saveObject(context, fileName, object);
    }

    /**
     * reportErrors and reportTrackingUrls both send the same GETs as reportUrls, skipping empty
     * and rejected URLs.
     */
    public static void reportErrors(Collection<String> urls) {
        reportUrls(urls);
    }

    public static void reportTrackingUrls(Collection<String> urls) {
        reportUrls(urls);
    }

    public static void trackEvent(HashMap<org.nexage.sourcekit.vast.model.TRACKING_EVENTS_TYPE, List<String>> map,
            org.nexage.sourcekit.vast.model.TRACKING_EVENTS_TYPE key) {
        reportUrlsByKey(map, key);
    }

    public static WebResourceResponse interceptOfflineRequest(Context context, String url, String htmlUrl,
            Map<String, String> headers, boolean fetchIfMissing) {
        return interceptRequest(context, url, htmlUrl, headers, fetchIfMissing);
    }

    public static void hideSystemBars(Context context) {
        hideSystemUi(context);
    }

    /**
     * Returns the screen height minus the navigation bar, from getScreenHeightWithoutNavBar, not
     * the bar's own height.
     */
    public static int getNavigationBarHeight(Activity activity) {
        return getScreenHeightWithoutNavBar(activity);
    }

    /**
     * NaN throws IllegalArgumentException, as in roundToInt.
     */
    public static int roundFloat(float value) {
        return roundToInt(value);
    }

    public static String[] getJsonStringArray(JsonObject object, String key) {
        return getStringArray(object, key);
    }

    public static <T> com.zhy.http.okhttp.request.RequestCall post(String url, String content, ResponseParser<T> parser, RequestCallback<T> callback) {
        return postRequest(url, content, parser, callback);
    }

    /**
     * Sends a POST through postRequest, exactly as post does with these arguments.
     */
    public static <T> com.zhy.http.okhttp.request.RequestCall requestGet(String url, String content, ResponseParser<T> parser, RequestCallback<T> callback) {
        return postRequest(url, content, parser, callback);
    }

    public static <T> com.zhy.http.okhttp.request.RequestCall post(Class<T> type, String url, String body, RequestCallback<T> callback) {
        return app.util.Logger.post(type, url, body, callback);
    }

    public static void sharePost(Activity activity, ShareHandler handler, IPost post, SharePlatform platform) {
        shareFromActivity(activity, handler, post, platform);
    }

    public static String formatRelativeTime(Context context, long time) {
        return app.bootstrap.AppUtils.formatPubDate(context, time);
    }

    public static io.reactivex.ObservableOnSubscribe<com.xb.topnews.net.bean.EmptyResult> requestFavoritePost(long postId, boolean favorite) {
        return app.bootstrap.AppUtils.requestFavoritePost(postId, favorite);
    }

    public static boolean resetState() {
        return app.bootstrap.AppUtils.resetState();
    }

    public static io.reactivex.Observable<com.community.app.net.bean.Feed[]> wrapFeeds(com.community.app.net.bean.Feed[] feeds) {
        return app.bootstrap.AppUtils.emitFeeds(feeds);
    }

    public static void handlePushClick(Activity activity, com.community.app.net.bean.NoticMsg msg, String clickAction, boolean backToMain) {
        app.bootstrap.AppUtils.openPushMessage(activity, msg, clickAction, backToMain);
    }

    public static void setNavigationBarColor(AppCompatActivity activity, int color) {
        app.bootstrap.AppUtils.setNavigationBarColor(activity, color);
    }

    public static String joinPhone(String prefix, String phone) {
        return app.util.Logger.joinPhone(prefix, phone);
    }

    public static String concat(Object a, Object b) {
        return app.util.Logger.concat(a, b);
    }

    public static StringBuilder newBuilder(String text) {
        return app.util.Logger.newBuilder(text);
    }

    public static void showToast(Context context, int resId, int duration) {
        app.util.Logger.showToast(context, resId, duration);
    }

    public static Intent newIntent(Context context, Class<?> target, String key, long value) {
        return app.util.Logger.newIntent(context, target, key, value);
    }

    public static float applyDimension(Object owner, int unit, float value) {
        return app.util.Logger.applyDimension(owner, unit, value);
    }

    /**
     * Takes the same path as applyDimension above.
     */
    public static float applyViewDimension(Object owner, int unit, float value) {
        return app.util.Logger.applyDimension(owner, unit, value);
    }

    public static android.app.AlertDialog createDialog(Context context, boolean cancelable) {
        return app.util.Logger.createDialog(context, cancelable);
    }

    public static WindowManager.LayoutParams getLayoutParams(int color, Window window, android.app.Dialog dialog) {
        return app.util.Logger.getLayoutParams(color, window, dialog);
    }

    public static Context getWindowContext(Window window, WindowManager.LayoutParams params, android.app.Dialog dialog) {
        return app.util.Logger.getWindowContext(window, params, dialog);
    }

    public static void openLink(Activity activity, String title, String url, boolean inApp) {
        app.bootstrap.AppUtils.openLink(activity, title, url, inApp);
    }

    public static <T> boolean isEmpty(T[] array) {
        return app.bootstrap.AppUtils.isEmpty(array);
    }

    public static android.util.DisplayMetrics getDisplayMetrics(android.app.Dialog dialog) {
        return app.util.Logger.getDisplayMetrics(dialog);
    }
}
