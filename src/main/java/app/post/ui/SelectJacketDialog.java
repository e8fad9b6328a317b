/*
 * Lets the user pick one of several identities, each flagged as joined or not, from a
 * bottom-anchored list dialog, and exposes the pick as an Observable. When the use-default
 * preference is on, selectJacketFor skips the dialog and emits the stored jacket id at once;
 * otherwise SelectJacketOnSubscribe builds and shows a dialog on the main thread. The adapter
 * reports picks through IdentitySelectListener, and the checkbox writes the use-default
 * preference. dismiss() marks the dialog dismissed, closes it and cancels any pending request;
 * showNoviceGuide checks that flag before launching a one-time guide screen.
 */
package app.post.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Identity;
import com.community.app.views.account.AddJacketActivity;
import com.xb.community.R;
import com.xb.topnews.views.NoviceGuideActivity;

import app.bootstrap.AppConstants;
import app.identity.ui.SelectJacketAdapter;
import app.prefs.AppPrefs;
import app.prefs2.PrefsManager;
import app.ui.ActivityResultHost;

import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SelectJacketDialog implements View.OnClickListener {

    public View view;
    public Dialog dialog;
    public RecyclerView recyclerView;
    public RequestCall pendingCall;
    public SelectJacketListener listener;
    /**
     * Set by dismiss() and by the static setter; once it is true, showNoviceGuide does nothing.
     */
    public boolean dismissed;
    public View guideFingerView;
    public Context context;
    public boolean selected = false;
    /**
     * Each pair holds an identity and whether it has already joined; the same list goes to the
     * adapter.
     */
    public List<Pair<Identity, Boolean>> jackets;
    public SelectJacketAdapter adapter;

    public SelectJacketDialog(Activity context, List<Pair<Identity, Boolean>> jackets, List<String> names, Identity selected) {
        this.context = context;
        this.jackets = jackets;

        view = LayoutInflater.from(context).inflate(R.layout.dialog_select_jacket, null, false);
        guideFingerView = view.findViewById(R.id.novice_guide_finger);
        recyclerView = view.findViewById(R.id.id_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));

        // When no names are given, one label is built per jacket in list order, so both lists
        // passed to the adapter have equal length. Example: [(A, true), (B, false)] becomes
        // [joined label, not-joined label].
        if (names == null) {
            List<String> tempNames = new ArrayList<>();
            for (Pair<Identity, Boolean> indentInfo : jackets) {
                tempNames.add(context.getResources().getString(indentInfo.second ? R.string.select_jacket_is_joined : R.string.select_jacket_no_joined));
            }
            names = tempNames;
        }
        // The dialog passes itself as a click listener, so the add_jacket case in onClick depends
        // on the adapter attaching this listener to that view.
        adapter = new SelectJacketAdapter(this.jackets, names, new IdentitySelectListener(this), selected, this);
        recyclerView.setAdapter(adapter);
        ((CheckBox) view.findViewById(R.id.cb_use_default)).setOnCheckedChangeListener((compoundButton, isChecked) -> AppPrefs.setUseDefaultJacket(isChecked));
        view.findViewById(R.id.switch_id_close_img).setOnClickListener(this);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new CancelOnDismissListener(this));

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setWindowAnimations(R.style.ShareWindowAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Posted on the view, so the runnable runs on the main thread no earlier than 500 ms after
        // construction.
        view.postDelayed(new ShowActivityRunnable(this, context), 500L);
    }

    public static boolean isSelected(SelectJacketDialog jacketDialog) {
        return jacketDialog.selected;
    }

    public static SelectJacketListener getListener(SelectJacketDialog jacketDialog) {
        return jacketDialog.listener;
    }

    public static List getJackets(SelectJacketDialog jacketDialog) {
        return jacketDialog.jackets;
    }

    public static RequestCall getCallback(SelectJacketDialog jacketDialog) {
        return jacketDialog.pendingCall;
    }

    public static View getGuideFingerView(SelectJacketDialog jacketDialog) {
        return jacketDialog.guideFingerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_jacket:
                // Dismissing first sets the flag and cancels any pending request before the
                // add-identity screen opens.
                dismiss();
                context.startActivity(new Intent(context, AddJacketActivity.class));
                break;
            case R.id.switch_id_close_img:
                dismiss();
                break;
        }
    }

    public static boolean setSelected(SelectJacketDialog jacketDialog, boolean selected) {
        jacketDialog.selected = selected;
        return selected;
    }

    public static boolean setDismissed(SelectJacketDialog jacketDialog, boolean dismissed) {
        jacketDialog.dismissed = dismissed;
        return dismissed;
    }

    public static RequestCall setCallback(SelectJacketDialog jacketDialog, RequestCall callback) {
        jacketDialog.pendingCall = callback;
        return callback;
    }

    // Shows the select-jacket guide once, unless the dialog was already dismissed
    public static void showNoviceGuide(SelectJacketDialog jacketDialog, Activity activity) {
        // All three must hold: the dialog is not dismissed, the guide feature is enabled, and the
        // preference key is not yet set.
        if (!jacketDialog.dismissed && AppConstants.noviceGuideEnabled
                && !PrefsManager.getBoolean("select_jacket_novice_guide_showed", false)) {
            // The flag is saved before launching, so the guide counts as shown even when the
            // activity is not an ActivityResultHost and nothing starts.
            PrefsManager.putBoolean("select_jacket_novice_guide_showed", true);
            Intent intent = NoviceGuideActivity.createIntent(jacketDialog.context, new int[]{R.layout.layout_guide_select_jacket});
            if (activity instanceof ActivityResultHost) {
                ((ActivityResultHost) activity).startForResult(intent, 2032, new ActivityResultListener(jacketDialog));
                // Zero enter and exit animations make the guide appear over the dialog with no
                // transition.
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    public void dismiss() {
        // The flag is set first, so a later showNoviceGuide call is skipped even if the dialog was
        // never shown.
        dismissed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
    }

    public static Observable<Pair<Identity, Boolean>> selectJacket(Activity context, List<Pair<Identity, Boolean>> jackets, List<String> names) {
        // Uses the logged-in user as the preselected identity.
        return selectJacketFor(context, jackets, names, AppPrefs.getLoginUser());
    }

    public static Observable<Pair<Identity, Boolean>> selectJacketFor(Activity context, List<Pair<Identity, Boolean>> jackets, List<String> names, Identity
            selected) {
        // The default branch ignores the jackets, names and selected arguments. The emitted
        // Identity has only its jacket id set, and the Boolean is false. Example: with use-default
        // on and a stored jacket id of 7, subscribers get (Identity with jacketId 7, false) and
        // then completion.
        if (!AppPrefs.isUseDefaultJacket()) {
            return Observable.create(new SelectJacketOnSubscribe(context, jackets, names, selected))
                    .subscribeOn(AndroidSchedulers.mainThread());
        } else {
            Identity response = new Identity();
            response.setJacketId(AppPrefs.getJacketId());
            return Observable.just(Pair.create(response, false));
        }
    }

    /** the name the board and tag screens call selectJacket under */
    public static Observable<Pair<Identity, Boolean>> show(Activity context, List<Pair<Identity, Boolean>> jackets, List<String> names) {
        return selectJacket(context, jackets, names);
    }

    public interface SelectJacketListener {
        /**
         * Receives each chosen (identity, joined) pair.
         */
        void emitResult(Pair<Identity, Boolean> result);
    }
}
