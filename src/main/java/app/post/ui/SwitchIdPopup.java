/*
 * Shows a bottom popup listing the user's identities and switches to the one picked. show() dims
 * the window behind it and starts a single load whose result goes to an IdentityLoadCallback
 * holding this popup. loadJackets hands identities to bindJackets, which installs a new
 * IdentityAdapter. selectIdentity shows a progress dialog unless the popup was dismissed, then
 * asks CommonUtils to change identity. dismiss() sets the dismissed flag, cancels any pending load
 * and closes the dialog. Static accessors let other classes read and update this shared state.
 */
package app.post.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Identity;
import com.community.app.net.bean.LoginUser;
import com.community.app.views.account.AddJacketActivity;
import com.xb.community.R;

import app.identity.ui.IdentityAdapter;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.prefs.AppPrefs;
import app.common.util.CommonUtils;
import app.util2.AppUtils;

public class SwitchIdPopup
        implements View.OnClickListener {

    public PopupWindow popup;
    public View anchor;
    public View content;
    public RecyclerView recyclerView;

    public IdentityAdapter adapter;
    public ProgressBar progressBar;

    /**
     * Written and read only through the static setLoading and isLoading accessors.
     */
    public boolean loading = false;

    public Dialog dialog;
    public SwitchIdListener listener;
    public Context context;

    /**
     * Set by dismiss so that a later selectIdentity skips the progress dialog; the identity change
     * is still sent.
     */
    public boolean dismissed;
    /**
     * show starts a load only while this is null, so repeated shows reuse the first load until
     * dismiss cancels and clears it.
     */
    public com.zhy.http.okhttp.request.RequestCall request;

    public interface SwitchIdListener {

        void onSelect(Identity identity);
        void onCancel();
    }

    public SwitchIdPopup(Activity activity, View anchorView) {

        this.context = activity;
        // The popup is created with anchorView as its content view; show replaces it with the
        // inflated layout.
        this.popup = new PopupWindow(anchorView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        this.anchor = anchorView;
        LayoutInflater inflater = LayoutInflater.from(activity);
        this.content = inflater.inflate(R.layout.switchid_pop_layout, null, false);

        progressBar = content.findViewById(R.id.progress);
        recyclerView = content.findViewById(R.id.id_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);

        content.findViewById(R.id.switch_id_close_img).setOnClickListener(this);

        popup.setOnDismissListener(new SwitchIdPopupDismissListener(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // This listener is also passed to IdentityAdapter. Dismissing first cancels any
            // pending load before the new screen opens.
            case R.id.add_jacket:
                dismiss();
                context.startActivity(new Intent(context, AddJacketActivity.class));
                break;

            case R.id.switch_id_close_img:
                dismiss();
                break;
        }
    }

    public void show() {

        // The constructor always inflates content, so this throws only if content was cleared
        // afterwards.
        if (content == null) {
            throw new IllegalStateException("需要为弹窗设置布局");
        }

        WindowManager.LayoutParams params;

        // A non-null background makes the outside-touch setting close the popup on taps outside
        // it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(content);

        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        // dim the window behind the popup
        View parent;
        // With a background, PopupWindow wraps the content in a container, and from Android M
        // another decor level sits above it, so the window root is one or two parents up. Only
        // that root carries the WindowManager.LayoutParams that can take the dim flag.
        if (popup.getBackground() == null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                parent = (View) popup.getContentView().getParent();
            } else {
                parent = popup.getContentView();
            }

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                parent = (View) popup.getContentView().getParent().getParent();
            } else {
                parent = (View) popup.getContentView().getParent();
            }
        }
        WindowManager wm = (WindowManager) popup.getContentView()
                .getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        params = (WindowManager.LayoutParams) parent.getLayoutParams();
        // The dim flag is added to the window's other flags.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Darkens the content behind the popup by 30 percent.
        params.dimAmount = 0.3f;
        wm.updateViewLayout(parent, params);

        AppPrefs.getUid();
        if (request == null) {

            // Kept visible while identities load.
            progressBar.setVisibility(View.VISIBLE);
            final IdentityLoadCallback callback = new IdentityLoadCallback(this);

            CommonParams common = new CommonParams("https://forum.example/api/user/get_all_jacket_info");
            // The response's "data" field is parsed into an Identity array and delivered to the
            // callback.
            request = AppUtils.postRequest(common.path,
                    common.toJson().toString(),
                    new JsonResponseParser(Identity[].class, "data"),
                    callback);
        }
    }

    public void dismiss() {

        // Set before popup.dismiss so code run from the popup's dismiss listener already reads
        // dismissed as true.
        dismissed = true;
        if (popup != null)
            popup.dismiss();

        if (request != null) {
            // Clearing the request lets the next show start a fresh load.
            request.cancel();
            request = null;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Closes only the progress dialog and leaves the popup open.
     */
    public void dismissDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void loadJackets(SwitchIdPopup switchIdPopup, Identity[] identities) {
        switchIdPopup.bindJackets(identities);
    }

    /**
     * Each call builds a new adapter that replaces any earlier list. The logged-in user and this
     * popup are passed along with the identities.
     */
    public final void bindJackets(Identity[] identities) {

        LoginUser loginUser = AppPrefs.getLoginUser();
        IdentitySelectForwarder listener = new IdentitySelectForwarder(this);
        adapter = new IdentityAdapter(identities, listener, loginUser, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The dialog is created once and reused; if it is already showing, it is dismissed before
     * being shown again.
     */
    public static void selectIdentity(SwitchIdPopup switchIdPopup, Identity identity) {

        if (!switchIdPopup.dismissed) {

            if (switchIdPopup.dialog != null
                    && switchIdPopup.dialog.isShowing()) {
                switchIdPopup.dialog.dismiss();
            }

            if (switchIdPopup.dialog == null) {

                switchIdPopup.dialog = new Dialog(switchIdPopup.context, R.style.CheckVersionDialog);
                View layout = LayoutInflater.from(switchIdPopup.context)
                        .inflate(R.layout.layout_check_new_version, null);
                switchIdPopup.dialog.setContentView(layout);
                // Back cancels the dialog and goes to SwitchIdCancelListener, but a touch outside does
                // not.
                switchIdPopup.dialog.setCanceledOnTouchOutside(false);
                switchIdPopup.dialog.setOnCancelListener(new SwitchIdCancelListener(switchIdPopup));
            }

            switchIdPopup.dialog.setCancelable(true);

            TextView tvCheckVersion = switchIdPopup.dialog.findViewById(R.id.tv_check_version);
            // hintText is null here, so the text view is hidden.
            String hintText = null;
            if (!TextUtils.isEmpty(hintText)) {
                tvCheckVersion.setText(hintText);
                tvCheckVersion.setVisibility(View.VISIBLE);
            } else {
                tvCheckVersion.setVisibility(View.GONE);
            }
            switchIdPopup.dialog.show();
        }

        // Sent whether or not the popup was dismissed; IdentityCheckoutCallback receives both the
        // popup and the chosen identity.
        CommonUtils.changeJacket(identity.getJacketId(), new IdentityCheckoutCallback(switchIdPopup, identity));
    }

    /**
     * These static accessors give other classes access to this popup's state. Each setter returns
     * the value it stored.
     */
    public static boolean isDismissed(SwitchIdPopup v) {
        return v.dismissed;
    }

    public static com.zhy.http.okhttp.request.RequestCall getRequest(SwitchIdPopup v) {
        return v.request;
    }

    public static com.zhy.http.okhttp.request.RequestCall setRequest(SwitchIdPopup v, com.zhy.http.okhttp.request.RequestCall val) {
        v.request = val;
        return val;
    }

    public static Dialog getDialog(SwitchIdPopup v) {
        return v.dialog;
    }

    public static boolean setLoading(SwitchIdPopup v, boolean val) {
        v.loading = val;
        return val;
    }

    public static boolean isLoading(SwitchIdPopup v) {
        return v.loading;
    }

    public static SwitchIdListener getListener(SwitchIdPopup v) {
        return v.listener;
    }

    public static ProgressBar getProgressBar(SwitchIdPopup v) {
        return v.progressBar;
    }

    public static Context getContext(SwitchIdPopup v) {
        return v.context;
    }

    public static boolean setDismissed(SwitchIdPopup v, boolean val) {
        v.dismissed = val;
        return val;
    }


}
