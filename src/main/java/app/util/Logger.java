/*
 * Static helpers with no fields and no instances, grouped by task. In each group one core method
 * does the work, and most public methods are aliases that forward to it, so a change to a core
 * method reaches every alias and every subclass name that inherits it. The dialog helpers run as a
 * sequence: getLayoutParams shows the dialog and returns its window attributes, the caller edits
 * them, and getDialogContext writes them back. Requests go through post, which reflects on the
 * result type to pick a response parser before handing off to AppUtils.postRequest.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.annotations.SerializedName;
import com.xb.topnews.net.bean.EmptyResult;
import com.zhy.http.okhttp.request.RequestCall;

import app.net.http.JsonResponseParser;
import app.net.http.RequestCallback;
import app.util2.AppUtils;

/**
 * The app's shared code sequences, each pulled out of many call sites into one static method:
 * joining strings into a StringBuilder or String (mostly for log lines), converting dimension
 * units, inflating and adding views, building dialogs, intents and fragment arguments, reading
 * input text, showing toasts and posting requests.
 */
public class Logger {

    /** Holds only static members; subclasses give them further names. */
    protected Logger() {
    }

    // ---- strings ----------------------------------------------------------------------------

    /** A new StringBuilder holding {@code text}. */
    public static StringBuilder builder(String text) {
        // StringBuilder.append(String) writes the text "null" for a null argument, so
        // builder(null) gives a builder holding "null" instead of failing, and every alias that
        // forwards here does the same.
        return new StringBuilder().append(text);
    }

    public static StringBuilder builder(String a, Object b) {
        // b goes through append(Object), which uses String.valueOf, so builder("n=", 7) holds
        // "n=7" and a null b adds "null".
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder builder(String a, Object b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder newBuilder(String text) {
        return builder(text);
    }

    public static StringBuilder newStringBuilder(String text) {
        return builder(text);
    }

    public static StringBuilder newMessage(String text) {
        return builder(text);
    }

    public static StringBuilder message(String text) {
        return builder(text);
    }

    public static StringBuilder start(String text) {
        return builder(text);
    }

    public static StringBuilder startBuilder(String text) {
        return builder(text);
    }

    public static StringBuilder startLog(String text) {
        return builder(text);
    }

    public static StringBuilder debug(String text) {
        return builder(text);
    }

    /** A StringBuilder that starts with the scheme, for the caller to append the rest of a URI. */
    public static StringBuilder withScheme(String scheme) {
        // Nothing follows the scheme, so withScheme("https") holds just "https" and the caller
        // must append "://" itself.
        return builder(scheme);
    }

    public static StringBuilder concatBuilder(String a, Object b, String c) {
        return builder(a, b, c);
    }

    public static StringBuilder buildMessage(String a, Object b, String c) {
        return builder(a, b, c);
    }

    public static StringBuilder logBuilder(String a, Object b, String c) {
        return builder(a, b, c);
    }

    public static StringBuilder logInnerBuilder(String a, Object b, String c) {
        return builder(a, b, c);
    }

    public static StringBuilder info(String a, Object b, String c) {
        return builder(a, b, c);
    }

    /**
     * The int is boxed to fit the Object parameter and prints the same decimal text, e.g. ("page
     * ", 3, "/") gives "page 3/".
     */
    public static StringBuilder newBuilderWithInt(String a, int b, String c) {
        return builder(a, b, c);
    }

    /** {@code a} followed by {@code b}, as a String. */
    public static String concat(Object a, Object b) {
        // No separator is inserted and nulls print as "null": concat(null, 3) gives "null3".
        return new StringBuilder().append(a).append(b).toString();
    }

    public static String concat(Object a, Object b, Object c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    public static String concatText(String a, Object b) {
        return concat(a, b);
    }

    /**
     * Primitives in this and the following aliases are boxed and printed by toString, so
     * concatLong("id=", 42L) gives "id=42" and concatBoolean("on=", true) gives "on=true".
     */
    public static String concatInt(String a, int b) {
        return concat(a, b);
    }

    public static String concatLong(String a, long b) {
        return concat(a, b);
    }

    public static String concatBoolean(String a, boolean b) {
        return concat(a, b);
    }

    public static String concatFlag(String a, boolean b) {
        return concat(a, b);
    }

    public static String debug(String a, Object b) {
        return concat(a, b);
    }

    public static String info(String a, Object b) {
        return concat(a, b);
    }

    public static String join(String a, Object b) {
        return concat(a, b);
    }

    public static String joinText(String a, Object b) {
        return concat(a, b);
    }

    public static String joinValue(String a, Object b) {
        return concat(a, b);
    }

    /**
     * Prefix and phone are joined with nothing between them, and a null phone becomes the text
     * "null", e.g. joinPhone("p", null) gives "pnull".
     */
    public static String joinPhone(String prefix, String phone) {
        return concat(prefix, phone);
    }

    public static String buildLoginParams(String prefix, String phone) {
        return concat(prefix, phone);
    }

    public static String log(String a, Object b) {
        return concat(a, b);
    }

    public static String logWarning(String a, Object b) {
        return concat(a, b);
    }

    public static String logInnerValue(String a, Object b) {
        return concat(a, b);
    }

    public static String logInnerText(String a, Object b) {
        return concat(a, b);
    }

    public static String logInnerFormatted(String a, Object b, String c) {
        return concat(a, b, c);
    }

    public static String message(Object a, Object b) {
        return concat(a, b);
    }

    public static String warn(String a, Object b) {
        return concat(a, b);
    }

    /** Appends {@code value} and then {@code suffix} to {@code builder} and returns the text. */
    public static String build(StringBuilder builder, Object value, String suffix) {
        // The caller's builder is changed in place: calling build twice on one builder appends
        // twice, so a builder meant for reuse must be copied or cleared first.
        return builder.append(value).append(suffix).toString();
    }

    public static String appendToString(StringBuilder builder, Object value, String suffix) {
        return build(builder, value, suffix);
    }

    public static String appendAndToString(StringBuilder builder, Object value, String suffix) {
        return build(builder, value, suffix);
    }

    /**
     * The separator is appended without checking how the builder ends, so a builder ending in "/"
     * plus separator "/" and name "a" gives "//a".
     */
    public static String joinPaths(StringBuilder builder, String separator, String name) {
        return build(builder, separator, name);
    }

    public static String concatInt(StringBuilder builder, int value, String suffix) {
        return build(builder, value, suffix);
    }

    public static String concatLong(StringBuilder builder, long value, String suffix) {
        return build(builder, value, suffix);
    }

    // ---- sizes ------------------------------------------------------------------------------

    /**
     * The size of one of {@code count} equal cells: {@code total} less {@code gaps} times
     * {@code gap}, divided by {@code count}.
     */
    public static int calcCellSize(int gap, int gaps, int total, int count) {
        // Integer division drops the remainder, and a count of 0 throws ArithmeticException.
        // Example: gap 10, gaps 2, total 1000, count 3 gives (1000 - 20) / 3 = 326. Gaps wider
        // than total give a negative size.
        return (total - gap * gaps) / count;
    }

    public static int calculateItemSize(int gap, int gaps, int total, int count) {
        return calcCellSize(gap, gaps, total, count);
    }

    public static int splitWidth(int gap, int gaps, int total, int count) {
        return calcCellSize(gap, gaps, total, count);
    }

    /** The resources of a Context, View, Fragment, Dialog or Resources. */
    private static Resources resourcesOf(Object owner) {
        // The checks run in order and the first match wins; a Resources object is used as it is.
        if (owner instanceof Resources) {
            return (Resources) owner;
        }
        if (owner instanceof Context) {
            return ((Context) owner).getResources();
        }
        if (owner instanceof View) {
            return ((View) owner).getResources();
        }
        if (owner instanceof Fragment) {
            // androidx Fragment.getResources goes through requireContext, so a fragment with no
            // host throws IllegalStateException here.
            return ((Fragment) owner).getResources();
        }
        // The framework Fragment is a separate class from the androidx one, so it needs its own
        // branch.
        if (owner instanceof android.app.Fragment) {
            return ((android.app.Fragment) owner).getResources();
        }
        if (owner instanceof Dialog) {
            return ((Dialog) owner).getContext().getResources();
        }
        // A null owner and any other type end up here, and the result holds the system's resources
        // rather than the app's.
        return Resources.getSystem();
    }

    /** {@code value} in {@code unit} (a TypedValue.COMPLEX_UNIT_*) converted to pixels. */
    public static float applyDimension(Object owner, int unit, float value) {
        // Only the unit argument picks the conversion, so every alias below, dpToPx and sp2px
        // included, converts by the unit it is given. Example: COMPLEX_UNIT_DIP with 16 and a
        // density of 2.0 gives 32.0, while COMPLEX_UNIT_PX returns the value unchanged. The result
        // is a float for the caller to round or cast.
        return TypedValue.applyDimension(unit, value, resourcesOf(owner).getDisplayMetrics());
    }

    public static float dimension(Object owner, int unit, float value) {
        return applyDimension(owner, unit, value);
    }

    public static float dpToPixel(Object owner, int unit, float value) {
        return applyDimension(owner, unit, value);
    }

    public static float dpToPixels(Object owner, int unit, float value) {
        return applyDimension(owner, unit, value);
    }

    public static float dpToPx(Object owner, int unit, float value) {
        return applyDimension(owner, unit, value);
    }

    public static float fetchDimension(Object owner, int unit, float value) {
        return applyDimension(owner, unit, value);
    }

    public static float sp2px(Object owner, int unit, float value) {
        return applyDimension(owner, unit, value);
    }

    public static float toDimension(Object owner, int unit, float value) {
        return applyDimension(owner, unit, value);
    }

    public static float toDimensionPixels(Object owner, int unit, float value) {
        return applyDimension(owner, unit, value);
    }

    public static float toPixels(Object owner, int unit, float value) {
        return applyDimension(owner, unit, value);
    }

    public static float viewDimension(Object owner, int unit, float value) {
        return applyDimension(owner, unit, value);
    }

    public static float viewToPixels(Object owner, int unit, float value) {
        return applyDimension(owner, unit, value);
    }

    // ---- views ------------------------------------------------------------------------------

    /** Inflates {@code layout} with the inflater of {@code view}'s context. */
    public static View inflate(View view, int layout, ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot true, LayoutInflater returns root rather than the
        // inflated view.
        return LayoutInflater.from(view.getContext()).inflate(layout, root, attachToRoot);
    }

    /** Adds {@code child} to {@code parent} with layout params of the given width and height. */
    public static void addView(int width, int height, ViewGroup parent, View child) {
        // Plain ViewGroup.LayoutParams carry only width and height, so no margins or gravity are
        // set; the parent converts them to its own params type when they don't fit its check. A
        // child that already has a parent makes addView throw IllegalStateException.
        parent.addView(child, new ViewGroup.LayoutParams(width, height));
    }

    public static void addChild(int width, int height, ViewGroup parent, View child) {
        addView(width, height, parent, child);
    }

    public static void addToContainer(int width, int height, ViewGroup parent, View child) {
        addView(width, height, parent, child);
    }

    public static void addViewToContainer(int width, int height, ViewGroup parent, View child) {
        addView(width, height, parent, child);
    }

    public static void addViewToParent(int width, int height, ViewGroup parent, View child) {
        addView(width, height, parent, child);
    }

    public static void addViewWithParams(int width, int height, ViewGroup parent, View child) {
        addView(width, height, parent, child);
    }

    public static void attachView(int width, int height, ViewGroup parent, View child) {
        addView(width, height, parent, child);
    }

    /** The text of {@code view}, trimmed. */
    public static String getText(TextView view) {
        // trim strips only characters up to U+0020 at both ends, so "  42 \n" gives "42" while
        // non-breaking spaces stay, and input of only whitespace gives "".
        return view.getText().toString().trim();
    }

    public static String getInputText(TextView view) {
        return getText(view);
    }

    public static String getTextOf(TextView view) {
        return getText(view);
    }

    public static String getTrimmedText(TextView view) {
        return getText(view);
    }

    public static String textOf(TextView view) {
        return getText(view);
    }

    // ---- dialogs ----------------------------------------------------------------------------

    /** A new AlertDialog for {@code context}, cancelable or not. */
    public static AlertDialog createDialog(Context context, boolean cancelable) {
        // The dialog is only created here; getLayoutParams is what shows it.
        return new AlertDialog.Builder(context).setCancelable(cancelable).create();
    }

    public static AlertDialog newDialog(Context context, boolean cancelable) {
        return createDialog(context, cancelable);
    }

    /**
     * Shows {@code dialog}, gives its window a background of {@code color} (0: transparent, so
     * the dialog's own layout draws its shape) and returns the window's attributes for the caller
     * to size.
     */
    public static WindowManager.LayoutParams getLayoutParams(int color, Window window, Dialog dialog) {
        // The dialog is shown first, then the background is set and the attributes are read, so
        // the params describe the displayed window. Edits to them take effect only once they are
        // passed back through Window.setAttributes, which getDialogContext does.
        dialog.show();
        window.setBackgroundDrawable(new ColorDrawable(color));
        return window.getAttributes();
    }

    public static WindowManager.LayoutParams createLayoutParams(int color, Window window, Dialog dialog) {
        return getLayoutParams(color, window, dialog);
    }

    public static WindowManager.LayoutParams getWindowAttributes(int color, Window window, Dialog dialog) {
        return getLayoutParams(color, window, dialog);
    }

    public static WindowManager.LayoutParams prepareAttributes(int color, Window window, Dialog dialog) {
        return getLayoutParams(color, window, dialog);
    }

    /** Applies {@code params} to {@code window} and returns the dialog's context. */
    public static Context getDialogContext(Window window, WindowManager.LayoutParams params, Dialog dialog) {
        // setAttributes is the step that applies the caller's edits. The dialog's context is
        // returned for the resource lookups that follow.
        window.setAttributes(params);
        return dialog.getContext();
    }

    public static Context getWindowContext(Window window, WindowManager.LayoutParams params, Dialog dialog) {
        return getDialogContext(window, params, dialog);
    }

    /** The display metrics of the dialog's context. */
    public static DisplayMetrics getDisplayMetrics(Dialog dialog) {
        return dialog.getContext().getResources().getDisplayMetrics();
    }

    // ---- toasts -----------------------------------------------------------------------------

    /** Shows the string {@code resId} of {@code resources} in a toast on {@code context}. */
    public static void showToast(Context context, int resId, Context resources, int duration) {
        // The string is looked up in the resources context and the toast is shown on context; the
        // three-argument overloads below pass one context for both. A missing resId throws
        // Resources.NotFoundException before any toast is made. duration is Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, resources.getResources().getString(resId), duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, resId, context, duration);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        showToast(context, resId, context, duration);
    }

    public static void showHint(Context context, int resId, Context resources, int duration) {
        showToast(context, resId, resources, duration);
    }

    public static void showMessage(Context context, int resId, Context resources, int duration) {
        showToast(context, resId, resources, duration);
    }

    public static void showFieldError(Context context, int resId, Context resources, int duration) {
        showToast(context, resId, resources, duration);
    }

    // ---- intents and arguments --------------------------------------------------------------

    /** An intent for {@code target} carrying {@code value} under {@code key}. */
    public static Intent newIntent(Context context, Class<?> target, String key, long value) {
        Intent intent = new Intent(context, target);
        // putExtra(String, long) stores a long, so the receiver must read it with getLongExtra. An
        // int argument such as 5 widens to this overload, and getIntExtra on the same key returns
        // its default.
        intent.putExtra(key, value);
        return intent;
    }

    /**
     * The compiler picks this overload only when the static type of value is String; the receiver
     * reads it with getStringExtra.
     */
    public static Intent newIntent(Context context, Class<?> target, String key, String value) {
        Intent intent = new Intent(context, target);
        intent.putExtra(key, value);
        return intent;
    }

    public static Intent buildIntent(Context context, Class<?> target, String key, long value) {
        return newIntent(context, target, key, value);
    }

    public static Intent createIntent(Context context, Class<?> target, String key, long value) {
        return newIntent(context, target, key, value);
    }

    public static Intent createIntentWithExtra(Context context, Class<?> target, String key, long value) {
        return newIntent(context, target, key, value);
    }

    public static Intent intentWithExtra(Context context, Class<?> target, String key, long value) {
        return newIntent(context, target, key, value);
    }

    public static Intent newIntentWithLong(Context context, Class<?> target, String key, long value) {
        return newIntent(context, target, key, value);
    }

    /** Gives {@code fragment} arguments holding {@code value} under {@code key}. */
    public static void putLongArgument(String key, long value, Fragment fragment) {
        // A fresh Bundle replaces any arguments the fragment already had, so two calls keep only
        // the last key. androidx rejects setArguments once the fragment is added and its state
        // saved, so call this before adding it.
        Bundle args = new Bundle();
        args.putLong(key, value);
        fragment.setArguments(args);
    }

    public static void putArgument(String key, long value, Fragment fragment) {
        putLongArgument(key, value, fragment);
    }

    // ---- requests ---------------------------------------------------------------------------

    /**
     * Posts {@code body} to {@code url}; the answer, parsed as {@code type}, reaches
     * {@code callback}. A type with a field of its own for the answer's "data" (the list wrappers
     * that also hold paging fields) and EmptyResult are read from the whole answer; any other type
     * from the answer's "data" object.
     */
    public static <T> RequestCall post(Class<T> type, String url, String body, RequestCallback<T> callback) {
        // The parser is chosen before the request is made, and the RequestCall from
        // AppUtils.postRequest is returned as it is.
        return AppUtils.postRequest(url, body, parserFor(type), callback);
    }

    private static <T> JsonResponseParser<T> parserFor(Class<T> type) {
        // EmptyResult is matched by identity, not by subclassing, so a subclass of EmptyResult
        // goes through holdsData like any other type.
        if (type == EmptyResult.class || holdsData(type)) {
            return new JsonResponseParser<>(type);
        }
        // Example: a type with a field named "data", or a field annotated @SerializedName("data"),
        // gets the one-argument parser above, while a type with only "id" and "name" fields
        // reaches this line and gets the parser told to read "data".
        return new JsonResponseParser<>(type, "data");
    }

    /** True when {@code type} or a superclass has a field that Gson reads from "data". */
    private static boolean holdsData(Class<?> type) {
        // The walk climbs superclasses and stops before Object, so inherited fields count but
        // interfaces are never inspected; the reflection runs again on every post call, with
        // nothing cached.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            // getDeclaredFields includes private and static fields, so a static field named data
            // counts too.
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                SerializedName name = field.getAnnotation(SerializedName.class);
                // An annotation decides by its value alone: @SerializedName("list") on a field
                // named data does not count, and the annotation's alternate names are not checked.
                // Without an annotation, the Java field name is compared.
                if (name != null ? "data".equals(name.value()) : "data".equals(field.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This alias and each one after it call post unchanged, so every one of them, getRequest and
     * fetch included, sends a POST.
     */
    public static <T> RequestCall enqueueRequest(Class<T> type, String url, String body, RequestCallback<T> callback) {
        return post(type, url, body, callback);
    }

    public static <T> RequestCall fetch(Class<T> type, String url, String body, RequestCallback<T> callback) {
        return post(type, url, body, callback);
    }

    public static <T> RequestCall getRequest(Class<T> type, String url, String body, RequestCallback<T> callback) {
        return post(type, url, body, callback);
    }

    public static <T> RequestCall postForResult(Class<T> type, String url, String body, RequestCallback<T> callback) {
        return post(type, url, body, callback);
    }

    public static <T> RequestCall postJson(Class<T> type, String url, String body, RequestCallback<T> callback) {
        return post(type, url, body, callback);
    }

    public static <T> RequestCall request(Class<T> type, String url, String body, RequestCallback<T> callback) {
        return post(type, url, body, callback);
    }

    public static <T> RequestCall requestData(Class<T> type, String url, String body, RequestCallback<T> callback) {
        return post(type, url, body, callback);
    }

    public static <T> RequestCall requestJson(Class<T> type, String url, String body, RequestCallback<T> callback) {
        return post(type, url, body, callback);
    }

    public static <T> RequestCall sendRequest(Class<T> type, String url, String body, RequestCallback<T> callback) {
        return post(type, url, body, callback);
    }
}
