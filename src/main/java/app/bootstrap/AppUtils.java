/*
 * Static helpers for a community app's Android client: OkHttp setup, cookies for web pages,
 * process detection, forum API calls wrapped as RxJava observables, feed and post translation,
 * link routing, Fresco cache lookups, keep-alive and notification settings from remote config, and
 * RxJava-style hooks. Translation runs in two steps: translateFeeds or translatePostContent
 * collect texts and request them through ServiceHolder.secondaryStore, and the same source array
 * later lets applyFeedTranslations or applyPostTranslations match each result to its text by
 * prefix. The volatile hook fields are shared state read by reportError, wrapRunnable and the
 * assemble methods. Process checks decide which cookie path setCookies takes and whether
 * applyKeepLiveConfig touches NotifyManager. The methods after the section marker only forward to
 * other members or to app.util2.AppUtils.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.community.app.XApplication;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Field;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.MuteStatusWrapper;
import com.community.app.net.bean.NoticMsg;
import com.community.app.net.bean.PostDetail;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichTextContent;
import com.community.app.statsevent.PushEvent;
import com.community.app.views.personal.PersonalInfoActivity;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.utils.ILinkSources;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.prefs.AppPrefs;
import app.remoteconfig.EmptyHolder;
import app.remoteconfig.RemoteConfigManager2;
import app.remoteconfig.WebPageIntents;
import app.listener.NoopListener;
import app.bootstrap.stats.model.LaunchState;
import app.common.util.StatAction;
import app.keeplive.KeepAliveManager;
import app.keeplive.KeepAliveState;
import app.link.DeepLinkRouter;
import app.net.http.CommonParams;
import app.net.http.HeaderInterceptor;
import app.net.http.JsonResponseParser;
import app.common.net.http.NetworkInterceptor;
import app.net.http.RequestCallback;
import app.net.http.RequestSubscriber;
import app.notify2.NotifyManager;
import app.notify2.NotifyStore;
import app.notify2.PersistClearer;
import app.share.SharePlatform;
import app.bootstrap.NetworkUtils;
import app.common.track.LaunchTracker;
import app.push.PushReceivedHandler;
import app.common.util.ImageSizeParser;
import app.util.UrlBuilder;
import app.web.CookieHelper;
import app.util.Logger;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.schedulers.Schedulers;

public class AppUtils {
    // reactive plugin hooks
    public static volatile Consumer<? super Throwable> errorHandler;
    /**
     * Read by wrapRunnable; while null, runnables are returned unchanged.
     */
    public static volatile Function<? super Runnable, ? extends Runnable> runnableHandler;
    /**
     * Receives the Callable that would build the computation Scheduler; applyInitScheduler is the
     * helper that applies a function of this shape and rejects a null result.
     */
    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> initComputationHandler;
    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> initIoHandler;
    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> initNewThreadHandler;
    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> initSingleHandler;
    /**
     * Replaces an existing Scheduler with another one.
     */
    public static volatile Function<? super Scheduler, ? extends Scheduler> onComputationHandler;
    public static volatile Function<? super Scheduler, ? extends Scheduler> onIoHandler;
    public static volatile Function<? super Scheduler, ? extends Scheduler> onNewThreadHandler;
    /**
     * Read by assembleObservable; while null, the source observable is returned as is.
     */
    public static volatile Function<? super Observable, ? extends Observable> onObservableAssembly;
    public static volatile Function<? super ConnectableObservable, ? extends ConnectableObservable> onConnectableObservableAssembly;
    public static volatile Function<? super Flowable, ? extends Flowable> onFlowableAssembly;
    /**
     * Read by assembleSingle, in the same way onObservableAssembly is used for observables.
     */
    public static volatile Function<? super Single, ? extends Single> onSingleAssembly;
    /**
     * Two-argument hooks of this shape are applied through applyBiFunction, which rethrows any
     * failure unchecked.
     */
    public static volatile BiFunction<? super Flowable, ? super FlowableSubscriber, ? extends FlowableSubscriber> onFlowableSubscribe;
    public static volatile BiFunction<? super Observable, ? super Observer, ? extends Observer> onObservableSubscribe;
    public static volatile BiFunction<? super Single, ? super SingleObserver, ? extends SingleObserver> onSingleSubscribe;

    /**
     * Null and zero-length arrays both count as empty, matching lengthOf, which reports 0 for
     * null.
     */
    public static <T> boolean isEmpty(T[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * Creates the shared OkHttp client and installs it in OkHttpUtils, so it has to run before
     * requests that go through that library.
     */
    public static void initHttp(Context context) {
        ((NoopListener) ServiceHolder.primaryStore).onAttach(context);
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        // Application interceptors run in the order they are added, once per call; the network
        // interceptor added next runs for each actual network request.
        builder.addInterceptor(new HeaderInterceptor(XApplication.instance.getApplicationContext()));
        builder.addInterceptor(new app.net.http.ApiHostInterceptor());
        builder.addNetworkInterceptor(new NetworkInterceptor());
        ((NoopListener) ServiceHolder.primaryStore).onEvent(builder);
        com.zhy.http.okhttp.OkHttpUtils.initClient(builder.build());
    }

    public static void initAnalytics(Context context) {
        ServiceHolder.secondaryStore.init(context);
    }

    /**
     * Only the "gps" and "network" providers are checked; true when at least one of them is on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled("gps");
        boolean network_enabled = lm.isProviderEnabled("network");
        return gps_enabled || network_enabled;
    }

    /**
     * The main process has exactly the package name; a secondary process such as
     * "<package>:webview" does not match, and a null name from getProcessName also gives false.
     */
    public static boolean isMainProcess(Context ctx) {
        String cur = getProcessName();
        return TextUtils.equals(cur, ctx.getPackageName());
    }

    /**
     * Pushes session and display cookies for the domain of url into the web cookie store used by
     * the current process.
     */
    public static void setCookies(String url) {
        Map<String, String> cookies = new HashMap<>();
        // Eight cookies are built; since a HashMap holds them, the order in which they are written
        // is not fixed.
        cookies.put("theme", AppPrefs.isThemeDark() ? "night" : "default");
        cookies.put("client_os", AppConstants.clientOs);
        cookies.put("version", "2.7.0");
        cookies.put("flavor", "community");
        cookies.put("user_id", String.valueOf(AppPrefs.getUid()));
        cookies.put("jacket_id", String.valueOf(AppPrefs.getJacketId()));
        cookies.put("did", AppPrefs.getDid());
        cookies.put("login_token", AppPrefs.getLoginToken());
        // When no domain can be taken from url, no cookie is written at all.
        String domain = UrlBuilder.getDomain(url);
        Logger.debug("domain: ", domain);
        if (domain == null) {
            return;
        }
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            // Each cookie becomes one string, e.g. "theme=night; Domain=<domain>; Path = /".
            values.add(String.format("%s=%s; Domain=%s; Path = /", new Object[]{entry.getKey(), entry.getValue(), domain}));
        }
        Context ctx = XApplication.instance.getApplicationContext();
        // With multi-process mode off, or inside the web view process, cookies go through
        // XApplication and are read back; otherwise they go through CookieHelper.
        if (!RemoteConfigManager2.isMultiProcessEnabled(ctx) || isWebviewProcess(ctx)) {
            XApplication.instance.matchesFilter(url, values);
            String cookie = XApplication.instance.getSetting(url);
            String logcat = "read cookie: " + cookie;

            return;
        }
        // Cookies are set one string per call; clearCookies afterwards calls flush on
        // CookieHelper, which removes nothing here.
        for (String value : values) {
            CookieHelper.getInstance().setCookie(url, value);
        }
        clearCookies();
    }

    /**
     * Looks up the pre-install channel for this package in a text file whose path comes from
     * manifest meta-data, returning null when there is none.
     */
    public static String readPreInstallChannel(Context context) {

        String path = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Without GET_META_DATA the metaData bundle is not
            // filled.
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            path = ai.metaData.getString("AF_PRE_INSTALL_PATH");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A null or empty meta-data value falls back to the fixed default path.
        if (TextUtils.isEmpty(path)) {
            path = "/data/etc/appchannel/pre_install.topnews";
        }
        File target = new File(path);
        // No file means no pre-install channel, reported as null.
        if (!target.exists()) {
            return null;
        }
        try {
            String content = readFileToString(target);
            String packageName = context.getPackageName();
            // each line has the form "<package>=<channel>"
            for (String line : content.split("\n")) {
                String[] frags = line.split("=");
                // A line must split into exactly two parts: "pkg=ch" gives "ch", while "pkg=a=b"
                // splits into three parts and is skipped.
                if (lengthOf(frags) == 2 && TextUtils.equals(frags[0], packageName)) {
                    return frags[1];
                }
            }
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public static void openSettings(Context context) {
        new Intent();
        int sdkInt = Build.VERSION.SDK_INT;
        // Opens the main system Settings screen through its action string.
        Intent intent = new Intent("android.settings.SETTINGS");
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns an id created once and then kept in the app's files directory, so it lasts until
     * that data is removed.
     */
    public static String getInstallationUuid(Context context) {
        String uuid;
        // The class lock keeps two threads from both seeing no file and writing two different ids.
        synchronized (EmptyMarker.class) {
            File uuidFile = new File(context.getFilesDir(), "INSTALLATION_UUID");
            try {
                if (uuidFile.exists()) {
                    uuid = readFileToString(uuidFile);
                } else {
                    // First call: a random UUID is written; later calls read the same text back
                    // with readFileToString.
                    uuid = UUID.randomUUID().toString();
                    FileOutputStream out = new FileOutputStream(uuidFile);
                    out.write(uuid.getBytes());
                    out.close();
                }
            } catch (Exception ex) {
                // Read or write failures are turned into an unchecked exception, so callers always
                // receive an id or an exception.
                throw new RuntimeException(ex);
            }

        }
        return uuid;
    }

    // emits the cached identities first, then the ones fetched from the server
    public static Observable<Identity[]> getAllJacketInfo() {
        // concat subscribes to the server fetch only after the cached source completes, and
        // firstElement stops after the first array, so the fetch (whose result is stored with
        // AppPrefs.setAllJackets) runs only when no cached array was emitted.
        return Observable.concat(Observable.create((ObservableOnSubscribe<Identity[]>) AppUtils::emitCachedIdentities),
                fetchAllJacketInfo().doOnNext((Consumer<Identity[]>) AppPrefs::setAllJackets)).firstElement().toObservable();
    }


    public static void clearCache() {
        // Does the same reset that resetState does, without its return value.
        ServiceHolder.secondaryStore.reset();
    }


    /**
     * Collects the post's texts in order, title first, then every non-blank rich-text piece, e.g.
     * title "Hi" with pieces "a", " ", "b" gives ["Hi", "a", "b"].
     */
    public static Observable<PostDetail> translatePostContent(PostDetail data) {
        PostDetail.PostContent post = data.getPostContent();
        List<String> texts = new ArrayList<>();
        if (post != null) {
            // The title is only checked for emptiness, not trimmed, and unlike translateFeeds it
            // is not cut to 200 characters.
            if (!TextUtils.isEmpty(post.getTitle())) {
                texts.add(post.getTitle());
            }
            RichContent[] richContents = post.getContent();
            if (richContents != null) {
                for (RichContent richContent : richContents) {
                    if (richContent instanceof RichTextContent) {
                        RichTextContent.RichText[] richTexts = ((RichTextContent) richContent).getData();
                        if (richTexts != null) {
                            for (RichTextContent.RichText richText : richTexts) {
                                String contentText = richText.getContent();
                                if (contentText != null && contentText.trim().length() > 0) {
                                    texts.add(contentText);
                                }
                            }
                        }
                    }
                }
            }
        }
        String[] temp = new String[0];
        // A zero-length array passed to toArray makes it allocate a String[] of the right size.
        String[] arg = texts.toArray(temp);
        // PostDetailSyncFunction gets the same source array that was sent, so results can be
        // matched back to texts; onErrorReturn turns a failed request into an emitted value
        // instead of an error.
        return ServiceHolder.secondaryStore.requestPermissions(arg).map(new PostDetailSyncFunction(data, arg)).onErrorReturn(new PostDetailErrorFunction(data));
    }


    /**
     * Returns only the subscribe logic; callers must wrap it, e.g. with Observable.create, before
     * subscribing. fav_state is 1 for favourite and 0 otherwise.
     */
    public static ObservableOnSubscribe<EmptyResult> requestFavoritePost(long postId, boolean isFav) {
        CommonParams param = new CommonParams("https://forum.example/api/fav/do_post");
        param.params.put("post_id", Long.valueOf(postId));
        param.params.put("fav_state", Integer.valueOf(isFav ? 1 : 0));
        return new RequestSubscriber(param.path, param.toJson().toString(),
                new JsonResponseParser(EmptyResult.class));
    }

    /**
     * From API 28 the framework name is used when it is non-empty; otherwise the first line of
     * /proc/<pid>/cmdline is read.
     */
    public static String getProcessName() {
        String processName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (processName = Application.getProcessName()) != null && processName.length() > 0) {
            return processName;
        }
        String processName2 = null;
        try {
            BufferedReader cmdlineReader = new BufferedReader(new FileReader(new File("/proc/" + android.os.Process.myPid() + "/cmdline")));
            // cmdline ends its arguments with NUL characters; trim removes them because NUL is
            // below the space character, so "pkg:webview\0" becomes "pkg:webview".
            processName2 = cmdlineReader.readLine().trim();
            cmdlineReader.close();
        } catch (Exception e) {
            // Any read failure leaves the result null.
            e.printStackTrace();
        }


        return processName2;
    }

    /**
     * Always reads /proc, even on API 28 and above; isWebviewProcess and applyKeepLiveConfig use
     * this path.
     */
    public static String readProcessCmdline() {
        String processName = null;
        try {
            BufferedReader cmdlineReader = new BufferedReader(new FileReader(new File("/proc/" + android.os.Process.myPid() + "/cmdline")));
            processName = cmdlineReader.readLine().trim();
            cmdlineReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return processName;
    }

    public static boolean isFlagDisabled() {
        // True while the user has not signed the publish agreement.
        return !AppPrefs.isSignedPublishAgreement();
    }

    public static boolean isImageUrl(String url) {
        // Suffix checks are case-sensitive and ignore query strings, so "a.JPG" or "a.jpg?w=1"
        // give false.
        return url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg") || url.endsWith(".bmp");
    }

    /**
     * Each subscription parses the "data" field of the response as an array of identities.
     */
    public static Observable<Identity[]> fetchAllJacketInfo() {
        CommonParams param = new CommonParams("https://forum.example/api/user/get_all_jacket_info");
        return Observable.create(new RequestSubscriber(param.path, param.toJson().toString(),
                new JsonResponseParser(Identity[].class, "data")));
    }

    /**
     * Both arrays must be non-null; Arrays.copyOf keeps the runtime type of first, so elements of
     * second must fit that type.
     */
    public static <T> T[] concat(T[] first, T[] second) {
        Object[] result = Arrays.copyOf(first, first.length + second.length);
        // offset equals first.length: [a, b] plus [c] gives a length of 3, offset 2, and the
        // result [a, b, c].
        int offset = result.length - second.length;
        for (int index = 0; index < second.length; index++) {
            result[offset + index] = second[index];
        }
        return (T[]) result;
    }

    public static <T> int lengthOf(T[] arr) {
        if (arr == null) {
            return 0;
        }
        return arr.length;
    }

    public static boolean isVideoUrl(String url) {
        return url.endsWith(".mp4");
    }

    public static Observable<Feed[]> translateFeeds(Feed[] feeds) {
        List<String> texts = new ArrayList<>();
        // Only FeedsPost entries contribute, each with its title and then its text.
        for (Feed feed : feeds) {
            if (feed instanceof FeedsPost) {
                PostSummary postSummary = ((FeedsPost) feed).getPostSummary();
                String title = postSummary.getTitle();
                String text = postSummary.getText();
                // texts are cut to 200 chars before translation
                if (title != null && title.trim().length() > 0) {
                    // A 250-character title is sent as its first 200 characters;
                    // applyFeedTranslations matches by startsWith, so the shortened text still
                    // matches the full title.
                    if (title.length() > 200) {
                        title = title.substring(0, 200);
                    }
                    texts.add(title);
                }
                if (text != null && text.trim().length() > 0) {
                    if (text.length() > 200) {
                        text = text.substring(0, 200);
                    }
                    texts.add(text);
                }
            }
        }
        String[] arg = texts.toArray(new String[0]);
        // FeedsSyncFunction receives the same source array; onErrorReturn makes a failed request
        // emit a value rather than an error.
        return ServiceHolder.secondaryStore.requestPermissions(arg).map(new FeedsSyncFunction(feeds, arg)).onErrorReturn(new FeedsErrorFunction(feeds));
    }

    /**
     * A null array becomes an empty one without touching secondaryStore; otherwise resetState runs
     * before the feeds are emitted.
     */
    public static Observable<Feed[]> emitFeeds(Feed[] feeds) {
        if (feeds == null) {
            return Observable.just(new Feed[0]);
        }
        resetState();
        return Observable.just(feeds);
    }

    public static void clearCookies() {
        // Only flushes the CookieHelper store; no cookie is removed by this call.
        CookieHelper.getInstance().flush();
    }

    public static String readFileToString(File file) throws IOException {
        RandomAccessFile accessFile = new RandomAccessFile(file, "r");
        // The buffer is sized from the file length, so the whole file is read in one pass.
        byte[] bytes = new byte[(int) accessFile.length()];
        accessFile.readFully(bytes);
        accessFile.close();
        // Bytes are decoded with the platform default charset.
        return new String(bytes);
    }

    /**
     * Returns the BSSID of the current Wi-Fi connection, or an empty string when no WifiManager or
     * connection info is available or access is refused.
     */
    public static String getWifiBssid() {
        String fallback = "";
        try {
            WifiManager wifiManager = (WifiManager) XApplication.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                // getBSSID's result is returned as is, which can be null.
                return connectionInfo != null ? connectionInfo.getBSSID() : fallback;
            }
        } catch (SecurityException e) {
            Logger.builder("utils:").append(e.getMessage()).toString();
        }
        return "";
    }

    /**
     * Posts one local event as JSON; the returned RequestCall is the handle from Logger.postJson
     * and the callback receives the empty result.
     */
    public static com.zhy.http.okhttp.request.RequestCall reportLocalEvent(String eventId, String actionEnum, String eventEnum, String eventName,
            StatAction action, RequestCallback<EmptyResult> callback) {
        CommonParams param = new CommonParams("https://tracking.example/v1/local_event/report");
        param.params.put("event_id", eventId);
        param.params.put("action_enum", actionEnum);
        param.params.put("event_enum", eventEnum);
        param.params.put("event_name", eventName);
        param.params.put("action", action.paramValue);
        return Logger.postJson(EmptyResult.class, param.path, param.toJson().toString(), callback);
    }

    public static boolean isGifUrl(String url) {
        return url.endsWith(".gif");
    }

    // switches title and text blocks between original and translated versions
    public static boolean toggleTranslation(PostDetail detail) {
        // Only fields that hold both an original and a translated text switch; the current text
        // decides the direction.
        PostDetail.PostContent postContent = detail.getPostContent();
        if (postContent == null) {
            return false;
        }
        boolean toggled = false;
        if (!TextUtils.isEmpty(postContent.getOriginTitle()) && !TextUtils.isEmpty(postContent.getTranslateTitle())) {
            // With origin "A" and translation "B": a title of "A" becomes "B", and the next call
            // finds "B" unequal to "A" and restores "A".
            if (TextUtils.equals(postContent.getTitle(), postContent.getOriginTitle())) {
                postContent.setTitle(postContent.getTranslateTitle());
            } else {
                postContent.setTitle(postContent.getOriginTitle());
            }
            toggled = true;
        }
        RichContent[] richContents = postContent.getContent();
        if (richContents == null) {
            // With no rich content, the result depends only on whether the title switched.
            return toggled;
        }
        for (RichContent richContent : richContents) {
            if (richContent instanceof RichTextContent) {
                RichTextContent.RichText[] richTexts = ((RichTextContent) richContent).getData();
                if (richTexts != null) {
                    for (RichTextContent.RichText richText : richTexts) {
                        String content = richText.getContent();
                        String originContent = richText.getOriginContent();
                        String translateContent = richText.getTranslateContent();
                        if (!TextUtils.isEmpty(originContent) && !TextUtils.isEmpty(translateContent)) {
                            if (TextUtils.equals(content, originContent)) {
                                richText.setContent(translateContent);
                            } else {
                                richText.setContent(originContent);
                            }
                            toggled = true;
                        }
                    }
                }
            }
        }
        // True when at least one field changed.
        return toggled;
    }

    /**
     * Each subscription parses the "data" field as an array of root fields.
     */
    public static Observable<Field[]> fetchRootFields() {
        CommonParams param = new CommonParams("https://forum.example/api/field/root_fields");
        return Observable.create(new RequestSubscriber(param.path, param.toJson().toString(),
                new JsonResponseParser(Field[].class, "data")));
    }

    // matches each translated text to the feed text it was made from by prefix
    public static Feed[] applyFeedTranslations(Feed[] feeds, String[] sources, String[] translations) throws Exception {
        // All sources are tried for every title and text, so when several match, the last index
        // wins: sources ["Hi", "Hi there"] both match "Hi there" and the second translation stays.
        for (Feed feed : feeds) {
            if (feed instanceof FeedsPost) {
                PostSummary postSummary = ((FeedsPost) feed).getPostSummary();
                // translations must be at least as long as sources, or the lookup throws
                // ArrayIndexOutOfBoundsException.
                for (int index = 0; index < sources.length; index++) {
                    if (postSummary.getTitle() != null && postSummary.getTitle().startsWith(sources[index])) {
                        postSummary.setTranslateTitle(translations[index]);
                        postSummary.setShowTranslate(true);
                    }
                    // Titles and texts share one source list, so a text that starts with another
                    // text's source also takes that translation.
                    if (postSummary.getText() != null && postSummary.getText().startsWith(sources[index])) {
                        postSummary.setTranslateText(translations[index]);
                        postSummary.setShowTranslate(true);
                    }
                }
            }
        }
        return feeds;
    }

    public static boolean isWebviewProcess(Context context) {
        // True only in the process named "<package>:webview"; a null cmdline never matches.
        return TextUtils.equals(readProcessCmdline(), context.getPackageName() + ":webview");
    }

    /**
     * Emits the cached identities, when there are any, and then completes, which lets
     * getAllJacketInfo's concat move on to the server request.
     */
    public static void emitCachedIdentities(ObservableEmitter emitter) throws Exception {
        Identity[] identities = AppPrefs.getAllJackets();
        // An empty but non-null cached array is still emitted and counts as a cache hit.
        if (identities != null) {
            ((ObservableEmitter) emitter).onNext(identities);
        }
        ((ObservableEmitter) emitter).onComplete();
    }

    public static void openPersonalInfo(Context context, long userId) {
        Intent intent = PersonalInfoActivity.createIntent(context, userId);
        // A null intent means nothing is started.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static int getDimensionFromAttr(Context context, int attr, int defaultResId) {
        // Resolves a theme attribute to a dimension resource id, using defaultResId when the theme
        // does not set it.
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int resourceId = array.getResourceId(0, defaultResId);
        // The id is already read, so recycling the TypedArray before the lookup is fine.
        array.recycle();
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Returns the path of url's file in Fresco's main disk cache, or null when the url is null or
     * not cached.
     */
    public static String getCachedImagePath(String url) {
        if (url == null) {
            return null;
        }
        com.facebook.imagepipeline.request.ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        // The key comes from the same factory the image pipeline uses, so it matches entries
        // written while loading this url.
        com.facebook.cache.common.CacheKey cacheKey = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, com.facebook.common.executors.CallerThreadExecutor.getInstance());
        com.facebook.binaryresource.BinaryResource resource;
        File cachedFile;
        // hasKey is checked first, and a null resource is also treated as a miss.
        if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)
                && (resource = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)) != null) {
            cachedFile = ((com.facebook.binaryresource.FileBinaryResource) resource).getFile();
        } else {
            cachedFile = null;
        }
        if (cachedFile != null) {
            return cachedFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Each subscription asks the server to switch to the given jacket id.
     */
    public static Observable<EmptyResult> changeJacket(long jacketId) {
        CommonParams param = new CommonParams("https://forum.example/api/user/change_jacket");
        param.params.put("jacket_id", Long.valueOf(jacketId));
        return Observable.create(new RequestSubscriber(param.path, param.toJson().toString(),
                new JsonResponseParser(EmptyResult.class)));
    }

    /**
     * detail must not be null, since RxJava 2's just rejects null values; secondaryStore is reset
     * before the value is emitted.
     */
    public static Observable<PostDetail> emitPostDetail(PostDetail detail) {
        resetState();
        return Observable.just(detail);
    }

    // matches each translated text to the post text it was made from by prefix
    public static PostDetail applyPostTranslations(PostDetail detail, String[] sources, String[] translations) throws Exception {
        // Matches each source to the title and rich texts by prefix and keeps the original text,
        // so toggleTranslation can switch back.
        PostDetail.PostContent postContent = detail.getPostContent();
        if (postContent != null) {
            if (postContent.getTitle() != null) {
                for (int index = 0; index < sources.length; index++) {
                    String source = sources[index];
                    if (postContent.getTitle().startsWith(source)) {
                        String translation = translations[index];
                        // The current title is saved as the origin before it is overwritten with
                        // the translation.
                        postContent.setOriginTitle(postContent.getTitle());
                        postContent.setTranslateTitle(translation);
                        postContent.setTitle(translation);
                    }
                }
            }
            RichContent[] richContents = postContent.getContent();
            if (richContents != null) {
                for (RichContent richContent : richContents) {
                    if (richContent instanceof RichTextContent) {
                        RichTextContent.RichText[] richTexts = ((RichTextContent) richContent).getData();
                        if (richTexts != null) {
                            for (RichTextContent.RichText richText : richTexts) {
                                // content is read once before the loop, so every source is
                                // compared with the untranslated text even after a match.
                                String content = richText.getContent();
                                for (int index = 0; index < sources.length; index++) {
                                    String source = sources[index];
                                    if (content != null && content.startsWith(source)) {
                                        String translation = translations[index];
                                        richText.setContent(translation);
                                        richText.setOriginContent(content);
                                        richText.setTranslateContent(translation);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return detail;
    }

    /**
     * Asks for the data needed before posting or replying to a target jacket in a ba; is_reply is
     * sent as 1 or 0.
     */
    public static Observable<MuteStatusWrapper> getPreparePostData(long targetJacketId, long baId, boolean isReply) {
        CommonParams param = new CommonParams("https://forum.example/api/ba/get_prepare_post_data");
        param.params.put("target_jacket_id", Long.valueOf(targetJacketId));
        param.params.put("ba_id", Long.valueOf(baId));
        param.params.put("is_reply", Integer.valueOf(isReply ? 1 : 0));
        return Observable.create(new RequestSubscriber(param.path, param.toJson().toString(),
                new JsonResponseParser(MuteStatusWrapper.class))).subscribeOn(Schedulers.io());
    }

    /**
     * Adds campaign parameters and a masked user id to url for sharing on the given platform.
     */
    public static String buildShareUrl(String url, SharePlatform platform) {
        Map<String, String> params = new HashMap<>();
        params.put("utm_source", platform.destName);
        params.put("utm_medium", "community_android");
        params.put("utm_campaign", "client_share");
        String uid = "" + AppPrefs.getUid();
        try {
            // the user id is masked before it goes into the link
            params.put("share", Base64.encodeToString(String.valueOf(Long.parseLong(uid) ^ 0x1339ffeL).getBytes(), 2));
        } catch (NumberFormatException e) {
        }
        return appendQueryParams(url, params);
    }

    /**
     * Appends URL-encoded key=value pairs to url; a url that URLUtil does not accept is returned
     * unchanged.
     */
    public static String appendQueryParams(String url, Map<String, String> params) {
        if (!URLUtil.isValidUrl(url)) {
            return url;
        }
        StringBuilder builder = new StringBuilder(2048);
        builder.append(url);
        // "…/p" gets "?", while "…/p?x=1" gets "&"; an empty map still leaves that separator
        // appended.
        if (!url.contains("?")) {
            builder.append("?");
        } else if (!url.endsWith("&")) {
            builder.append("&");
        }
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        boolean first = true;
        while (iterator.hasNext()) {
            if (!first) {
                builder.append("&");
            }
            Map.Entry<String, String> entry = iterator.next();
            try {
                // Keys and values are UTF-8 URL-encoded, so a value "a b" becomes "a+b"; a null
                // value becomes an empty one.
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                builder.append("=");
                builder.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            first = false;
        }
        return builder.toString();
    }

    /**
     * Records an OPEN push event and then opens the message's link, or keeps it for later when the
     * app has not launched yet.
     */
    public static void openPushMessage(Activity activity, NoticMsg msg, String clickAction, boolean backToMain) {
        PushEvent event = new PushEvent(msg.getSource());
        event.network = NetworkUtils.getNetworkType(activity);
        event.action = PushEvent.PushAction.OPEN;
        XApplication app = XApplication.instance;
        // appOpened is false when the application instance is not yet set.
        event.appOpened = app != null && app.getActivityTracker().isAppOpened();
        event.msgId = msg.getMsgId();
        event.clickAction = clickAction;
        try {
            // A failure while saving the event is ignored, so the link is still handled.
            Stats.saveEvents(new StatsEvent[]{event});
        } catch (Exception e) {
        }
        String link = msg.getLink();
        if (LaunchState.isLaunched()) {
            // The push source value goes with the link, so openLink also adds the push read source
            // to the intent.
            openLink(activity, null, null, link, true, Integer.valueOf(PushReceivedHandler.SourceType.PUSH.getValue()), backToMain);
        } else {
            // opened later, once the app has started
            AppConstants.pendingUrl = link;
        }
    }

    /**
     * time is in seconds since the epoch; the label uses the smallest fitting unit up to days,
     * then a date.
     */
    public static String formatPubDate(Context context, long time) {
        // Future times give a negative elapsed value and fall into the seconds bucket.
        long elapsed = System.currentTimeMillis() / 1000L - time;
        if (elapsed < 60L) {
            return context.getString(com.xb.community.R.string.pub_date_sec);
        }
        int minutes = (int) (elapsed / 60L);
        if (minutes < 60) {
            return context.getString(com.xb.community.R.string.pub_date_min_format, Integer.valueOf(minutes));
        }
        // Example: 7500 seconds elapsed gives 125 minutes, then 2 hours, so the hour format
        // receives 2.
        int hours = minutes / 60;
        if (hours < 24) {
            return context.getString(com.xb.community.R.string.pub_date_hour_format, Integer.valueOf(hours));
        }
        int days = hours / 24;
        if (days < 7) {
            return context.getString(com.xb.community.R.string.pub_date_day_format, Integer.valueOf(days));
        }
        Date date = new Date(time * 1000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // From seven days on, the date shows "dd-MM" in the current year and "dd-MM-yyyy"
        // otherwise.
        SimpleDateFormat format = calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? new SimpleDateFormat("dd-MM", Locale.getDefault())
                : new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return format.format(date);
    }

    public static void openLink(Activity activity, ILinkSources sources, String title, String url, boolean inApp,
            Integer source) {
        // Same as the full overload with backToMain false.
        openLink(activity, sources, title, url, inApp, source, false);
    }

    public static void openLink(Activity activity, String title, String url, boolean inApp) {
        // Opens url with no link sources, no source value and backToMain false.
        openLink(activity, null, title, url, inApp, null, false);
    }

    public static void openLink(Activity activity, ILinkSources sources, String title, String url, boolean inApp,
            Integer source, boolean backToMain) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // With no activity given, the top activity from XApplication's tracker is used; if there
        // is none, nothing opens.
        if (activity == null) {
            activity = XApplication.instance.getActivityTracker().getTopActivity();
        }
        if (activity == null) {
            return;
        }
        boolean empty = TextUtils.isEmpty(url);
        Intent intent = null;
        if (!empty) {
            // The deep-link router is tried first; only when it gives no intent are the other
            // rules applied.
            Intent routed = DeepLinkRouter.instance.parseIntent(activity, url);
            if (routed != null) {
                intent = routed;
            } else if (!url.startsWith("vntopnews:") && !url.startsWith("vntopnewslocal:")) {
                if (URLUtil.isNetworkUrl(url)) {
                    intent = WebPageIntents.create(activity, sources, url, title, inApp);
                } else if (url.startsWith("intent://")) {
                    try {
                        // only browsable activities, without an explicit target
                        Intent parsed = Intent.parseUri(url, 1);
                        parsed.addCategory("android.intent.category.BROWSABLE");
                        parsed.setComponent(null);
                        int sdkInt = Build.VERSION.SDK_INT;
                        parsed.setSelector(null);
                        // The parsed intent is used only when at least one activity resolves it;
                        // otherwise nothing opens.
                        if (activity.getPackageManager().queryIntentActivities(parsed, 0).size() > 0) {
                            intent = parsed;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other scheme is handed to the system as a plain VIEW intent.
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                }
            }
        }
        if (intent == null) {
            return;
        }
        if (source != null) {
            LaunchTracker.putSource(intent, source);
        }
        // The back-to-main flag is always set, as false when not asked for, so the receiver always
        // finds the extra.
        intent.putExtra("extra.back_to_main", backToMain);
        if (source != null && source.intValue() == PushReceivedHandler.SourceType.PUSH.getValue()) {
            intent.putExtra("extra.read_src", StatisticsAPI.ReadSource.PUSH.paramValue);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // The active network must both be available and connected; no active network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    /**
     * Returns a copy of url's bitmap only when it is already decoded in Fresco's in-memory bitmap
     * cache; a miss gives null rather than a download.
     */
    public static Bitmap loadBitmap(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Width and height parsed from the url become resize options only when both are positive;
        // otherwise the request has none.
        int[] size = ImageSizeParser.parse(url);
        int width = 0;
        int height;
        if (size != null) {
            width = size[0];
            height = size[1];
        } else {
            height = 0;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        builder.setResizeOptions(width > 0 && height > 0 ? new com.facebook.imagepipeline.common.ResizeOptions(width, height) : null);
        com.facebook.imagepipeline.request.ImageRequest request = builder.build();
        // The lookup uses the caller's thread and only the bitmap memory cache, so getResult can
        // be read right away.
        com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchImageFromBitmapCache(request, com.facebook.common.executors.CallerThreadExecutor.getInstance());
        try {
            com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> result = dataSource.getResult();
            if (result == null) {
                return null;
            }
            try {
                Bitmap bitmap = ((com.facebook.imagepipeline.image.CloseableStaticBitmap) result.get()).getUnderlyingBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    // copy, since the cached bitmap is released below
                    try {
                        return Bitmap.createBitmap(bitmap);
                    } catch (Exception e) {
                    }
                }
            } finally {
                // The cache reference and the data source are both closed in finally blocks,
                // whether or not a copy was made.
                com.facebook.common.references.CloseableReference.closeSafely(result);
            }
            return null;
        } finally {
            dataSource.close();
        }
    }

    /**
     * Lists installed packages with the given flags, holding a class lock so only one listing runs
     * at a time.
     */
    public static List<PackageInfo> getInstalledPackages(Context context, int flags) {
        synchronized (EmptyHolder.class) {
            List<PackageInfo> packageInfos;
            PackageManager pm = context.getPackageManager();
            try {
                return pm.getInstalledPackages(flags);
            } catch (Exception e) {
                e.printStackTrace();
                // fall back to the package list of the shell
                packageInfos = new ArrayList<>();
                BufferedReader bufferedReader = null;
                try {
                    // Each output line looks like "package:<name>"; the text after the colon, e.g.
                    // "com.x" from "package:com.x", is looked up with the same flags.
                    final Process process = Runtime.getRuntime().exec("pm list packages");
                    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    for (; ; ) {
                        final String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }

                        final String pkgName = line.substring(line.indexOf(':') + 1);
                        final PackageInfo info = pm.getPackageInfo(pkgName, flags);
                        packageInfos.add(info);
                    }

                    process.waitFor();
                } catch (Exception ex) {
                    // If the fallback fails partway, the packages collected so far are returned.
                    ex.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException closeEx) {
                            closeEx.printStackTrace();
                        }
                    }
                }
                return packageInfos;
            }
        }
    }

    /**
     * Applies keep-alive settings from remote config, falling back to the manager's defaults when
     * keepLive is null.
     */
    public static void applyKeepLiveConfig(@Nullable RemoteConfig.KeepLive keepLive) {
        RemoteConfig.KeepLive wrapper = keepLive == null ? RemoteConfigManager2.defaultKeepLive() : keepLive;
        KeepAliveState state = new KeepAliveState();
        // Each remote value is copied into the KeepAliveState field it is assigned to here, and
        // KeepAliveManager applies the whole state.
        state.isStarted = wrapper.isKeepLive();
        state.startTime = wrapper.getBlockSuspendTime();
        state.stopTime = wrapper.getBlockSuspendShowTime();
        state.isBackground = wrapper.isBlockKill();
        state.isLocked = wrapper.isBlockService();
        KeepAliveManager.getInstance().apply(XApplication.instance, state);
        Context appContext = XApplication.instance;
        // Notification settings change only in the process whose cmdline is exactly the package
        // name.
        if (TextUtils.equals(readProcessCmdline(), appContext.getPackageName())) {
            long interval = wrapper.getReshowNotifyTimeout();
            NotifyManager instance = NotifyManager.instance;
            // Each setting is written only when the NotifyManager instance exists at that moment;
            // otherwise it is skipped.
            if (instance == null) {
                String tag = NotifyManager.TAG;
            } else {
                instance.counter.lastTime = interval;
            }
            int count = wrapper.getReshowNotifyCount();
            NotifyManager notifyManager = NotifyManager.instance;
            if (notifyManager == null) {
                String tag = NotifyManager.TAG;
            } else {
                notifyManager.counter.count = count;
                NotifyStore store = notifyManager.store;
                // A reshow count of zero or less turns persistence off and clears the persisted
                // store on the IO scheduler.
                boolean enabled = count > 0;
                store.persistEnabled = enabled;
                if (!enabled) {
                    Observable.create(new PersistClearer(store)).subscribeOn(Schedulers.io()).subscribe();
                }
            }
            int maxCount = wrapper.getNotifyMaxWhenBoot();
            NotifyManager instance3 = NotifyManager.instance;
            if (instance3 == null) {
                String tag = NotifyManager.TAG;
            } else {
                instance3.maxCount = maxCount;
            }
        }

    }

    /**
     * Counts below 10000 are shown plainly; 12345 becomes 12.345 and shows as "12.3k", and 10000
     * shows as "10.0k".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1fk", new Object[]{Float.valueOf(((float) count) / 1000.0f)});
    }

    public static void setNavigationBarColor(AppCompatActivity appCompatActivity, int color) {
        // The navigation bar colour can only be set from API 21, so older versions keep their
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appCompatActivity.getWindow().setNavigationBarColor(color);
        }
    }

    public static void setErrorHandler(Consumer<? super Throwable> handler) {
        // reportError reads this handler; setting null returns to printing and the thread's
        // uncaught handler.
        errorHandler = handler;
    }

    public static Runnable wrapRunnable(Runnable run) {
        // A null runnable fails at once with "run is null"; without a hook the same runnable is
        // returned.
        ObjectHelper.requireNonNull(run, "run is null");
        Function handler = runnableHandler;
        if (handler == null) {
            return run;
        }
        return (Runnable) applyFunction(handler, run);
    }

    /**
     * Applies a hook; Errors and unchecked exceptions are rethrown, and checked ones are wrapped
     * in RuntimeException by ExceptionHelper.
     */
    public static <T, R> R applyFunction(Function<T, R> function, T value) {
        try {
            return function.apply(value);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * "webview" is enabled only with multi-process mode off; names other than "webview" and
     * "news_detail" are always enabled.
     */
    public static boolean isFeatureEnabled(Context context, String name) {
        boolean webviewEng = RemoteConfigManager2.isMultiProcessEnabled(context);
        if (TextUtils.equals(name, "webview")) {
            return !webviewEng;
        }
        if (!TextUtils.equals(name, "news_detail")) {
            return true;
        }
        // "news_detail" is off only with multi-process mode on and API 21 or 22: with the mode on,
        // API 22 gives false and API 23 gives true.
        if (!webviewEng || Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return false;
    }

    public static boolean resetState() {
        // Resets secondaryStore; the result is always false.
        ServiceHolder.secondaryStore.reset();
        return false;
    }

    /**
     * Reports an error that cannot be delivered to a subscriber, first to errorHandler and then to
     * the current thread.
     */
    public static void reportError(Throwable error) {
        Consumer errorHandler2 = errorHandler;
        if (error == null) {
            // A null error is replaced by a NullPointerException that says null was passed.
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            boolean recognized = true;
            // Known RxJava and programming error types pass unchanged; anything else, e.g. an
            // IOException, is wrapped as UndeliverableException(IOException).
            if (!(error instanceof OnErrorNotImplementedException) && !(error instanceof MissingBackpressureException)) {
                if (error instanceof IllegalStateException) {
                    recognized = true;
                } else if (error instanceof NullPointerException) {
                    recognized = true;
                } else if (error instanceof IllegalArgumentException) {
                    recognized = true;
                } else if (error instanceof CompositeException) {
                    recognized = true;
                } else {
                    recognized = false;
                }
            }

            if (!recognized) {
                error = new UndeliverableException(error);
            }
        }

        if (errorHandler2 != null) {
            try {
                errorHandler2.accept(error);
                // The method returns here only when the handler accepts the error without
                // throwing.
                return;
            } catch (Throwable handlerError) {
                // If the handler throws, its own error goes to the thread's uncaught handler, and
                // the original error is then reported as well.
                handlerError.printStackTrace();
                Thread ct = Thread.currentThread();
                ct.getUncaughtExceptionHandler().uncaughtException(ct, handlerError);
            }
        }
        error.printStackTrace();
        Thread ct2 = Thread.currentThread();
        // getUncaughtExceptionHandler gives the thread's own handler or, without one, its thread
        // group.
        ct2.getUncaughtExceptionHandler().uncaughtException(ct2, error);
    }

    /**
     * Passes source through onObservableAssembly when that hook is set.
     */
    public static <T> Observable<T> assembleObservable(Observable<T> source) {
        Function hook = onObservableAssembly;
        if (hook != null) {
            return (Observable) applyFunction(hook, source);
        }
        return source;
    }

    /**
     * Passes source through onSingleAssembly when that hook is set.
     */
    public static <T> Single<T> assembleSingle(Single<T> source) {
        Function hook = onSingleAssembly;
        if (hook != null) {
            return (Single) applyFunction(hook, source);
        }
        return source;
    }


    /**
     * Two-argument form of applyFunction with the same rethrow rules.
     */
    public static <T, U, R> R applyBiFunction(BiFunction<T, U, R> function, T first, U second) {
        try {
            return function.apply(first, second);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * A null Scheduler from the callable raises a NullPointerException with the message below,
     * which is rethrown unchanged.
     */
    public static Scheduler requireSchedulerResult(Callable<Scheduler> callable) {
        try {
            Scheduler result = callable.call();
            ObjectHelper.requireNonNull(result, "Scheduler Callable result can't be null");
            return result;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static Scheduler applyInitScheduler(Function<? super Callable<Scheduler>, ? extends Scheduler> current,
            Callable<Scheduler> source) {
        // Here the null check runs outside the try, so a null result raises NullPointerException
        // directly.
        Scheduler result = applyFunction(current, source);
        ObjectHelper.requireNonNull(result, "Scheduler Callable result can't be null");
        return result;
    }

    // ---- names under which callers reach members of this class and app.util2.AppUtils ----

    public static Observable<Field[]> getRootFields() {
        // Forwards to fetchRootFields.
        return fetchRootFields();
    }

    /** True while the user has not yet agreed to the publishing terms (the flag is unset). */
    public static boolean isLoggedOut() {
        return isFlagDisabled();
    }

    /** Translation is offered for posts while the app language is not Vietnamese. */
    public static boolean isTranslatableLanguage() {
        return !"vi".equals(java.util.Locale.getDefault().getLanguage());
    }

    public static Observable<Feed[]> loadPosts(Feed[] feeds) {
        // Same behaviour as emitFeeds: an empty array for null, otherwise a reset and then the
        // feeds.
        return emitFeeds(feeds);
    }

    public static Observable<Feed[]> observePosts(Feed[] feeds) {
        return emitFeeds(feeds);
    }

    public static Observable<Feed[]> wrapFeeds(Feed[] feeds) {
        return emitFeeds(feeds);
    }

    public static Observable<PostDetail> wrapPost(PostDetail detail) {
        return emitPostDetail(detail);
    }

    public static ObservableOnSubscribe<EmptyResult> favoritePost(long postId, boolean favorite) {
        // Returns subscribe logic only; callers wrap it in an Observable.
        return requestFavoritePost(postId, favorite);
    }

    public static String formatRelativeTime(Context context, long time) {
        return formatPubDate(context, time);
    }

    public static String getLocalIpAddress() {
        // The next few methods forward to the class of the same name in app.util2.
        return app.util2.AppUtils.getLocalIpAddress();
    }

    public static String readFileContents(Context context, String filename) {
        return app.util2.AppUtils.readFileContents(context, filename);
    }

    public static void writeFile(Context context, String data, String fileName) {
        app.util2.AppUtils.writeFile(context, data, fileName);
    }

    public static <T> com.zhy.http.okhttp.request.RequestCall postRequest(String url, String content, app.net.http.ResponseParser<T> parser,
            app.net.http.RequestCallback<T> callback) {
        return app.util2.AppUtils.postRequest(url, content, parser, callback);
    }

    public static void loadImage(com.facebook.drawee.view.SimpleDraweeView imageView, String url, boolean isGif,
            boolean animate, int width, int height) {
        app.util2.AppUtils.loadImage(imageView, url, isGif, animate, width, height);
    }

    public static void logoutClearCookies() {
        // Flushes the cookie store through clearCookies; no cookie is removed here.
        clearCookies();
    }

    public static Feed[] applyTranslations(Feed[] feeds, String[] sources, String[] translations) throws Exception {
        // Same prefix matching as applyFeedTranslations.
        return applyFeedTranslations(feeds, sources, translations);
    }

    public static PostDetail applyTranslationsToPost(PostDetail detail, String[] sources, String[] translations) throws Exception {
        return applyPostTranslations(detail, sources, translations);
    }

    public static void subscribeIdentities(ObservableEmitter emitter) throws Exception {
        // Same contract as emitCachedIdentities: the cached array if present, then completion.
        emitCachedIdentities(emitter);
    }

    /** Opens {@code url} (ServiceComponent.openLink's last text argument) under the title. */
    public static void openLinkFromSource(Activity activity, ILinkSources sources, String title, String url, boolean inApp,
            Integer source) {
        openLink(activity, sources, title, url, inApp, source);
    }

    /**
     * Despite sharing its name with the hook method above, this overload takes feeds and does not
     * consult onObservableAssembly.
     */
    public static Observable<Feed[]> assembleObservable(Feed[] feeds) {
        return emitFeeds(feeds);
    }

    public static Activity findHostActivity(Context context) {
        return app.util2.AppUtils.findHostActivity(context);
    }
}
