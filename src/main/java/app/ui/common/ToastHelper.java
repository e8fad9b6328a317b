/*
 * Builds and shows centered toasts from a custom layout that has a text view and an icon. Apart
 * from showDefaultToast, each show method ends in createToast, which inflates the layout and wraps
 * the Toast in a helper. The caller then sets the icon: visible for success, gone for error and
 * plain. The instance method show cancels the toast shown before it, which is tracked process-wide
 * in LastToastRecord, so rapid calls replace each other instead of queuing.
 */
package app.ui.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.xb.topnews.framework.R;

import app.util.Logger;

import java.lang.ref.WeakReference;

public class ToastHelper {

    public static void showSuccessRes(Context context, @StringRes int resId, int duration){

        String text = context.getResources().getString(resId);

        showSuccess(context, text, duration);
    }

    public static void showSuccess(Context context, CharSequence text, int duration){

        ToastHelper helper = createToast(context, text, duration);

        // getView returns the custom layout that createToast set, so findViewById finds the icon
        // in it.
        ImageView iv = helper.toast.getView().findViewById(R.id.iv_icon);

        iv.setVisibility(View.VISIBLE);

        helper.show();
    }

    public static void showError(Context context, CharSequence text, int duration){

        ToastHelper helper = createToast(context, text, duration);

        ImageView iv = helper.toast.getView().findViewById(R.id.iv_icon);

        iv.setVisibility(View.GONE);

        helper.show();
    }

    /** = showError with a string resource */
    public static void showError(Context context, @StringRes int resId, int duration){
        showError(context, context.getResources().getString(resId), duration);
    }

    public static void showPlainRes(Context context, @StringRes int resId, int duration){

        String text = context.getResources().getString(resId);

        showPlain(context, text, duration);
    }

    public static void showPlain(Context context, CharSequence text, int duration){

        ToastHelper helper = createToast(context, text, duration);

        ImageView iv = helper.toast.getView().findViewById(R.id.iv_icon);

        iv.setVisibility(View.GONE);

        helper.show();
    }

    // ---- the names the screens use for the plain and error toasts ----

    /** = showPlainRes */
    public static void showToast(Context context, @StringRes int resId, int duration) {
        showPlainRes(context, resId, duration);
    }

    /** = showPlain */
    public static void showToast(Context context, CharSequence text, int duration) {
        showPlain(context, text, duration);
    }

    /** = showPlainRes */
    public static void showWarning(Context context, @StringRes int resId, int duration) {
        showPlainRes(context, resId, duration);
    }

    /** = showPlain */
    public static void showMessage(Context context, CharSequence text, int duration) {
        showPlain(context, text, duration);
    }

    /** = showPlain */
    public static void show(Context context, CharSequence text, int duration) {
        showPlain(context, text, duration);
    }

    /** = showError */
    public static void showErrorMessage(Context context, CharSequence text, int duration) {
        showError(context, text, duration);
    }

    /**
     * Delegates to Logger.showToast, bypassing the custom layout and the cancel-previous tracking
     * in show().
     */
    public static void showDefaultToast(Context context, @StringRes int resId, int duration) {
        Logger.showToast(context, resId, context, duration);
    }

    public static ToastHelper createToast(Context context, CharSequence text, int duration) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent because the toast, not an existing view hierarchy, hosts this
        // layout.
        View view = inflater.inflate(R.layout.layout_large_toast, null);

        TextView tv = view.findViewById(R.id.tv_toast);

        tv.setText(text);

        Toast toast = new Toast(context);

        toast.setGravity(Gravity.CENTER, 0, 0);

        // The duration is passed to the Toast unchanged.
        toast.setDuration(duration);

        toast.setView(view);

        ToastHelper helper = new ToastHelper();

        helper.toast = toast;

        return helper;
    }

    /**
     * Set only by createToast; show() requires it to be non-null.
     */
    public Toast toast;

    // cancels the previously shown toast before showing this one
    public void show(){

        // The record is created on first use and shared by all helpers.
        if (LastToastRecord.instance == null) {

            LastToastRecord.instance = new LastToastRecord();
        }

        LastToastRecord record = LastToastRecord.instance;

        Toast currentToast = this.toast;

        // The record holds the previous toast through a weak reference, so it never keeps a
        // finished toast alive. If that toast has already been collected, nothing is cancelled.
        WeakReference<Toast> lastToastRef = record.lastToast;

        if (lastToastRef != null) {

            Toast lastToast = lastToastRef.get();

            if (lastToast != null) {

                long lastDuration = lastToast.getDuration();

                if (lastDuration != 0L) {

                    int comparison = lastDuration < 1L ? -1 : lastDuration == 1L ? 0 : 1;
                }

                System.currentTimeMillis();

                long lastShowTime = record.lastShowTime;

                // The previous toast is cancelled whether or not it is still on screen.
                lastToast.cancel();
            }
        }

        // The new toast is recorded before it is shown, so the next show() call can cancel it.
        record.lastToast = new WeakReference<>(currentToast);

        record.lastShowTime = System.currentTimeMillis();

        currentToast.show();
    }
}
