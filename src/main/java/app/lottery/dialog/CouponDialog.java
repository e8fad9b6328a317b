/*
 * Shows the login coupon pop-up. The constructor inflates the layout into an untitled alert dialog
 * that outside taps cannot close. show() makes the window background transparent, sizes the window
 * and fills in the time left. Pressing the confirm button dismisses the dialog, then calls
 * listener if one was set.
 */
package app.lottery.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.LotteryCoupon;

import app.util.DimensionUtils;

import java.util.Locale;

/**
 * 登录优惠券弹窗
 */
public class CouponDialog {
    public View view;
    public Dialog dialog;
    public TextView remainTimeView;
    /**
     * Set by the caller; it may stay null, in which case confirm only dismisses.
     */
    public ActionListener listener;

    public CouponDialog(Activity activity) {
        view = LayoutInflater.from(activity).inflate(R.layout.lottery_dialog_login_coupon, null, false);
        dialog = new AlertDialog.Builder(activity).setView(this.view).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DismissListener(this));

        remainTimeView = (TextView) view.findViewById(R.id.tv_remain_time);
        view.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onConfirm();
        });
    }

    public void show(LotteryCoupon coupon) {
        Window window = this.dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Starts from the shown window's attributes, so only width and height change.
        layoutParams.copyFrom(window.getAttributes());
        Context dialogContext = dialog.getContext();
        // Width is screen width less 27dp per side, capped at 340dp; at density 1 on a 360 pixel
        // screen, 360 - 54 = 306, which is under the 340 cap.
        int width = dialog.getContext().getResources().getDisplayMetrics().widthPixels - (int) DimensionUtils.applyDimension(dialogContext, TypedValue.COMPLEX_UNIT_DIP, 27.0f) * 2;
        layoutParams.width = Math.min(width, (int) DimensionUtils.applyDimension(dialogContext, TypedValue.COMPLEX_UNIT_DIP, 340.0f));
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // With no positive seconds left, the label keeps its layout text.
        if (coupon.getSecondsToExpired() > 0)
            remainTimeView.setText(formatCountdown(coupon.getSecondsToExpired()));
    }

    /**
     * Picks the largest unit present: 90061 seconds is 1 day and 1 hour, giving days and hours;
     * 86400 gives days only; 3600 gives hours only; 125 gives 02:05.
     */
    public static String formatCountdown(int totalSeconds) {
        int ONE_DAY_SECONDS = 24 * 60 * 60;
        int days = totalSeconds / ONE_DAY_SECONDS;
        int hours = (totalSeconds % ONE_DAY_SECONDS) / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        if (days > 0) {
            if (hours > 0) {
                return String.format(Locale.ENGLISH, "%d ngày, %d giờ", days, hours, minutes, seconds);
            } else {
                return String.format(Locale.ENGLISH, "%d ngày", days, hours, minutes, seconds);
            }
        } else if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d giờ", hours, minutes, seconds);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        }
    }

    public interface ActionListener {
        void onConfirm();
    }
}
