/*
 * Runs an upgrade check for an activity. checkUpgrade sends a GET whose reply goes to
 * UpgradeCallback, which clears request and may call showUpgradeDialog. The request field is
 * shared with that callback, so cancelRequest can stop a pending check. The dialog either records
 * the shown version as skipped or opens the download page through a view intent, and is sized to
 * the screen.
 */
package app.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xb.lottery.keno.R;

import app.util.Logger;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.request.RequestCall;

public class UpgradeManager {
    public Activity activity;
    public RequestCall request;
    /**
     * Static and checked first in checkUpgrade; while it is false no request is sent.
     */
    public static boolean enabled;

    public UpgradeManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static setter used by the callback; returns the value it stored.
     */
    public static RequestCall setRequest(UpgradeManager manager, RequestCall request) {
        manager.request = request;
        return request;
    }

    public void cancelRequest() {
        if (request != null) {
            // Nulling the field makes the callback's null check ignore any later reply.
            request.cancel();
            request = null;
        }
    }

    public void checkUpgrade() {
        if ( ! enabled) return;
        GetBuilder tmp = new GetBuilder();
        tmp.url = "http://updates.example/api/lottery/c/app_ver";
        // The call is stored before execute so that the callback finds a non-null request.
        request = tmp.build();
        request.execute(new UpgradeCallback(this));
    }

    public static void showUpgradeDialog(UpgradeManager manager, final String version) {
        LayoutInflater inflater = (LayoutInflater) manager.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.keno_dialog_upgrade, null);
        final AlertDialog dialog = new AlertDialog.Builder(manager.activity).setCancelable(true).create();
        dialog.setView(view, 0, 0, 0, 0);
        // Back can cancel the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        TextView title = view.findViewById(R.id.title);
        title.setText(manager.activity.getResources().getString(R.string.keno_upgrade_title_format, version));
        final CheckBox checkbox = view.findViewById(R.id.checkbox);
        // The skip is saved only when the box is ticked; UpgradeCallback compares later replies
        // against it.
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            // Remember the skipped version so it is not offered again
            if (checkbox.isChecked()) PreferenceManager
                    .getDefaultSharedPreferences(manager.activity).edit()
                    .putString("keno.upgrade.skip_version", version).apply();
            dialog.cancel();
        });
        view.findViewById(R.id.sure).setOnClickListener(v -> {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://updates.example/api/lottery/c/get_app"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            manager.activity.startActivity(intent);
            dialog.dismiss();
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = Logger.getWindowAttributes(0, window, dialog);
        Context ctx = Logger.getDialogContext(window, lp, dialog);
        DisplayMetrics metrics = Logger.getDisplayMetrics(dialog);
        int margin = (int) Logger.applyDimension(ctx, TypedValue.COMPLEX_UNIT_DIP, 20);
        int max = (int) Logger.applyDimension(ctx, TypedValue.COMPLEX_UNIT_DIP, 340);
        // The width is the screen width less 20dp on each side, capped at 340dp. At density 2, a
        // 720px screen gives min(720-80, 680) = 640px.
        lp.width = Math.min(metrics.widthPixels - margin * 2, max);
        // -2 is WRAP_CONTENT, so the height follows the content.
        lp.height = -2;
        window.setAttributes(lp);
    }
}
