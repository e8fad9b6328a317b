package app.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.community.app.XApplication;
import com.community.app.net.bean.AppConfig;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.CoinBean;
import com.community.app.net.bean.Hashtag;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.IdentityDetial;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.JacketJoinBa;
import com.community.app.net.bean.JacketLikeState;
import com.community.app.net.bean.LoginResult;
import com.community.app.net.bean.NoInterestReason;
import com.community.app.net.bean.PersonalPage;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.RichGif;
import com.community.app.net.bean.RichImage;
import com.community.app.net.bean.RichVideo;
import com.community.app.net.bean.User;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichGifContent;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichTextContent;
import com.community.app.net.bean.rich.RichVideoContent;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.common.file.FileUtils;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;
import com.facebook.internal.Validate;
import com.facebook.internal.DialogPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.welrirel.photopicker.PhotoPickerActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.bootstrap.AppConstants;
import app.AppHelper;
import app.bootstrap.AppUtils;
import app.prefs.AppPrefs;
import app.post.ui.SelectJacketDialog;
import app.remoteconfig.AvatarUploadFunction;
import app.remoteconfig.BitmapSaveMapper;
import app.remoteconfig.EllipsizeLayoutListener;
import app.remoteconfig.SpanTouchListener;
import app.remoteconfig.ImageLoader;
import app.remoteconfig.StreamRequestBody;
import app.remoteconfig.LikeStateInfo;
import app.remoteconfig.OpenSettingsClickListener;
import app.remoteconfig.NoOpClickListener;
import app.account.handlers.VerifyPhoneFragment;
import app.net.http.ApiMarker;
import app.net.http.JsonResponseParser;
import app.net.http.MultipartUtils;
import app.net.http.RequestCallback;
import app.net.http.CommonParams;
import app.net.http.RequestSubscriber;
import app.util.UrlBuilder;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.nativecode.NativeImageTranscoderFactory;
import com.facebook.imagepipeline.nativecode.WebpTranscoderFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.observable.ObservableEmpty;
import io.reactivex.schedulers.Schedulers;

public class CommonUtils implements ApiMarker {

    /**
     * Checked by isUnityEngine, where null means false. Being volatile, a value written on one
     * thread is seen by readers on other threads.
     */
    @Nullable
    public static volatile String engine = null;

    /**
     * Each flag is read and written only inside the synchronized block of its loader method, so
     * concurrent callers load each native library at most once.
     */
    public static boolean nativeImageTranscoderLoaded = false;
    public static boolean staticWebpLoaded = false;

    /**
     * Created, or replaced, by fetchImageFile when it is null or has been shut down.
     */
    @Nullable
    public static ExecutorService executor;

    public static ScheduledExecutorService scheduledExecutor;



    /**
     * Mixes a value into a running hash as 31 * (31 + hashCode) + value. For example, hashCode 1
     * and value 2 give 31 * 32 + 2 = 994. Overflow wraps, as int arithmetic does.
     */
    public static int hashCombine(int hashCode, int value) {
        return 31 * (31 + hashCode) + value;
    }

    /**
     * Takes a PixelFormat code, such as classifyAlpha returns, and not a colour. It is true for
     * the unknown and transparent codes.
     */
    public static boolean isTransparentAlpha(int alpha) {
        return alpha == PixelFormat.UNKNOWN || alpha == PixelFormat.TRANSPARENT;
    }

    /**
     * Classifies an ARGB colour by its top byte, which the unsigned shift isolates. Alpha 255 is
     * OPAQUE, 0 is TRANSPARENT and every other value is TRANSLUCENT, so 0x80FF0000 gives alpha 128
     * and TRANSLUCENT.
     */
    public static int classifyAlpha(int alpha) {
        alpha = alpha >>> 24;
        if (alpha == 255) {
            return PixelFormat.OPAQUE;
        }
        if (alpha == 0) {
            return PixelFormat.TRANSPARENT;
        }
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Scales the colour's own alpha by alpha/255 and keeps the low 24 RGB bits. Adding alpha >> 7
     * lets a shift by 8 stand in for a divide by 255: colour alpha 200 with alpha 128 gives 200 *
     * 129 >> 8 = 100. Alpha 255 and alpha 0 skip the maths and return the colour unchanged or
     * fully transparent.
     */
    public static int applyAlpha(int color, int alpha) {
        if (alpha == 255) {
            return color;
        }
        if (alpha == 0) {
            return color & 16777215;
        }
        return ((((color >>> 24) * (alpha + (alpha >> 7))) >> 8) << 24) | (color & 16777215);
    }

    /**
     * Finds the first run of signs, digits and comma- or dot-separated digit groups, then parses
     * it with a NumberFormat for the SDK's current locale, or the default locale when that is
     * null. "Total: 1,250.75" in an English locale gives 1250.75. It returns 0 both when nothing
     * matches and when the NumberFormat cannot parse the start of the match, so a result of 0 does
     * not show which case happened.
     */
    public static double parseFirstNumber(String text) {
        try {
            Matcher matcher = Pattern.compile("[-+]*\\d+([\\,\\.]\\d+)*([\\.\\,]\\d+)?", 8).matcher(text); // 只能识别第一个的数字
            if (matcher.find()) {
                String numText = matcher.group(0);
                Locale locale = Utility.getCurrentLocale();
                if (locale == null) locale = Locale.getDefault();
                NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
                return numberFormat.parse(numText).doubleValue();
            }
        } catch (ParseException e) {
        }
        return 0;
    }

    /**
     * Deletes a file, or a whole directory tree depth first. The result is the directory's own
     * delete: if any child could not be removed, that delete fails and the result is false.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            deleteContents(file);
        }
        return file.delete();
    }

    /**
     * Tries every entry under the directory and keeps going past failures; the result is the AND
     * of all child deletions. A plain file or an unreadable directory lists as null and returns
     * true with nothing deleted.
     */
    public static boolean deleteContents(File file) {
        boolean result = true;
        File[] names = file.listFiles();
        if (names != null) {
            for (File child : names) {
                result &= deleteRecursively(child);
            }
        }
        return result;
    }

    /**
     * Returns the part after the first slash, so "image/png" gives "png". Null, a value with no
     * slash, and a value that starts with the slash all give null.
     */
    public static String getMimeSubtype(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int index = mimeType.indexOf("/");
        if (index > 0) {
            return mimeType.substring(index + 1);
        }
        return null;
    }

    /**
     * Builds a Fresco ToStringHelper named after the innermost class. Numeric anonymous-class
     * suffixes are collapsed first, so "a.b.Outer$Inner" gives "Inner", while "a.b.Outer$1"
     * becomes "a.b.Outer$" and gives an empty name.
     */
    public static com.facebook.common.internal.Objects.ToStringHelper getSimpleClassTag(Object obj) {
        String tag = obj.getClass().getName().replaceAll("\\$[0-9]+", "\\$");
        int index = tag.lastIndexOf('$');
        if (index == -1) {
            index = tag.lastIndexOf('.');
        }
        return com.facebook.common.internal.Objects.toStringHelper(tag.substring(index + 1));
    }

    /**
     * Searches depth first for the first ScaleTypeDrawable. A match returns itself, a
     * DrawableParent is unwrapped, an ArrayDrawable is searched layer by layer in index order, and
     * any other drawable ends that branch with null.
     */
    public static com.facebook.drawee.drawable.ScaleTypeDrawable findRootScaleDrawable(@Nullable Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof com.facebook.drawee.drawable.ScaleTypeDrawable) {
            return (com.facebook.drawee.drawable.ScaleTypeDrawable) drawable;
        }
        if (drawable instanceof com.facebook.drawee.drawable.DrawableParent) {
            com.facebook.drawee.drawable.DrawableParent wrapper = (com.facebook.drawee.drawable.DrawableParent) drawable;
            return findRootScaleDrawable(wrapper.getDrawable());
        }
        if (!(drawable instanceof com.facebook.drawee.drawable.ArrayDrawable)) {
            return null;
        }
        com.facebook.drawee.drawable.ArrayDrawable droot = (com.facebook.drawee.drawable.ArrayDrawable) drawable;
        int n = droot.getNumberOfLayers();
        for (int i = 0; i < n; i++) {
            com.facebook.drawee.drawable.ScaleTypeDrawable scaleDrawable = findRootScaleDrawable(droot.getDrawable(i));
            if (scaleDrawable != null) {
                return scaleDrawable;
            }
        }
        return null;
    }

    /**
     * Throws the throwable unchanged when it is an Error or a RuntimeException. It returns
     * normally for null and for checked exceptions.
     */
    public static void rethrowIfUnchecked(Throwable throwable) {
        if (throwable != null && Error.class.isInstance(throwable)) {
            throw Error.class.cast(throwable);
        }
        if (throwable != null && RuntimeException.class.isInstance(throwable)) {
            throw RuntimeException.class.cast(throwable);
        }
    }

    /**
     * Never returns. Unchecked throwables are rethrown as they are, checked ones are wrapped in a
     * RuntimeException, and null raises NullPointerException. Because of the declared return type,
     * callers can write throw wrapAsRuntime(e), which satisfies the compiler's flow analysis.
     */
    public static RuntimeException wrapAsRuntime(Throwable err) {
        if (err != null) {
            rethrowIfUnchecked(err);
            throw new RuntimeException(err);
        }
        throw new NullPointerException();
    }

    public static final boolean isNotEmpty(String text) { return !TextUtils.isEmpty(text); }

    /**
     * Two nulls are equal, and a null a never equals a non-null b. Every other case uses
     * a.equals(b).
     */
    public static boolean equalsSafe(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int getDefaultTimeoutSeconds() {
        return 60;
    }

    /**
     * The lock on the factory class makes the flag check and loadLibrary a single step. Without
     * it, two threads could both see false and load the library twice.
     */
    public static void loadNativeImageTranscoder() {
        synchronized (NativeImageTranscoderFactory.class) {
            if (!nativeImageTranscoderLoaded) {
                com.facebook.soloader.SoLoader.loadLibrary("native-imagetranscoder");
                nativeImageTranscoderLoaded = true;
            }
        }
    }

    /**
     * Follows the same once-only pattern as loadNativeImageTranscoder, with its own lock and its
     * own flag.
     */
    public static void loadStaticWebp() {
        synchronized (WebpTranscoderFactory.class) {
            if (!staticWebpLoaded) {
                com.facebook.soloader.SoLoader.loadLibrary("static-webp");
                staticWebpLoaded = true;
            }
        }
    }

    /**
     * Returns a data source that has already failed with the given cause, so its subscribers get
     * the failure straight away.
     */
    public static <T> com.facebook.datasource.DataSource<T> immediateFailedDataSource(Throwable failure) {
        com.facebook.datasource.SimpleDataSource<T> dataSource = com.facebook.datasource.SimpleDataSource.create();
        dataSource.setFailure(failure);
        return dataSource;
    }

    /**
     * String.getBytes replaces characters that ASCII cannot encode with the charset's replacement
     * byte, '?', so no exception is raised for non-ASCII text.
     */
    public static byte[] getAsciiBytes(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        try {
            return value.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("ASCII not found!", e);
        }
    }

    public static boolean bytesStartWith(byte[] target, byte[] prefix) {
        return bytesMatchAt(target, prefix, 0);
    }

    /**
     * Compares prefixToMatch with target starting at offset. A prefix that would run past the end
     * returns false instead of throwing; for example, a 4-byte prefix at offset 3 of a 6-byte
     * array.
     */
    public static boolean bytesMatchAt(byte[] target, byte[] prefixToMatch, int offset) {
        if (target == null) {
            throw new NullPointerException();
        }
        if (prefixToMatch == null) {
            throw new NullPointerException();
        }
        if (prefixToMatch.length + offset > target.length) {
            return false;
        }
        for (int i = 0; i < prefixToMatch.length; i++) {
            if (target[offset + i] != prefixToMatch[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares bytes with the string's chars one by one. Java bytes are signed, so any byte at
     * 0x80 or above is negative and never equals a char; only plain ASCII can match.
     */
    public static boolean bytesEqualString(byte[] bytes, String ascii) {
        if (bytes.length != ascii.length()) {
            return false;
        }
        for (int i = 0; i < bytes.length; i++) {
            if (ascii.charAt(i) != bytes[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the referrer flag in the SDK's app-events preferences. apply() makes the value
     * visible in memory at once but writes it to disk in the background.
     */
    public static void markReferrerUpdated() {
        FacebookSdk.getApplicationContext().
                getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).
                edit()
                .putBoolean("is_referrer_updated", true)
                .apply();
    }

    public static void checkFeature(final FeatureManager.Feature feature, final FeatureManager.Callback callback) {
        FeatureManager.checkFeature(feature, callback);
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * The message goes through String.valueOf only when obj is null, so an expensive toString runs
     * only on failure.
     */
    public static <T> T requireNonNullWithMessage(T obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateWithMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentWithMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * The argument order is srcOffset, dstLength, dstOffset, count, srcLength, so swapping the two
     * lengths checks the wrong array without any error. With srcOffset 2 and count 3, srcLength 5
     * passes and srcLength 4 throws IllegalArgumentException.
     */
    public static void checkRegion(int srcOffset, int dstLength, int dstOffset, int count, int srcLength) {
        checkArgument(count >= 0);
        checkArgument(srcOffset >= 0);
        checkArgument(dstOffset >= 0);
        checkArgument(srcOffset + count <= srcLength);
        checkArgument(dstOffset + count <= dstLength);
    }

    /**
     * Calls skip until n bytes are gone. When skip makes no progress, one read separates end of
     * stream from a stream that only declines to skip, and that read counts as one skipped byte.
     * At end of stream the method returns the count actually skipped: n 10 on a 4-byte stream
     * returns 4.
     */
    public static long skipFully(InputStream in, long n) throws IOException {
        if (in == null) {
            throw new NullPointerException();
        }
        checkArgument(n >= 0);
        long toSkip = n;
        while (toSkip > 0) {
            long skipped = in.skip(toSkip);
            if (skipped <= 0) {
                if (in.read() == -1) {
                    return n - toSkip;
                }
                skipped = 1;
            }
            toSkip -= skipped;
        }
        return n;
    }

    /**
     * Loops because a single read may return fewer bytes than asked for. It returns len, or fewer
     * only when the stream ends first; checking off and the array bounds is left to
     * InputStream.read.
     */
    public static int readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        if (in == null) {
            throw new NullPointerException();
        }
        if (b == null) {
            throw new NullPointerException();
        }
        if (len < 0) {
            throw new IndexOutOfBoundsException("len is negative");
        }
        int total = 0;
        while (total < len) {
            int result = in.read(b, off + total, len - total);
            if (result == -1) {
                break;
            }
            total += result;
        }
        return total;
    }

    /**
     * Reverses the axis order of a row-major [d0][d1][d2] array into [d2][d1][d0]. With d0 2, d1 3
     * and d2 4, element (1,0,2) moves from source index 12 + 0 + 2 = 14 to destination index 2 * 6
     * + 0 * 2 + 1 = 13.
     */
    public static float[] transposeTensor(float[] src, int d0, int d1, int d2) {
        float[] dst = new float[d0 * d1 * d2];
        for (int i0 = 0; i0 < d0; i0++) {
            for (int i1 = 0; i1 < d1; i1++) {
                for (int i2 = 0; i2 < d2; i2++) {
                    dst[i1 * d0 + i0 + i2 * d0 * d1] = src[i1 * d2 + i0 * d1 * d2 + i2];
                }
            }
        }
        return dst;
    }

    /**
     * Turns a row-major rows x cols array into a row-major cols x rows array: element (i, j) lands
     * at j * rows + i. The 2x3 input a b c / d e f becomes a d b e c f.
     */
    public static float[] transposeMatrix(float[] src, int rows, int cols) {
        float[] dst = new float[rows * cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                dst[j * rows + i] = src[i * cols + j];
            }
        }
        return dst;
    }

    /**
     * Adds bias[j] to channel j of each of the n * l rows of c values. It changes x in place and
     * returns that same array.
     */
    public static float[] addBroadcastBias(float[] x, float[] bias, int n, int l, int c) {
        for (int i = 0; i < n * l; i++) {
            for (int j = 0; j < c; j++) {
                x[i * c + j] = x[i * c + j] + bias[j];
            }
        }
        return x;
    }

    /**
     * Computes an unpadded stride-1 convolution along the length axis, with no bias. Input is laid
     * out [n][l][cin], the kernel [k][cin][cout] and the output [n][l - k + 1][cout]. With l 10
     * and k 3 there are 8 output positions, and each sums k * cin products per output channel.
     */
    public static float[] conv2dForward(float[] input, float[] kernel, int n, int l, int cin, int k, int cout) {
        int lOut = l - k + 1;
        float[] output = new float[n * lOut * cout];
        for (int i = 0; i < n; i++) {
            for (int co = 0; co < cout; co++) {
                for (int t = 0; t < lOut; t++) {
                    float sum = 0.0f;
                    for (int u = 0; u < k; u++) {
                        for (int ci = 0; ci < cin; ci++) {
                            sum += input[((i * l * cin) + ((t + u) * cin)) + ci] * kernel[(((u * cin) + ci) * cout) + co];
                        }
                    }
                    output[(((i * lOut) + t) * cout) + co] = sum;
                }
            }
        }
        return output;
    }

    /**
     * Takes a stride-1 maximum over windows of k positions, per channel, on [l][c] data, giving l
     * - k + 1 positions. Each output cell starts at 0.0f, so every result is at least 0.
     */
    public static float[] maxPool1d(float[] x, int l, int c, int k) {
        int lOut = l - k + 1;
        float[] result = new float[lOut * c];
        for (int ch = 0; ch < c; ch++) {
            for (int t1 = 0; t1 < lOut; t1++) {
                for (int t2 = t1; t2 < t1 + k; t2++) {
                    result[(t1 * c) + ch] = Math.max(result[(t1 * c) + ch], x[(t2 * c) + ch]);
                }
            }
        }
        return result;
    }

    /**
     * Multiplies A (m x n) by B (n x p), both row-major, into a new m x p array. It then adds
     * bias[j] to column j through addBroadcastBias with l set to 1.
     */
    public static float[] matMulAddBias(float[] matA, float[] matB, float[] bias, int m, int n, int p) {
        float[] result = new float[m * p];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < p; j++) {
                result[(i * p) + j] = 0.0f;
                for (int k = 0; k < n; k++) {
                    result[(i * p) + j] = result[(i * p) + j] + (matA[(i * n) + k] * matB[(k * p) + j]);
                }
            }
        }
        return addBroadcastBias(result, bias, m, 1, p);
    }

    /**
     * Raises only the first len entries to at least zero; entries past len are left as they are.
     */
    public static void reluInPlace(float[] x, int len) {
        for (int i = 0; i < len; i++) {
            if (x[i] < 0.0f) {
                x[i] = 0.0f;
            }
        }
    }

    /**
     * Computes per1 - value, floored at 0 and capped at per0. Value 3 with per0 5 and per1 10
     * gives min(7, 5) = 5; value 12 gives 0.
     */
    public static int clampInt(int value, int per0, int per1) {
        return Math.min(Math.max(0, per1 - value), per0);
    }

    /**
     * Streams the file through MD5 in 1 KiB chunks and returns the digest as lowercase hex.
     * BigInteger drops leading zero digits, so a digest whose first byte is 0x0f yields fewer than
     * 32 characters.
     */
    @Nullable
    public static final String computeFileMd5(String filename) throws Exception {
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(filename)), 1024)) {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            while (true) {
                int len = bis.read(buffer);
                if (len > 0) {
                    messageDigest.update(buffer, 0, len);
                }
                if (len == -1) {
                    break;
                }
            }
            byte[] digest = messageDigest.digest();
            return new BigInteger(1, digest).toString(16);
        }
    }

    /**
     * Reads the integer attribute with -2 standing for "absent". -1 means no scale type and
     * returns null, and 0 to 8 map to the Fresco scale types in the order listed. An absent
     * attribute or any other value throws.
     */
    public static ScalingUtils.ScaleType parseScaleType(TypedArray gta, int index) {
        switch (gta.getInt(index, -2)) {
            case -1:
                return null;
            case 0:
                return ScalingUtils.ScaleType.FIT_XY;
            case 1:
                return ScalingUtils.ScaleType.FIT_START;
            case 2:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case 3:
                return ScalingUtils.ScaleType.FIT_END;
            case 4:
                return ScalingUtils.ScaleType.CENTER;
            case 5:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            case 6:
                return ScalingUtils.ScaleType.CENTER_CROP;
            case 7:
                return ScalingUtils.ScaleType.FOCUS_CROP;
            case 8:
                return ScalingUtils.ScaleType.FIT_BOTTOM_START;
            default:
                throw new RuntimeException("XML attribute not specified!");
        }
    }

    /**
     * A resource id of 0 means the attribute is not set, and then the result is null.
     */
    @Nullable
    public static Drawable getDrawable(Context context, TypedArray attrs, int attrId) {
        int resourceId = attrs.getResourceId(attrId, 0);
        return resourceId == 0 ? null : context.getResources().getDrawable(resourceId);
    }

    /**
     * Does nothing when either the drawable or the properties are null.
     */
    public static void applyDrawableOptions(Drawable drawable, com.facebook.drawee.drawable.DrawableProperties hierarchy) {
        if (drawable == null || hierarchy == null) {
            return;
        }
        hierarchy.applyTo(drawable);
    }

    /**
     * Attaches the invalidation callback and, for drawables that report visibility, the visibility
     * callback as well. A null drawable is ignored.
     */
    public static void bindDrawableCallback(@Nullable Drawable drawable, Drawable.Callback callback, com.facebook.drawee.drawable.VisibilityCallback arg) {
        if (drawable != null) {
            drawable.setCallback(callback);
            if (drawable instanceof com.facebook.drawee.drawable.VisibilityAwareDrawable) {
                com.facebook.drawee.drawable.VisibilityAwareDrawable dwt = (com.facebook.drawee.drawable.VisibilityAwareDrawable) drawable;
                dwt.setVisibilityCallback(arg);
            }
        }
    }

    /**
     * Picks a decode sample size from the requested size, then raises it until the longest side
     * fits the bitmap limit. An image that fails the Observable.d check always gets 1. resizeOptions.width
     * and .b are the requested width and height, matching the order in the log message.
     * resizeOptions.maxBitmapSize replaces maxBitmapSize when options are given.
     */
    public static int determineSampleSize(com.facebook.imagepipeline.common.RotationOptions rotationOptions, com.facebook.imagepipeline.common.ResizeOptions resizeOptions,
                                          com.facebook.imagepipeline.image.EncodedImage encodedImage, int maxBitmapSize) {
        // An invalid encoded image skips all the work and decodes at full size.
        if (!com.facebook.imagepipeline.image.EncodedImage.isValid(encodedImage)) {
            return 1;
        }
        checkArgument(com.facebook.imagepipeline.image.EncodedImage.isValid(encodedImage));
        float ratio;
        // ratio stays at 1, which means no downsampling toward a requested size, when no usable
        // size was requested or the image reports zero width or height.
        if (resizeOptions != null && resizeOptions.height > 0 && resizeOptions.width > 0) {
            if (encodedImage.getWidth() != 0) {
                if (encodedImage.getHeight() != 0) {
                    int rotationAngle;
                    if (!rotationOptions.useImageMetadata()) {
                        rotationAngle = 0;
                    } else {
                        rotationAngle = encodedImage.getRotationAngle();
                        checkArgument(rotationAngle == 0 || rotationAngle == 90
                                || rotationAngle == 180 || rotationAngle == 270);
                    }
                    // At 90 or 270 degrees the displayed width is the stored height, so the two
                    // sides are swapped before they are compared with the request.
                    boolean swapDimensions = rotationAngle == 90 || rotationAngle == 270;
                    int width = swapDimensions ? encodedImage.getHeight() : encodedImage.getWidth();
                    int height = swapDimensions ? encodedImage.getWidth() : encodedImage.getHeight();
                    float widthRatio = (float) resizeOptions.width / width;
                    float heightRatio = (float) resizeOptions.height / height;
                    // The larger ratio is used so the decoded image stays at least as large as the
                    // request on both axes. Requesting 100x100 from a 1000x800 image gives ratios
                    // 0.1 and 0.125, so ratio is 0.125.
                    ratio = Math.max(widthRatio, heightRatio);
                    Object[] logArgs = {resizeOptions.width, resizeOptions.height, width, height, widthRatio, heightRatio, ratio};
                    if (com.facebook.common.logging.FLog.isLoggable(2)) {
                        String message = String.format(null, "Downsample - Specified size: %dx%d, image size: %dx%d ratio: %.1f x %.1f, ratio: %.3f",
                                logArgs);
                        com.facebook.common.logging.FLog.v("DownsampleUtil", message);
                    }
                } else {
                    ratio = 1.0F;
                }
            } else {
                ratio = 1.0F;
            }
        } else {
            ratio = 1.0F;
        }
        int sampleSize = 1;
        if (encodedImage.getImageFormat() == com.facebook.imageformat.DefaultImageFormats.JPEG) {
            // JPEG: power-of-two sample sizes
            if (!(ratio > 0.6666667F)) {
                // A ratio above 2/3 keeps sample size 1. Otherwise the size doubles while the next
                // power of two would still leave more than the ratio plus a third of slack. For
                // ratio 0.125 it tries 4 (0.333, go on), 8 (0.167, go on) and 16 (0.083, which
                // fits, so stop), and settles on 8.
                sampleSize = 2;
                while (true) {
                    int nextSampleSize = sampleSize * 2;
                    double intervalLength = 1.0 / nextSampleSize;
                    if (intervalLength * 0.3333333432674408 + intervalLength <= ratio) {
                        break;
                    }
                    sampleSize = nextSampleSize;
                }
            }
        } else if (!(ratio > 0.6666667F)) {
            // Other formats accept any whole sample size. The first divisor d for which 1/d plus a
            // third of 1/(d² - d) drops to the ratio gives d - 1. For ratio 0.125, d = 8 gives
            // 0.131, which is still too big, and d = 9 gives 0.116, so the sample size is 8.
            int divisor = 2;
            while (true) {
                double divisorValue = divisor;
                double pow = Math.pow(divisorValue, 2.0);
                if (1.0 / (pow - divisorValue) * 0.3333333432674408 + 1.0 / divisorValue <= ratio) {
                    sampleSize = divisor - 1;
                    break;
                }
                divisor++;
            }
        }
        int imageHeight = encodedImage.getHeight();
        int maxDimension = Math.max(imageHeight, encodedImage.getWidth());
        // When resizeOptions exists, its own maxBitmapSize replaces the parameter, even if the
        // options asked for no particular size.
        float computedMaxBitmapSize = resizeOptions != null ? resizeOptions.maxBitmapSize : maxBitmapSize;
        // Raises the sample size until the longest side fits the limit: JPEG doubles, other
        // formats step by one. Starting from 1, a 5000 px side against a 2048 limit ends at 4
        // (1250 px) for JPEG and at 3 (1666 px) for other formats.
        while (maxDimension / sampleSize > computedMaxBitmapSize) {
            if (encodedImage.getImageFormat() == com.facebook.imageformat.DefaultImageFormats.JPEG) {
                sampleSize *= 2;
                continue;
            }
            sampleSize++;
        }
        return sampleSize;
    }

    /**
     * Checks in displayed orientation: for 90 and 270 degrees, height and width are passed the
     * other way round.
     */
    public static boolean isValidSize(com.facebook.imagepipeline.image.EncodedImage encodedImage, com.facebook.imagepipeline.common.ResizeOptions resizeOptions) {
        if (encodedImage == null) {
            return false;
        }
        int rotation = encodedImage.getRotationAngle();
        if (rotation != 90 && rotation != 270) {
            int width = encodedImage.getWidth();
            return fitsDimensions(width, encodedImage.getHeight(), resizeOptions);
        }
        int height = encodedImage.getHeight();
        return fitsDimensions(height, encodedImage.getWidth(), resizeOptions);
    }

    /**
     * Allows one third of upscaling: each side times 4/3 must reach the requested size, or 2048 on
     * both sides when there are no options. A 1536 px side scales to 2048 and passes the default
     * check; 1535 scales to 2046 and fails.
     */
    public static boolean fitsDimensions(int width, int height, com.facebook.imagepipeline.common.ResizeOptions resizeOptions) {

        if (resizeOptions == null)
        {
            return scaleDimension(width) >= 2048.0F &&
                    scaleDimension(height) >= 2048;

        }

        return scaleDimension(width) >= resizeOptions.width &&
                scaleDimension(height) >= resizeOptions.height;
    }

    /**
     * Scales by 4/3 and truncates toward zero, so 100 becomes 133.
     */
    public static int scaleDimension(int src) {
        return (int) (src * 1.3333334f);
    }

    /**
     * Only the prefix is tested, so every type starting with "image", "image/gif" included,
     * counts.
     */
    public static boolean isImageMime(String mim) {
        if (mim == null) return false;
        return mim.startsWith("image");
    }

    /**
     * Needs both the image prefix and a "gif" ending, so "image/gif" matches and "video/gif" does
     * not.
     */
    public static boolean isGifMime(String mim) {
        if (mim == null) return false;
        return isImageMime(mim) && mim.endsWith("gif");
    }

    /**
     * Only types that start with "video" and end with "mp4" count: "video/mp4" passes and
     * "video/webm" does not.
     */
    public static boolean isVideoMime(String mim) {
        if (mim == null) return false;
        return mim.startsWith("video") && mim.endsWith("mp4");
    }



    /**
     * Ensures dir ends up as an existing directory. A plain file at that path is deleted first,
     * and if that delete fails the exception carries the delete failure as its cause. A failed
     * mkdirs throws only when the path is still not a directory afterwards, so a directory that
     * appeared in the meantime is accepted.
     */
    public static void ensureDirectory(File dir) throws FileUtils.CreateDirectoryException {
        if (!dir.exists() || !dir.isDirectory()) {
            if (dir.exists() && !dir.delete()) {
                throw new FileUtils.CreateDirectoryException(dir.getAbsolutePath(),
                        new FileUtils.FileDeleteException(dir.getAbsolutePath()));
            }
            if (!dir.mkdirs()) {
                if (!dir.isDirectory()) {
                    throw new FileUtils.CreateDirectoryException(dir.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Walks depth first, calling preVisitDirectory before a directory's entries and
     * postVisitDirectory after them. Entries come in whatever order listFiles returns, and an
     * unreadable directory still gets both calls.
     */
    public static void walkFileTree(File root, com.facebook.common.file.FileTreeVisitor fileTreeWalk) {
        fileTreeWalk.preVisitDirectory(root);
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    walkFileTree(file, fileTreeWalk);
                } else {
                    fileTreeWalk.visitFile(file);
                }
            }
        }
        fileTreeWalk.postVisitDirectory(root);
    }

    /**
     * Deletes the target first so renameTo can take its place. On failure the cause is chosen in
     * this order: target still present, source parent missing, source missing. If none of these
     * applies, the RenameException has a null cause.
     */
    public static void moveFile(File sourceFile, File targetFile) throws FileUtils.RenameException {
        IOException wrapped = null;
        if (sourceFile == null) {
            throw new NullPointerException();
        }
        if (targetFile == null) {
            throw new NullPointerException();
        }
        targetFile.delete();
        if (!sourceFile.renameTo(targetFile)) {
            if (targetFile.exists()) {
                wrapped = new FileUtils.FileDeleteException(targetFile.getAbsolutePath());
            } else if (!sourceFile.getParentFile().exists()) {
                wrapped = new FileUtils.ParentDirNotFoundException(sourceFile.getAbsolutePath());
            } else if (!sourceFile.exists()) {
                wrapped = new FileNotFoundException(sourceFile.getAbsolutePath());
            }
            throw new FileUtils.RenameException("Unknown error " +
                    "renaming " + sourceFile.getAbsolutePath() + " to " +
                    targetFile.getAbsolutePath(), wrapped);
        }
    }

    /**
     * Copies bounds, changing configurations, level, visibility and state from src onto dst,
     * passing restart false so animations are not restarted. Nothing happens when src or dst is
     * null or both are the same object.
     */
    public static void copyDrawableState(Drawable dst, @Nullable Drawable src) {
        if (src != null) {
            if (dst != null && dst != src) {
                dst.setBounds(src.getBounds());
                dst.setChangingConfigurations(src.getChangingConfigurations());
                dst.setLevel(src.getLevel());
                dst.setVisible(src.isVisible(),false);
                dst.setState(src.getState());
            }

        }
    }

    /**
     * Reads two bytes, low byte first: 0x34 then 0x12 give 0x1234.
     */
    public static int readUInt16Le(InputStream input) throws IOException {
        byte b0 = (byte) input.read();
        return (byte) input.read() << 8 & 0xff00 | b0 & 0xff;
    }

    /**
     * Reads three bytes, low byte first: 0x01, 0x02, 0x03 give 0x030201. Each byte is masked back
     * to 8 bits after the signed cast, so bytes above 0x7F do not spread sign bits into the
     * result.
     */
    public static int readUInt24Le(InputStream input) throws IOException {
        byte b0 = (byte) (input.read() & 0xff);
        byte b1 = (byte) (input.read() & 0xff);
        return (byte) (input.read() & 0xff) << 16 & 0xff0000 | b1 << 8 & 0xff00 | b0 & 0xff;
    }

    /**
     * Reads four bytes, low byte first, into an int: 0x01 0x02 0x03 0x04 give 0x04030201. A last
     * byte of 0x80 or more sets the sign bit, so values of 2^31 and above come back negative.
     */
    public static int readUInt32Le(InputStream input) throws IOException {
        byte b0 = (byte) input.read();
        byte b1 = (byte) input.read();
        byte b2 = (byte) input.read();
        return (byte) input.read() << 24 & 0xff000000 | b2 << 16 & 0xff0000 | b1 << 8 & 0xff00 | b0 & 0xff;
    }

    /**
     * Combines length bytes in either byte order and throws IOException at end of stream. Bytes
     * 0x01, 0x02 give 0x0201 = 513 little-endian and 0x0102 = 258 big-endian. Only lengths up to 4
     * fit into the int result.
     */
    public static int readBytesOrdered(InputStream is, int length, boolean isLittleEndian) throws IOException {
        int res = 0;
        for (int i = 0; i < length; i++) {
            int next = is.read();
            if (next == -1) {
                throw new IOException("no more bytes");
            }
            if (isLittleEndian) {
                res |= (next & 255) << (i * 8);
            } else {
                res = (res << 8) | (next & 255);
            }
        }
        return res;
    }

    /**
     * Expects the stream at the start of a four-byte field, which it skips, and then marker byte
     * 47; any other marker returns null. Width is 14 bits, made of byte1 plus the low 6 bits of
     * byte2. Height is 14 bits, made of the top 2 bits of byte2, byte3 and the low 4 bits of
     * byte4. Both are stored minus one, so byte1 99 with byte2 0 gives width 100.
     */
    public static Pair<Integer, Integer> readGifSize(InputStream is) throws IOException {
        readUInt32Le(is);
        byte gifType = (byte) (is.read() & 255);
        if (gifType != 47) {
            return null;
        }
        int byte1 = (byte) is.read() & 255;
        int byte2 = (byte) is.read() & 255;
        int byte3 = (byte) is.read() & 255;
        int byte4 = (byte) is.read() & 255;
        Integer width = (byte1 | (byte2 & 63) << 8) + 1;
        Integer height = ((byte4 & 15) << 10 | byte3 << 2 | (byte2 & 192) >> 6) + 1;
        return new Pair<>(width, height);
    }

    /**
     * Skips 7 bytes and then needs three fixed marker bytes; any other marker returns null. It
     * then reads two 16-bit little-endian values. Java evaluates constructor arguments left to
     * right, so the first value read becomes the width and the second the height.
     */
    public static Pair<Integer, Integer> readJpegSize(InputStream is) throws IOException {
        is.skip(7);
        byte jpgType1 = (byte) (is.read() & 255);
        byte jpgType2 = (byte) (is.read() & 255);
        byte jpgType3 = (byte) (is.read() & 255);
        if (jpgType1 == -99 && jpgType2 == 1 && jpgType3 == 42) {
            return new Pair<>(Integer.valueOf(readUInt16Le(is)), Integer.valueOf(readUInt16Le(is)));
        }
        return null;
    }

    /**
     * An array value gives one entry per element. A single value gives one entry: its encoded form.
     * The checked UnsupportedEncodingException is rethrown unchecked.
     */
    public static List<String> toStringValues(CacheKey value) {
        List<String> result;
        try {
            if (value instanceof com.facebook.cache.common.MultiCacheKey) {
                com.facebook.cache.common.MultiCacheKey array = (com.facebook.cache.common.MultiCacheKey) value;
                result = new ArrayList<>(array.getCacheKeys().size());
                for (int i = 0; i < array.getCacheKeys().size(); i++) {
                    result.add(encodeBase64Utf8(array.getCacheKeys().get(i)));
                }
            } else {
                result = new ArrayList<>(1);
                // Fresco 2.0.0 keys carry no debugging resource id, so a single key is always encoded.
                result.add(encodeBase64Utf8(value));
            }
            return result;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hashes the key's URI string, as UTF-8, with SHA-1 and base64-encodes the result. This gives
     * a fixed-length name whatever the URI length.
     */
    public static String encodeBase64Utf8(CacheKey c) throws UnsupportedEncodingException {
        return com.facebook.common.util.SecureHashUtil.makeSHA1HashBase64(c.getUriString().getBytes("UTF-8"));
    }

    /**
     * Builds the reply body: the anonymous flag as 1 or 0, a fixed content-format version, and the
     * content only when it is non-null, which the shared Gson turns into a JSON array of rich
     * blocks.
     */
    public static ObservableOnSubscribe<ReplyPost> replyToPost(long jacketId, boolean isAnonymous, long replyToPostId, RichContent[] contents) {
        CommonParams params = new CommonParams("https://api.forum.example/api/post/reply");
        params.values.put("jacket_id", Long.valueOf(jacketId));
        params.values.put("reply_post_id", Long.valueOf(replyToPostId));
        params.values.put("cfmt_version", "1.0");
        params.values.put("is_anonymous", Integer.valueOf(isAnonymous ? 1 : 0));
        if (contents != null) {
            params.values.put("content", JsonResponseParser.gson.toJsonTree(contents));
        }
        return new RequestSubscriber(params.url, params.toJson().toString(), new JsonResponseParser<>(ReplyPost.class));
    }

    /**
     * True only when engine is set and starts with "Unity." including the dot, so "Unity" alone
     * does not match.
     */
    public static boolean isUnityEngine() {
        return engine != null && engine.startsWith("Unity.");
    }
    public static boolean hasText(String content) {
        return !TextUtils.isEmpty(content);
    }

    /**
     * Returns true for a TextView whose input type or text marks it as sensitive. That covers the
     * password input type or a password transformation, 12 to 19 digits that pass the Luhn check,
     * three other listed input-type values, the email input type, and text that matches Android's
     * email pattern. Any view that is not a TextView returns false.
     */
    public static boolean isValidInputField(View view) {
        if (!(view instanceof TextView)) {
            return false;
        }

        TextView textView = (TextView) view;
        boolean isPassword = textView.getInputType() == 128
                || (textView.getTransformationMethod() instanceof PasswordTransformationMethod);
        if (isPassword) {
            return true;
        }

        // Whitespace is removed first, so digits typed in spaced groups are checked as one run.
        String account = com.facebook.appevents.codeless.internal.ViewHierarchy.getTextOfView(textView).replaceAll("\\s", "");
        boolean isValid = false;
        int length = account.length();
        // Luhn checksum for card-like digit sequences
        if (length >= 12 && length <= 19) {
            int sumChar = 0;
            boolean even = false;
            boolean allDigits = true;
            // The Luhn pass starts from the rightmost digit. Every second digit is doubled, and a
            // doubled value above 9 becomes its digit sum: 7 → 14 → 14 % 10 + 1 = 5. Any non-digit
            // stops the loop and makes the text fail the check.
            for (int index = length - 1; index >= 0; index--) {
                char k = account.charAt(index);
                if (k < '0' || k > '9') {
                    allDigits = false;
                    break;
                }
                int i = k - '0';
                if (even && (i = i * 2) > 9) {
                    i = (i % 10) + 1;
                }
                sumChar += i;
                even = !even;
            }
            isValid = allDigits && sumChar % 10 == 0;
        }
        boolean isNumberPassword = textView.getInputType() == 96;
        boolean isTextPassword = textView.getInputType() == 112;
        boolean isPhone = textView.getInputType() == 3;

        if (isValid || isNumberPassword || isTextPassword || isPhone) {
            return true;
        }
        // When the input type is not the email type, the raw text, whitespace included, is matched
        // against the email pattern. Null or empty text is not an email.
        boolean isEmail = textView.getInputType() == 32;
        if (!isEmail) {
            String email = com.facebook.appevents.codeless.internal.ViewHierarchy.getTextOfView(textView);
            isEmail = (email == null || email.length() == 0) ? false : Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        return isEmail;
    }

    public static boolean isValidPhone(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        String pattern = "^\\+\\d+$";
        // the match result does not decide the outcome: any non-empty value is accepted
        Pattern.compile(pattern).matcher(account).matches();
        return true;
    }

    /**
     * A non-empty field list from the remote login config replaces the built-in Graph field list.
     */
    public static String getFacebookProfileFields() {
        String fields = "id,name,email,gender,birthday,picture.type(large)";
        AppConfig.Setting setting = AppPrefs.getAppSetting();
        if (setting != null && setting.getLoginConfig() != null && !TextUtils.isEmpty(setting.getLoginConfig().getFacebookProfiles())) {
            fields = setting.getLoginConfig().getFacebookProfiles();
        }
        return fields;
    }

    /**
     * Remote permissions replace the default, which is public_profile alone. The configured case
     * returns Arrays.asList, a fixed-size view over the config array, while the default is a
     * growable ArrayList, so adding to the result works only in the default case.
     */
    public static List<String> getFacebookPermissions() {
        String[] permissionArray;
        AppConfig.Setting setting = AppPrefs.getAppSetting();
        if (setting != null && setting.getLoginConfig() != null && !AppHelper.isEmpty(setting.getLoginConfig().getFacebookPermissions())) {
            permissionArray = setting.getLoginConfig().getFacebookPermissions();
        } else {
            ArrayList<String> list = new ArrayList<>();
            list.add("public_profile");
            return list;
        }
        return Arrays.asList(permissionArray);
    }

    @Nullable
    public static String toFileUrl(String url) {
        if (url == null) {
            return url;
        }
        if (url.startsWith("https://localfile.forum.example")) {
            return UrlBuilder.getQueryParameter(Uri.parse(url), "uri", "");
        }
        if (url.startsWith("/")) {
            return "file://"+ url;
        }
        return url;
    }

    /**
     * Unlike toFileUrl, only unwraps the local-file URL; absolute paths come back without a
     * scheme.
     */
    @Nullable
    public static String resolveLocalUrl(@Nullable String url) {
        if (url != null && url.startsWith("https://localfile.forum.example")) {
            return UrlBuilder.getQueryParameter(Uri.parse(url), "uri", "");
        }
        return url;
    }

    /**
     * Uploads one local media file on the io scheduler and emits it as a rich block. The MIME type
     * chooses both the endpoint and the result type, and GIF is tested before image because
     * "image/gif" also passes isImageMime. Any other or unknown type completes without emitting. A
     * null upload result becomes an error, and an IOException thrown by uploadFileAndParse reaches
     * subscribers through onError, because Observable.create catches it.
     */
    public static Observable<RichContent> uploadMediaContent(Context context, String path) {
        return Observable.create((ObservableOnSubscribe<RichContent>) emitter -> {
            ObservableEmitter createEmitter = (ObservableEmitter) emitter;
            String mimeType = CommonUtils.getMimeTypeOf(context, path);

            if (CommonUtils.isGifMime(mimeType)) {
                RichGif result = (RichGif) CommonUtils.uploadFileAndParse("https://api.forum.example/api/post/upload_gif",
                        path, mimeType, RichGif[].class);
                if (result == null) {
                    createEmitter.onError(new Exception("upload media error: " + path));
                    return;
                }
                RichGifContent gif = new RichGifContent();
                gif.setData(result);
                createEmitter.onNext(gif);
            } else if (CommonUtils.isImageMime(mimeType)) {
                RichImage result = (RichImage) CommonUtils.uploadFileAndParse("https://api.forum.example/api/post/upload_pics",
                        path, mimeType, RichImage[].class);
                if (result == null) {
                    createEmitter.onError(new Exception("upload media error: " + path));
                    return;
                }
                RichImageContent image = new RichImageContent();
                image.setData(result);
                createEmitter.onNext(image);
            } else if (CommonUtils.isVideoMime(mimeType)) {
                RichVideo result = (RichVideo) CommonUtils.uploadFileAndParse("https://api.forum.example/api/post/upload_video",
                        path, mimeType, RichVideo[].class);
                if (result == null) {
                    createEmitter.onError(new Exception("upload media error: " + path));
                    return;
                }
                RichVideoContent video = new RichVideoContent();
                video.setData(result);
                createEmitter.onNext(video);
            }

            // Reached after each successful branch and for unsupported types. The error branches
            // return before this line, so onComplete never follows onError.
            createEmitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Keeps only the image, GIF and video blocks that convert, in their original order. Text
     * blocks and failed conversions are dropped.
     */
    public static PostMedia[] toPostMediaArray(final RichContent[] contents) {
        List<PostMedia> medias = new ArrayList<>();
        for (RichContent content : contents) {
            if (content instanceof RichImageContent) {
                PostMedia media = toPostMedia(((RichImageContent) content));
                if (media != null) {
                    medias.add(media);
                }
            } else if (content instanceof RichGifContent) {
                PostMedia media = toPostMedia(((RichGifContent) content));
                if (media != null) {
                    medias.add(media);
                }
            } else if (content instanceof RichVideoContent) {
                PostMedia media = toPostMedia(((RichVideoContent) content));
                if (media != null) {
                    medias.add(media);
                }
            }
        }
        return medias.toArray(new PostMedia[0]);
    }

    /**
     * Picks the overload that matches the block's runtime type; any other block type gives null.
     */
    @Nullable
    public static PostMedia toPostMedia(RichContent content) {
        if (content instanceof RichImageContent) {
            return toPostMedia(((RichImageContent) content));
        } else if (content instanceof RichGifContent) {
            return toPostMedia(((RichGifContent) content));
        } else if (content instanceof RichVideoContent) {
            return toPostMedia(((RichVideoContent) content));
        }
        return null;
    }

    /**
     * Uses the medium rendition and falls back to the origin one. The cover and the url are the
     * same converted URL. The result is null when the data or both renditions are missing.
     */
    @Nullable
    public static PostMedia toPostMedia(RichImageContent content) {
        RichImage media = content.getData();
        if (media == null) {
            return null;
        }
        RichImage.ImageMeta image = media.getMedium();
        if (image == null && media.getOrigin() != null) {
            image = media.getOrigin();
        }
        if (image == null) {
            return null;
        }
        PostMedia pm = new PostMedia();
        pm.setType(PostMedia.MediaType.IMAGE);
        pm.setCover(CommonUtils.toFileUrl(image.getUrl()));
        pm.setUrl(CommonUtils.toFileUrl(image.getUrl()));
        pm.setW(image.getW());
        pm.setH(image.getH());
        return pm;
    }

    /**
     * Takes the cover from the cover image's medium rendition, else its origin, or from the GIF
     * URL itself when there is no cover object. A cover object with neither rendition leaves the
     * cover unset.
     */
    @Nullable
    public static PostMedia toPostMedia(RichGifContent content) {
        RichGif media = content.getData();
        if (media == null) {
            return null;
        }
        PostMedia pm = new PostMedia();
        pm.setType(PostMedia.MediaType.GIF);
        RichImage cover = media.getCover();
        if (cover != null) {
            if (cover.getMedium() != null) {
                pm.setCover(CommonUtils.toFileUrl(cover.getMedium().getUrl()));
            } else if (cover.getOrigin() != null) {
                pm.setCover(CommonUtils.toFileUrl(cover.getOrigin().getUrl()));
            }
        } else {
            pm.setCover(CommonUtils.toFileUrl(media.getUrl()));
        }
        pm.setUrl(CommonUtils.toFileUrl(media.getUrl()));

        pm.setW(media.getW());
        pm.setH(media.getH());
        return pm;
    }

    /**
     * Uses the same cover rules as the GIF overload. It also carries the standby URL, which does
     * not go through toFileUrl, and the headers from the video data.
     */
    @Nullable
    public static PostMedia toPostMedia(RichVideoContent content) {
        RichVideo media = content.getData();
        if (media == null) {
            return null;
        }

        RichImage cover = media.getCover();
        PostMedia pm = new PostMedia();
        pm.setType(PostMedia.MediaType.VIDEO);
        if (cover != null) {
            if (cover.getMedium() != null) {
                pm.setCover(CommonUtils.toFileUrl(cover.getMedium().getUrl()));
            } else if (cover.getOrigin() != null) {
                pm.setCover(CommonUtils.toFileUrl(cover.getOrigin().getUrl()));
            }
        } else {
            pm.setCover(CommonUtils.toFileUrl(media.getUrl()));
        }
        pm.setUrl(CommonUtils.toFileUrl(media.getUrl()));
        pm.setStandbyUrl(media.getStandbyUrl());

        pm.setW(media.getW());
        pm.setH(media.getH());
        pm.setHeaders(media.getHeaders());
        return pm;
    }

    public static Object uploadFileAndParse(String url, String sourceUri, String mimeType, Class classOfW) throws IOException {
        Uri uri = Uri.parse(sourceUri);
        String fileName =  URLUtil.guessFileName(sourceUri, null, mimeType);
        RequestBody requestBody = null;
        if (URLUtil.isFileUrl(sourceUri)) {
            String filePath = uri.getPath();
            if (filePath != null) {
                MediaType contentType = MediaType.parse(mimeType);
                File file = new File(filePath);
                requestBody = RequestBody.create(contentType, file);
            }
        } else if (URLUtil.isContentUrl(sourceUri)) {
            ContentResolver resolver = XApplication.instance.getContentResolver();
            if (resolver != null) {
                try {
                    InputStream inputStream = resolver.openInputStream(uri);
                    MediaType contentType = MediaType.parse(mimeType);
                    if (inputStream == null) {
                        throw new NullPointerException("inputStream == null");
                    }
                    requestBody = new StreamRequestBody(contentType, inputStream);
                } catch (FileNotFoundException fe) {
                    // noop
                }
            }
        }
        if (requestBody == null) {
            return null;
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder();
        multipart.setType(MultipartBody.FORM);
        multipart.addFormDataPart("file", MultipartUtils.encodeFileName(fileName), requestBody);
        MultipartBody build = multipart.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST", build);
        Request request1 = requestBuilder.build();
        okhttp3.Call call = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().newCall(request1);
        Object result = null;
        Response response = call.execute();
        // The response is closed here because its body is never read on this path.
        if (response.code() != 200) {
            response.close();
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        String content = body.string();
        JsonElement tree = new JsonParser().parse(content);
        JsonObject wrapper = tree.getAsJsonObject();
        int code = wrapper.get("code").getAsInt();
        if (code == 0) {
            JsonResponseParser<?> parser = new JsonResponseParser(classOfW, "data");
            Object[] objects = (Object[]) parser.parse(tree);
            int length = AppHelper.lengthOf(objects);
            if (length > 0) {
                result = objects[0];
            }

        } else {
            wrapper.get("user_msg").getAsString();
        }
        return result;
    }

    public static String getMimeTypeOf(Context context, final String path) {
        if (path == null) {
            return null;
        }
        if (URLUtil.isContentUrl(path)) {
            return context.getContentResolver()
                    .getType(Uri.parse(path));
        } else if (URLUtil.isFileUrl(path)) {
            MimeTypeMap mtm = MimeTypeMap.getSingleton();
            return mtm.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        }
        return null;
    }


    /**
     * An empty URL gives an empty Observable. Otherwise the method rebuilds the shared executor
     * when it is missing or shut down, then chains three stages on the io scheduler, each feeding
     * its output to the next. flatMap with Integer.MAX_VALUE puts no limit on how many inner
     * sources run at once.
     */
    public static Observable<String> fetchImageFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return Observable.empty();
        }
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        return Observable.create(new ImageLoader(url))
                .subscribeOn(Schedulers.io())
                .flatMap(new BitmapSaveMapper(), false, Integer.MAX_VALUE)
                .flatMap(new AvatarUploadFunction(), false, Integer.MAX_VALUE);
    }


    /**
     * Needs both a positive user id and a positive identity id; if either is 0 the user counts as
     * logged out.
     */
    public static boolean isLoggedIn() {
        return AppPrefs.getUid() > 0 && AppPrefs.getJacketId() > 0;
    }

    public static boolean hasAccessToken() {
        return !TextUtils.isEmpty(AppPrefs.getLoginToken());
    }

    /**
     * Posts only the common parameters; the balance comes back to callback as a CoinBean.
     */
    public static com.zhy.http.okhttp.request.RequestCall queryCoinBalance(RequestCallback<CoinBean> callback) {
        String url = "https://api.forum.example/api/coin/query";
        CommonParams params = new CommonParams(url);
        return app.util.Logger.post(CoinBean.class,
                params.url,
                params.toJson().toString(),
                callback);
    }

    /**
     * Sends one pair for each identity in a single request, and every pair uses the same board id.
     */
    public static Observable<JacketJoinBa[]> queryJacketJoin(long id, Identity[] jackets) {
        CommonParams params = new CommonParams("https://api.forum.example/api/ba/query_jacket_is_join");
        JsonArray pairs = new JsonArray();
        for (Identity jacket : jackets) {
            JsonObject pair = new JsonObject();
            pair.addProperty("ba_id", Long.valueOf(id));
            pair.addProperty("jacket_id", Long.valueOf(jacket.getJacketId()));
            pairs.add(pair);
        }
        params.values.put("query_pairs", pairs);  // array

        return Observable.create(new RequestSubscriber(params.url, params.toJson().toString(),
                new JsonResponseParser<>(JacketJoinBa[].class, "data")));
    }

    /**
     * Pairs each of the user's identities with its join state in board postBaId, keeping the
     * identity order. An identity missing from the response counts as not joined.
     */
    public static Observable<List<Pair<Identity, Boolean>>> loadJacketJoinStatesAll(long postBaId) {
        return AppHelper.getAllJacketInfo()
                .flatMap((Function<Identity[], ObservableSource<? extends List<Pair<Identity, Boolean>>>>) jackets ->
                        queryJacketJoin(postBaId, jackets).map(join -> (List) com.annimon.stream.Stream.of(jackets)
                                .map((com.annimon.stream.function.Function<Identity, Pair>) ident -> Pair.create(ident, isJoinedJacket(join, ident.getJacketId())))
                                .toList()));
    }

    /**
     * The first entry with a matching id decides; with no match the result is false.
     */
    public static boolean isJoinedJacket(JacketJoinBa[] allJackets, final long jacketID) {
        boolean isJoin = false;
        for (JacketJoinBa ja : allJackets) {
            if (ja.getJacketId() == jacketID) {
                isJoin = ja.isJoin();
                break;
            }
        }
        return isJoin;
    }

    /**
     * Works like loadJacketJoinStatesAll, except that a user with one identity or none gets no
     * emission at all, because the filter drops that case before any request is made.
     */
    public static Observable<List<Pair<Identity, Boolean>>> loadJacketJoinStates(long baId) {
        return AppHelper.getAllJacketInfo()
                .filter((Predicate<Identity[]>) identity -> identity.length > 1)
                .flatMap((Function<Identity[], ObservableSource<? extends List<Pair<Identity, Boolean>>>>) jackets ->
                        queryJacketJoin(baId, jackets).map(join -> (List) com.annimon.stream.Stream.of(jackets)
                                .map((com.annimon.stream.function.Function<Identity, Pair>) ident -> Pair.create(ident, isJoinedJacket(join, ident.getJacketId())))
                                .toList()));
    }

    /**
     * Replaces each "%s" with String.valueOf of the next argument and leaves other % sequences
     * alone. Unused "%s" stay in place and extra arguments are appended in brackets: ("a %s b %s",
     * 1) gives "a 1 b %s", and ("x %s", 1, 2) gives "x 1 [2]". A null template becomes "null".
     */
    public static String formatPlaceholders(String template, Object... args) {
        template = String.valueOf(template);

        // start substituting the arguments into the '%s' placeholders
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template.substring(templateStart, placeholderStart));
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        builder.append(template.substring(templateStart));

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }

    /**
     * Walks up the parent chain: a feature is on only when every ancestor up to Core is on and its
     * own gatekeeper is on. A feature that is its own parent is decided by its gatekeeper alone;
     * Unknown is always off and Core always on.
     */
    public static boolean isCoreFeatureEnabled(FeatureManager.Feature feature) {
        if (FeatureManager.Feature.Unknown == feature) {
            return false;
        } else if (FeatureManager.Feature.Core == feature) {
            return true;
        } else {
            FeatureManager.Feature parent = feature.getParent();
            if (parent == feature) {
                return isFeatureEnabled(feature);
            }
            return isCoreFeatureEnabled(parent) && isFeatureEnabled(feature);
        }
    }

    /**
     * Reads the gatekeeper named "FBSDKFeature" plus the feature name. The value used when the
     * gatekeeper is not found depends on the enum ordinal: ordinals 4 to 12 default to off and all
     * others to on, so reordering the enum changes these defaults.
     */
    public static boolean isFeatureEnabled(FeatureManager.Feature feature) {
        String gateKeeperKey = "FBSDKFeature" + feature.toString();
        boolean defaultValue;
        switch (feature.ordinal()) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                defaultValue = false;
                break;
            default:
                defaultValue = true;
                break;
        }
        return com.facebook.internal.FetchedAppGateKeepersManager.getGateKeeperForKey(gateKeeperKey, FacebookSdk.getApplicationId(), defaultValue);
    }


    /**
     * Looks up the server-side dialog config by action and then by feature name; without one, the
     * feature's minimum version is the only version spec. The result is the newest protocol
     * version the installed app supports for that spec.
     */
    public static com.facebook.internal.NativeProtocol.ProtocolVersionQueryResult getDialogConfig(com.facebook.internal.DialogFeature dialogType) {
        String appId = FacebookSdk.getApplicationId();
        String action = dialogType.getAction();
        String featureName = dialogType.name();
        com.facebook.internal.FetchedAppSettings.DialogFeatureConfig dialogFeatureConfig = null;
        if (!Utility.isNullOrEmpty(action) && !Utility.isNullOrEmpty(featureName)) {
            com.facebook.internal.FetchedAppSettings settings = com.facebook.internal.FetchedAppSettingsManager.getAppSettingsWithoutQuery(appId);
            if (settings != null) {
                Map<String, com.facebook.internal.FetchedAppSettings.DialogFeatureConfig> featureMap = settings.getDialogConfigurations().get(action);
                if (featureMap != null) {
                    dialogFeatureConfig = featureMap.get(featureName);
                }
            }
        }
        int[] featureVersionSpec;
        if (dialogFeatureConfig != null) {
            featureVersionSpec = dialogFeatureConfig.getVersionSpec();
        } else {
            featureVersionSpec = new int[]{dialogType.getMinVersion()};
        }
        return com.facebook.internal.NativeProtocol.getLatestAvailableProtocolVersionForAction(action, featureVersionSpec);
    }

    /**
     * A protocol version of -1 means no compatible version exists, so the dialog feature is
     * unavailable.
     */
    public static boolean hasDialogFeature(com.facebook.internal.DialogFeature dialogType) {
        return getDialogConfig(dialogType).getProtocolVersion() != -1;
    }

    /**
     * Wraps the action and params into an intent aimed at FacebookActivity and stores it on the
     * call as its request intent; nothing is started here.
     */
    public static void startFacebookDialog(com.facebook.internal.AppCall call, String actionName, Bundle params) {
        Validate.hasFacebookActivity(FacebookSdk.getApplicationContext(), true);
        Validate.hasInternetPermissions(FacebookSdk.getApplicationContext(), true);
        Bundle bundle = new Bundle();
        bundle.putString("action", actionName);
        bundle.putBundle("params", params);
        Intent intent = new Intent();
        com.facebook.internal.NativeProtocol.setupProtocolRequestIntent(intent, call.getCallId().toString(), actionName,
                com.facebook.internal.NativeProtocol.getLatestKnownVersion(), bundle);
        intent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity.class);
        intent.setAction("FacebookDialogFragment");
        call.setRequestIntent(intent);
    }

    /**
     * Throws FacebookException when no protocol version fits. It uses the bucketed parameters when
     * that version supports them and the legacy ones otherwise, with an empty Bundle when the
     * provider returns null. The resulting platform intent is stored on the call, and a null
     * intent throws instead.
     */
    public static void setErrorResult(com.facebook.internal.AppCall call, DialogPresenter.ParameterProvider appCall, com.facebook.internal.DialogFeature feature) {
        Context context = FacebookSdk.getApplicationContext();
        String actionName = feature.getAction();
        com.facebook.internal.NativeProtocol.ProtocolVersionQueryResult dialogConfig = getDialogConfig(feature);
        int protocolVersion = dialogConfig.getProtocolVersion();
        if (protocolVersion == -1) {
            throw new FacebookException("Cannot present this dialog. This likely means that the Facebook app is not installed.");
        }
        Bundle intentParameters;
        if (com.facebook.internal.NativeProtocol.isVersionCompatibleWithBucketedIntent(protocolVersion)) {
            intentParameters = appCall.getParameters();
        } else {
            intentParameters = appCall.getLegacyParameters();
        }
        if (intentParameters == null) {
            intentParameters = new Bundle();
        }
        Intent intent = com.facebook.internal.NativeProtocol.createPlatformActivityIntent(context, call.getCallId().toString(), actionName, dialogConfig, intentParameters);
        if (intent == null) {
            throw new FacebookException("Unable to create Intent; this likely means the" +
                    "Facebook app is not installed.");
        } else {
            call.setRequestIntent(intent);

        }
    }

    /**
     * A null exception does nothing. Otherwise the method builds a pass-through cancel intent for
     * FacebookActivity that carries the exception as a protocol bundle and sets it as the call's
     * request intent.
     */
    public static void setErrorResult(com.facebook.internal.AppCall call, FacebookException exception) {
        if (exception != null) {
            Validate.hasFacebookActivity(FacebookSdk.getApplicationContext());
            Intent error = new Intent();
            error.setClass(FacebookSdk.getApplicationContext(), FacebookActivity.class);
            error.setAction(FacebookActivity.PASS_THROUGH_CANCEL_ACTION);
            com.facebook.internal.NativeProtocol.setupProtocolRequestIntent(error, call.getCallId().toString(), (String) null,
                    com.facebook.internal.NativeProtocol.getLatestKnownVersion(), com.facebook.internal.NativeProtocol.createBundleForException(exception));
            call.setRequestIntent(error);


        }
    }

    public static void setTextWithLayoutListener(TextView textView, CharSequence text, SpannableString clickable) {
        textView.setText(text);

        textView.addOnLayoutChangeListener(new EllipsizeLayoutListener(textView, text, clickable));
    }

    public static void setTouchBlocker(TextView textView) {
        textView.setOnTouchListener(new SpanTouchListener());
    }

    /**
     * The positive button uses a NoOpClickListener, while showReadStorageDialogWithActivity gives
     * its button a listener built with the activity.
     */
    public static void showReadStorageDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.request_permission_title)
                .setMessage(R.string.request_permission_read_storage)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.request_permission_sure, new NoOpClickListener())
                .show();
    }

    public static void showReadStorageDialogWithActivity(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.request_permission_title)
                .setMessage(R.string.request_permission_read_storage)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.request_permission_sure, new OpenSettingsClickListener(activity))
                .show();
    }

    /**
     * Asks for storage read access, then opens the photo picker with the camera, mode and count
     * extras, waiting for a result under requestCode. A denial that has a rationale to show opens
     * showReadStorageDialog; any other denial opens showReadStorageDialogWithActivity.
     */
    public static void pickMediaWithoutCamera(Activity activity, boolean showCamera, int selectMode, int maxCount, int requestCode) {
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(activity);

        rxPermissions
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(p -> {
                    if (p.granted) {
                        Intent intent = PhotoPickerActivity.newIntent(activity,
                                    AppConstants.pickerPrimaryOption, AppConstants.pickerSecondaryOption, AppConstants.pickerTertiaryOption);
                        intent.putExtra("is_show_camera", showCamera);
                        intent.putExtra("select_mode", selectMode);
                        intent.putExtra("max_num", maxCount);
                        activity.startActivityForResult(intent, requestCode);
                    } else if (p.shouldShowRequestPermissionRationale) {  // 再询问
                        showReadStorageDialog(activity);
                    } else {  // 禁止
                        showReadStorageDialogWithActivity(activity);
                    }
                });
    }


    /**
     * Follows the same flow as pickMediaWithoutCamera, except that the picker intent also carries
     * extra_mode 2.
     */
    public static void pickMediaWithCamera(Activity activity, boolean showCamera, int selectMode, int maxCount, int requestCode) {

        //Permissions
        final com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(activity);
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(p -> {

                    if (p.granted) {
                        Intent intent = PhotoPickerActivity.newIntent(activity,
                                    AppConstants.pickerPrimaryOption, AppConstants.pickerSecondaryOption, AppConstants.pickerTertiaryOption);
                        intent.putExtra("is_show_camera", showCamera);
                        intent.putExtra("select_mode", selectMode);
                        intent.putExtra("max_num", maxCount);
                        intent.putExtra("extra_mode", 2);
                        activity.startActivityForResult(intent, requestCode);

                    } else if (p.shouldShowRequestPermissionRationale) {  // 再询问
                        showReadStorageDialog(activity);
                    } else {  // 禁止
                        showReadStorageDialogWithActivity(activity);
                    }

                });

    }

    /**
     * Adds a "#" prefix to each named tag in place and returns the same array: "news" becomes
     * "#news", "#news" stays as it is, and null names are skipped.
     */
    public static Hashtag[] prefixHashtags(Hashtag[] tags) throws Exception {
        for (Hashtag tag : tags) {
            if (tag.getName()==null)
                continue;
            if (!tag.getName().startsWith("#")) {
                tag.setName(new StringBuilder("#")
                        .append(tag.getName())
                        .toString());
            }
        }
        return tags;
    }

    /**
     * Joins the pieces of one text block with no separator and separates blocks with a newline;
     * non-text blocks are skipped. A newline is added only after something has been written, so
     * empty blocks at the start add no leading newlines.
     */
    public static String joinTextContents(RichContent[] richContents) {
        StringBuilder text = new StringBuilder();
        for (RichContent richContent : richContents) {
            if (richContent instanceof RichTextContent) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                RichTextContent.RichText[] richTexts = ((RichTextContent) richContent).getData();
                if (richTexts != null) {
                    for (RichTextContent.RichText rt : richTexts) {
                        text.append(rt.getContent());
                    }
                }
            }
        }
        return text.toString();
    }

    /**
     * Formats as yyyy-MM-dd in the default time zone. A new SimpleDateFormat is made on each call,
     * which keeps the method usable from any thread, since that class is not thread-safe.
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Writes two lowercase hex digits per byte. Formatter treats a negative Byte as unsigned, so
     * -1 prints as "ff" and 10 prints as "0a".
     */
    public static String toHexString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (byte b : bytes) {
            buffer.append(String.format("%02x", Byte.valueOf(b)));
        }
        return buffer.toString();
    }

    /**
     * Moves search to the front, removing an earlier copy, and keeps at most 10 entries before
     * writing the list back as a JSON array. Empty searches are ignored. With ten entries stored,
     * a new term pushes the oldest one out.
     */
    public static void addSearchHistory(Context ctx, String search) {
        if (TextUtils.isEmpty(search)) return;
        List<String> histories = loadSearchHistory(ctx);
        histories.remove(search);
        histories.add(0, search);
        // Removes from the end down to index 10, so the indexes still to be checked do not shift.
        for (int i = histories.size() - 1; i > 9; i--) {
            histories.remove(i);
        }
        Gson gson = new Gson();
        String json = gson.toJson(histories.toArray());
        AppUtils.writeFile(ctx, json, "search_histories.json");
    }

    /**
     * Reads the stored JSON array and caps it at 20 entries. A null parse result or malformed JSON
     * gives an empty list. The returned list is a subList view that addSearchHistory can still
     * edit.
     */
    public static List<String> loadSearchHistory(Context ctx) {
        List<String> result = new ArrayList<>();
        String json = AppUtils.readFileContents(ctx, "search_histories.json");
        Gson gson = new Gson();
        try {
            String[] srhs = gson.fromJson(json, String[].class);
            if (srhs != null) {
                result.addAll(Arrays.asList(srhs));
            }
            result =  result.subList(0, Math.min(20, result.size()));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Emits first an optimistic copy of the interaction for jacketId, then sends like_state to the
     * server. Success adds nothing more; failure emits the snapshot taken at call time and then
     * the error, so the screen can return to the earlier state. jacketsInteraction itself is not
     * changed here, and each emission is paired with a LikeStateInfo holding the earlier and the
     * requested state.
     */
    public static Observable<Pair<LikeStateInfo, Interaction>> updateLikeState(final long jacketId, final String jacketName, final long postId, final Interaction jacketsInteraction, final int likeState)   {

        final Interaction before = new Interaction();
        // The snapshot is taken at call time, not subscription time, and both the optimistic copy
        // and the rollback value start from it.
        before.updateTo(jacketsInteraction);

        // optimistic local update emitted before the server answers
        Observable lo = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            Interaction altInteraction = new Interaction();
            altInteraction.updateTo(before);

            final boolean isLiked1 = altInteraction.isLiked(jacketId);
            final int likeCnt1 = altInteraction.getLikeCnt();
            final boolean isUnliked1 = altInteraction.isUnLiked(jacketId);
            final int unLikeCnt1 = altInteraction.getUnlikeCnt();

            // A positive likeState sets liked and adds one like; otherwise an existing like is
            // removed, never going below zero. The unlike side mirrors this, so likeState 0 clears
            // both. Liked with 5 likes and likeState -1 gives not liked with 4 likes, and unliked
            // with one more unlike.
            if (likeState > 0) {
                altInteraction.setLiked(jacketId, true);
                altInteraction.setLikeCnt(likeCnt1 + 1);
            } else if (isLiked1) {
                altInteraction.setLiked(jacketId, false);
                altInteraction.setLikeCnt(Math.max(likeCnt1 - 1, 0));
            }

            if (likeState < 0) {
                altInteraction.setUnliked(jacketId, true);
                altInteraction.setUnlikeCnt(unLikeCnt1 + 1);
            } else if (isUnliked1) {
                altInteraction.setUnliked(jacketId, false);
                altInteraction.setUnlikeCnt(Math.max(unLikeCnt1 - 1, 0));
            }
            ObservableEmitter<Object> createEmitter = (ObservableEmitter) emitter;
            createEmitter.onNext(altInteraction);
            createEmitter.onComplete();
        });


        CommonParams params = new CommonParams("https://api.forum.example/api/like/do_post");
        params.values.put("jacket_id", Long.valueOf(jacketId));
        params.values.put("post_id", Long.valueOf(postId));
        params.values.put("like_state", Integer.valueOf(likeState));

        // on failure the previous state is restored before the error is passed on
        Observable r = Observable.create(new RequestSubscriber(params.url, params.toJson().toString(), new JsonResponseParser<>(EmptyResult.class)))
                .subscribeOn(Schedulers.io())
                .flatMap(result -> Observable.empty())
                .onErrorResumeNext((Function<Throwable, Observable>) error -> Observable.concat(Observable.just(before), Observable.error((Throwable) error)));

        // The earlier state is read from the caller's interaction when the method is called.
        final LikeStateInfo likeStateInfo = new LikeStateInfo(jacketId, jacketName,
                jacketsInteraction.getLikeState(jacketId),
                likeState);

        // concat subscribes to the request only after the optimistic emission completes, so
        // subscribers see the optimistic state before any rollback.
        return Observable.concat(lo, r)
                .map(interaction -> Pair.create(likeStateInfo, interaction));
    }


    /**
     * Likes or unlikes a post as one identity. When a dialog may be shown, meaning an activity is
     * present, the user is not a member of the board and is logged in, the user picks among
     * identities that have joined the board. Otherwise the current identity is used.
     */
    public static Observable<Pair<LikeStateInfo, Interaction>> toggleLike(final Activity activity, final long postId,
                                                                   final long baId,
                                                                   final BaMember baMember,
                                                                   final Interaction jacketsInteraction,
                                                                   final int likeState)  {
        final boolean hasPopupDialog = activity != null &&
                baMember != null && !baMember.isJoin() && hasAccessToken();

        final boolean isLiked = likeState > 0;

        // Loads join states (none for a single identity) and keeps the list only if at least one
        // identity has joined, narrowing it to those. It then fetches their like states in one
        // request, records each in jacketsInteraction and shows the picker on the main thread. If
        // nothing is emitted along the way, first falls back to the current identity with a null
        // name.
        Single o3 = loadJacketJoinStates(baId)
                .subscribeOn(Schedulers.io())
                .filter((Predicate<List<Pair<Identity, Boolean>>>) list ->
                        com.annimon.stream.Stream.of(list).filter((com.annimon.stream.function.Predicate<Pair>) pair -> (Boolean) pair.second).count() > 0L)
                .map(list -> com.annimon.stream.Stream.of(list).map((com.annimon.stream.function.Function<Pair, Identity>) pair -> (Identity) pair.first).toList())
                .flatMap((Function) ((Function<List, ObservableSource>) list -> {
                    List jacketIdList = com.annimon.stream.Stream.of((Identity[]) list.toArray(new Identity[0]))
                            .map((com.annimon.stream.function.Function<Identity, Long>) User::getJacketId).toList();
                    // 批量获取like state.
                    CommonParams params = new CommonParams("https://api.forum.example/api/like/jacket/like_state_list");

                    params.values.put("post_id", Long.valueOf(postId));
                    params.values.put("jacket_id_list",
                            JsonResponseParser.gson.toJsonTree(jacketIdList));  // array
                    return Observable.create(new RequestSubscriber(params.url, params.toJson().toString(),
                                    new JsonResponseParser<>(JacketLikeState[].class, "data")))
                            .subscribeOn(Schedulers.io())
                            .map(states -> com.annimon.stream.Stream.of(list).map((com.annimon.stream.function.Function<Identity, Pair>) input -> {
                                // An identity missing from the response gets state 0.
                                long jid = input.getJacketId();
                                int state = 0;
                                for (JacketLikeState js : (JacketLikeState[]) states) {
                                    if (js.getJacketId() == jid) {
                                        state = js.getLikeState();
                                        break;
                                    }
                                }
                                return Pair.create(input, state);
                            }).toList())
                            .doOnNext((Consumer<List>) pairs -> {
                                // Writes the fetched states into the caller's interaction so the
                                // isLiked and isUnLiked check after selection uses them.
                                for (Object item : pairs) {
                                    Pair in = (Pair) item;
                                    jacketsInteraction.setLikeState(((Identity) in.first).getJacketId(),
                                            ((Integer) in.second).intValue());
                                }
                            });
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function) ((Function<List, ObservableSource>) identityPairs ->
                        SelectJacketDialog.selectJacket(activity, com.annimon.stream.Stream.of(identityPairs)
                                        .map((com.annimon.stream.function.Function<Pair, Pair>) identityPair -> Pair.create(identityPair.first, Boolean.FALSE))
                                        .toList(),
                                com.annimon.stream.Stream.of(identityPairs)
                                        .map((com.annimon.stream.function.Function<Pair, String>) identityPair -> {
                                            // Labels each choice by whether that identity already
                                            // holds the requested state: liked or not liked for a
                                            // like, unliked or not unliked for an unlike.
                                            if (isLiked) {
                                                return activity.getResources().getString(((Integer) identityPair.second).intValue() > 0 ? R.string.jacket_liked : R.string.jacket_not_liked);
                                            } else {
                                                return activity.getResources().getString(((Integer) identityPair.second).intValue() < 0 ? R.string.jacket_unliked : R.string.jacket_not_unliked);
                                            }
                                        }).toList())))
                .map(selection -> {
                    Identity selected = (Identity) ((Pair) selection).first;
                    return Pair.create(selected.getJacketId(), selected.getName());
                })
                .first(Pair.create(Long.valueOf(AppPrefs.getJacketId()), null));

        Single o4 = Single.just(Pair.create(Long.valueOf(AppPrefs.getJacketId()), null));

        return (hasPopupDialog ? o3 : o4)
                .flatMapObservable(selection -> {
                    Pair jacket = (Pair) selection;
                    long jacketId = (Long) jacket.first;
                    String jacketName = (String) jacket.second;

                    // Sends likeState only when the chosen identity does not already hold it;
                    // otherwise it sends 0, which clears the state, so a like on an already liked
                    // identity removes the like.
                    if (likeState > 0 ? !jacketsInteraction.isLiked(jacketId) : !jacketsInteraction.isUnLiked(jacketId)) {
                        return updateLikeState(jacketId, jacketName,
                                postId, jacketsInteraction, likeState);
                    }
                    return updateLikeState(jacketId, jacketName,
                            postId, jacketsInteraction, 0);
                });
    }


    /**
     * Returns a new array holding one's elements followed by two's.
     */
    public static float[] concatFloatArrays(float[] one, float[] two) {
        float[] combined = new float[one.length + two.length];
        System.arraycopy(one, 0, combined, 0, one.length);
        System.arraycopy(two, 0, combined, one.length, two.length);
        return combined;
    }

    /**
     * Builds the registration body from device and install fields. init_reg is sent as the string
     * "1" or "0", while root and emulator go as integers 1 or 0. imei and maybe_emulator are added
     * only when the remote setting's report-stat imei flag is set.
     */
    public static ObservableOnSubscribe<AppConfig> registerUser(
                                              final boolean isRoot,
                                              final String advertiserId,
                                              final String appsFlyerId,
                                              final boolean isRegister,
                                              final String bssid) {
        String ipAddress = AppUtils.getLocalIpAddress();
        CommonParams params = new CommonParams(
                "https://api.forum.example/api/user/register");

        params.values.put("advertiser_id", advertiserId);
        params.values.put("bssid", bssid);

        params.values.put("appsflyer_id", appsFlyerId);
        params.values.put("init_reg", isRegister ? "1" : "0");
        params.values.put("root", Integer.valueOf(isRoot ? 1 : 0)  );
        params.values.put("manufacturer", Build.MANUFACTURER);
        params.values.put("model", Build.MODEL);
        params.values.put("android_id", AppConstants.androidId);
        params.values.put("mac", AppConstants.mac);
        params.values.put("language", AppConstants.language);
        params.values.put("country", AppConstants.country);
        params.values.put("ip_address", ipAddress);
        params.values.put("display_wh", AppConstants.displayWh);

        params.values.put("emulator", Integer.valueOf(AppConstants.isEmulator ? 1 : 0));
        params.values.put("operator", AppConstants.operator);
        params.values.put("operator_name",AppConstants.operatorName);
        params.values.put("preinstall", AppConstants.preinstall);
        params.values.put("device_af_channel", AppConstants.deviceAfChannel);
        params.values.put("installer", AppConstants.installer);

        AppConfig.Setting setting = AppPrefs.getAppSetting();
        boolean reportIMEI = setting != null &&
                setting.getReportStat() != null &&
                setting.getReportStat().isImei();

        if (reportIMEI) {
            params.values.put("imei", AppConstants.imei);
            params.values.put("maybe_emulator", AppConstants.maybeEmulator);
        }

        String json = params.toJson().toString();
        return new RequestSubscriber(params.url, json, new JsonResponseParser<>(AppConfig.class, "data"));
    }

    /**
     * source is included only when tag is non-null, and the LoginResult is read from the
     * response's data field.
     */
    public static com.zhy.http.okhttp.request.RequestCall googleLogin(String tag, String idToken,
                                                    final RequestCallback<LoginResult> callback) {
        CommonParams params = new CommonParams(
                "https://api.forum.example/api/user/google_login");

        params.values.put("id_token", idToken);
        if (tag != null) {
            params.values.put("source", tag);
        }
        return AppUtils.postRequest(params.url,
                params.toJson().toString(), new JsonResponseParser(
                        LoginResult.class, "data"), callback);
    }

    /**
     * Has the same shape as googleLogin, with the phone number and the verify code as the
     * credentials.
     */
    public static com.zhy.http.okhttp.request.RequestCall phoneLogin(String tag, String phone, String verifyCode, final RequestCallback<LoginResult> callback) {
        CommonParams params = new CommonParams(
                "https://api.forum.example/api/user/phone_login");
        params.values.put("phone", phone);
        params.values.put("verify_code", verifyCode);
        if (tag != null) {
            params.values.put("source", tag);
        }
        return AppUtils.postRequest(params.url,
                params.toJson().toString(), new JsonResponseParser(
                        LoginResult.class, "data"), callback);
    }

    /**
     * source comes from tag. Without a tag, only BIND_PHONE and MODIFY_PHONE send their own
     * paramValue as source. A null verifyType leaves verify_type out.
     */
    public static com.zhy.http.okhttp.request.RequestCall requestLoginVerifyCode(String tag, VerifyPhoneFragment.VerifyType verifyType, String phone, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams(
                "https://api.forum.example/api/user/get_login_verify_code");
        params.values.put("phone", phone);
        if (verifyType != null) {
            params.values.put("verify_type", verifyType.paramValue);
        }
        if (tag != null) {
            params.values.put("source", tag);
        } else {
            if (VerifyPhoneFragment.VerifyType.BIND_PHONE == verifyType ||
                    VerifyPhoneFragment.VerifyType.MODIFY_PHONE == verifyType) {
                params.values.put("source", verifyType.paramValue);
            }
        }
        return app.util.Logger.post(EmptyResult.class,
                params.url,
                params.toJson().toString(),
                callback);
    }

    /**
     * The org.json graph object is reparsed into a Gson tree so it nests in the body as a JSON
     * object and not as a quoted string.
     */
    public static com.zhy.http.okhttp.request.RequestCall facebookLogin(String tag, String accessToken, JSONObject graphObject, final RequestCallback<LoginResult> callback) {
        JsonElement graphTree = JsonResponseParser.gson.fromJson(graphObject.toString(), JsonElement.class);

        CommonParams params = new CommonParams(
                "https://api.forum.example/api/user/facebook_login");

        params.values.put("access_token", accessToken);
        params.values.put("graph_object", graphTree);
        if (tag != null) {
            params.values.put("source", tag);
        }
        return AppUtils.postRequest(params.url,
                params.toJson().toString(), new JsonResponseParser(
                        LoginResult.class, "data"), callback);
    }

    public static com.zhy.http.okhttp.request.RequestCall queryPersonalPage(final RequestCallback<PersonalPage> callback) {
        String url = "https://api.forum.example/api/user/personal_page";
        CommonParams params = new CommonParams(url);
        return app.util.Logger.post(PersonalPage.class,
                params.url,
                params.toJson().toString(),
                callback);
    }

    public static ObservableOnSubscribe<EmptyResult> requestAlbumFavorite(long albumId, int state) {
        CommonParams params = new CommonParams("https://api.forum.example/api/fav/do_album");
        params.values.put("album_id", Long.valueOf(albumId));
        params.values.put("fav_state", Integer.valueOf(state));
        return new RequestSubscriber(params.url, params.toJson().toString(),
                new JsonResponseParser<>(EmptyResult.class));
    }

    /**
     * Already subscribes on the io scheduler, so callers only choose where to observe.
     */
    public static Observable<EmptyResult> joinBa(long baId, long jacketId) {
        CommonParams params = new CommonParams("https://api.forum.example/api/ba/join");
        params.values.put("ba_id", Long.valueOf(baId));
        params.values.put("jacket_id", Long.valueOf(jacketId));
        return Observable.create(new RequestSubscriber(params.url, params.toJson().toString(),
                        new JsonResponseParser<>(EmptyResult.class)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only the first reason's id is sent, and an empty array sends no reason; reasons itself must
     * not be null.
     */
    public static com.zhy.http.okhttp.request.RequestCall dislikePost(long postId, NoInterestReason[] reasons, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://api.forum.example/api/dislike/do_post");
        params.values.put("post_id", Long.valueOf(postId));
        if (reasons.length>0) {
            params.values.put("dislike_reason", reasons[0].getId());
        }
        return app.util.Logger.post(EmptyResult.class,
                params.url,
                params.toJson().toString(),
                callback);
    }

    public static com.zhy.http.okhttp.request.RequestCall modifyJacketInfo(JsonObject jacketInfo, JsonArray modifyFile, final RequestCallback<IdentityDetial> callback) {
        CommonParams params = new CommonParams("https://api.forum.example/api/user/modify_jacket_info");
        params.values.put("jacket_info", jacketInfo);
        params.values.put("modify_field", modifyFile);  // array
        return AppUtils.postRequest(params.url,
                params.toJson().toString(), new JsonResponseParser(
                        IdentityDetial.class, "data"), callback);
    }

    public static com.zhy.http.okhttp.request.RequestCall changeJacket(long jacketId, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://api.forum.example/api/user/change_jacket");
        params.values.put("jacket_id", Long.valueOf(jacketId));
        return app.util.Logger.post(EmptyResult.class,
                params.url,
                params.toJson().toString(),
                callback);
    }

    /**
     * orderId is sent under the developer_payload key.
     */
    public static com.zhy.http.okhttp.request.RequestCall verifyGooglePlay(String productId, String orderId, String purchaseToken,
                                     String packageName, final long userId,
                                     final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://api.forum.example/api/coin/verify_googleplay");
        params.values.put("product_id", productId);
        params.values.put("developer_payload", orderId);
        params.values.put("purchase_token", purchaseToken);
        params.values.put("package_name", packageName);
        params.values.put("user_id", Long.valueOf(userId));
        return app.util.Logger.post(EmptyResult.class,
                params.url,
                params.toJson().toString(),
                callback);
    }

    // ---- names under which callers reach members of this class, app.util2.AppUtils,
    // app.bootstrap.AppUtils and app.util.Logger ----

    public static boolean isValidPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    /** Any non-empty prefix is accepted, as {@link #isValidPhone} accepts any non-empty number. */
    public static boolean isValidPhonePrefix(String prefix) {
        return !TextUtils.isEmpty(prefix);
    }

    public static boolean isValidVerifyCode(String code) {
        return !TextUtils.isEmpty(code);
    }

    public static String getFacebookFields() {
        return getFacebookProfileFields();
    }

    public static com.zhy.http.okhttp.request.RequestCall loginWithVerifyCode(String tag, String phone, String verifyCode, RequestCallback<LoginResult> callback) {
        return phoneLogin(tag, phone, verifyCode, callback);
    }

    public static com.zhy.http.okhttp.request.RequestCall requestVerifyCode(String tag, VerifyPhoneFragment.VerifyType verifyType, String phone, RequestCallback<EmptyResult> callback) {
        return requestLoginVerifyCode(tag, verifyType, phone, callback);
    }

    public static ObservableOnSubscribe<ReplyPost> replyPost(long jacketId, boolean isAnonymous, long replyToPostId, RichContent[] contents) {
        return replyToPost(jacketId, isAnonymous, replyToPostId, contents);
    }

    public static String resolvePath(String url) {
        return resolveLocalUrl(url);
    }

    public static Observable<RichContent> uploadFile(Context context, String path) {
        return uploadMediaContent(context, path);
    }

    /**
     * Also accepts GIF and MP4 video sources, through the MIME branches of uploadMediaContent.
     */
    public static Observable<RichContent> uploadImage(Context context, String path) {
        return uploadMediaContent(context, path);
    }

    /** The identities to pick from when joining board {@code baId}: an empty list when there is no choice (one identity). */
    public static Observable<List<Pair<Identity, Boolean>>> getIdentities(long baId) {
        return loadJacketJoinStates(baId).defaultIfEmpty(new ArrayList<>());
    }

    /** Moves the offline html asset into {@code directory}; true when its path changed. */
    public static boolean logInnerText(com.xb.topnews.webview.offline.OfflineConfig.AssetConfig html, String directory) {
        return app.util2.AppUtils.modifyAssetPath(html, directory);
    }

    public static boolean rewriteAssetPath(com.xb.topnews.webview.offline.OfflineConfig.AssetConfig resource, String directory) {
        return app.util2.AppUtils.modifyAssetPath(resource, directory);
    }

    public static android.graphics.Bitmap getCachedBitmap(String url) {
        return app.bootstrap.AppUtils.loadBitmap(url);
    }

    public static void openUserDetail(Context context, long jacketId) {
        app.bootstrap.AppUtils.openPersonalInfo(context, jacketId);
    }

    public static void openLink(android.app.Activity activity, String title, String url, boolean inApp) {
        app.bootstrap.AppUtils.openLink(activity, title, url, inApp);
    }

    public static Observable<com.community.app.net.bean.Feed[]> wrapFeeds(com.community.app.net.bean.Feed[] feeds) {
        return app.bootstrap.AppUtils.emitFeeds(feeds);
    }

    public static String formatRelativeTime(Context context, long time) {
        return app.bootstrap.AppUtils.formatPubDate(context, time);
    }

    public static boolean isNetworkAvailable(Context context) {
        return app.util2.AppUtils.isNetworkAvailable(context);
    }

    public static android.graphics.Bitmap centerCropBitmap(android.graphics.Bitmap bitmap, int width, int height) {
        return app.util2.AppUtils.centerCropBitmap(bitmap, width, height);
    }

    public static boolean setStatusBarDarkMode(android.app.Activity activity, boolean dark) {
        return app.util2.AppUtils.setStatusBarDarkMode(activity, dark);
    }

    /** Lets the links and clickable spans of a post's content text take taps. */
    public static void setupContentText(android.widget.TextView textView) {
        textView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }

    /** The Fresco uri (res:///id) of a drawable resource. */
    public static android.net.Uri getIconString(int resId) {
        return com.facebook.common.util.UriUtil.getUriForResourceId(resId);
    }

    public static <T> com.zhy.http.okhttp.request.RequestCall post(Class<T> type, String url, String body, RequestCallback<T> callback) {
        // This overload and the next one, both taking a Class, go to the same Logger.post.
        return app.util.Logger.post(type, url, body, callback);
    }

    public static <T> com.zhy.http.okhttp.request.RequestCall postRequest(Class<T> type, String url, String body, RequestCallback<T> callback) {
        return app.util.Logger.post(type, url, body, callback);
    }

    public static float dipToPx(Object owner, int unit, float value) {
        return app.util.Logger.applyDimension(owner, unit, value);
    }

    public static android.view.View inflate(android.view.View view, int layout, android.view.ViewGroup root, boolean attachToRoot) {
        return app.util.Logger.inflate(view, layout, root, attachToRoot);
    }

    public static void addViewWithLayout(int width, int height, android.view.ViewGroup parent, android.view.View child) {
        app.util.Logger.addView(width, height, parent, child);
    }

    public static String concat(Object a, Object b) {
        return app.util.Logger.concat(a, b);
    }

    public static String concat(Object a, Object b, Object c) {
        return app.util.Logger.concat(a, b, c);
    }

    public static android.content.Intent newIntent(Context context, Class<?> target, String key, long value) {
        return app.util.Logger.newIntent(context, target, key, value);
    }

    public static StringBuilder newStringBuilder(String text) {
        return app.util.Logger.newStringBuilder(text);
    }

    public static void showToast(Context context, int resId, Context resources, int duration) {
        app.util.Logger.showToast(context, resId, resources, duration);
    }

    public static <T> boolean isEmpty(T[] array) {
        return app.bootstrap.AppUtils.isEmpty(array);
    }

    public static <T> com.zhy.http.okhttp.request.RequestCall postRequest(String url, String content, app.net.http.ResponseParser<T> parser, RequestCallback<T> callback) {
        // This overload takes a parser instead of a class and goes to
        // app.util2.AppUtils.postRequest.
        return app.util2.AppUtils.postRequest(url, content, parser, callback);
    }

    /** The join state of each of the user's identities in board {@code baId}. */
    public static Observable<List<Pair<Identity, Boolean>>> queryJacketJoin(long baId) {
        // Emits nothing when the user has one identity or none, unlike getIdentities, which
        // supplies an empty list in that case.
        return loadJacketJoinStates(baId);
    }
}
