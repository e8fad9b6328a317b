/*
 * Collects a reason and a contact for applying to manage one ba, in a bottom-anchored popup
 * window. newIntent carries the ba id and role id, and onCreate reads them before building the
 * form. A shared text watcher is attached to both inputs, and updateSubmitState decides whether
 * submitting is allowed. A submit click posts the form as JSON to the apply endpoint, with an
 * ApplyBaManagerCallback handling the reply. The static helpers expose updateSubmitState and the
 * inherited destroyed flag outside the class.
 */
package com.community.app.views.ba.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.common.util.CommonUtils;
import app.net.http.CommonParams;
import app.ui.BaseActivity;
import app.ba.manage.callbacks.ApplyBaManagerCallback;
import app.feature.community.ui.ba.manage.ApplyBaManagerTextWatcher;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

public class ApplyBaManagerActivity extends BaseActivity implements View.OnClickListener {

    public long baId;
    public int roleId;

    public EditText descInput;
    public EditText contactInput;
    public Button submitButton;

    /**
     * Created together with the field, before onCreate runs, but attached only after the inputs
     * and button are assigned, since updateSubmitState dereferences them.
     */
    public TextWatcher textWatcher = new ApplyBaManagerTextWatcher(this);

    public static void refreshSubmitState(ApplyBaManagerActivity activity) {
        activity.updateSubmitState();
    }

    /**
     * isDestroyed and readDestroyed return the same inherited flag.
     */
    public static boolean isDestroyed(ApplyBaManagerActivity activity) {
        return activity.destroyed;
    }

    public static boolean readDestroyed(ApplyBaManagerActivity activity) {
        return activity.destroyed;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            // Values are sent as typed, without trimming; trimming is used only to gate the button
            // in updateSubmitState.
            String desc = descInput.getText().toString();
            String contact = contactInput.getText().toString();

            showVersionDialog("", true);
            ApplyBaManagerCallback callback = new ApplyBaManagerCallback(this);
            CommonParams request = new CommonParams("https://api.example/api/ba_manage/apply_ba_manage");
            // All four values go into params and are serialized together into the JSON body; the
            // response is parsed as EmptyResult.
            request.params.put("ba_id", baId);
            request.params.put("role_id", roleId);
            request.params.put("reason", desc);
            request.params.put("phone", contact);
            CommonUtils.post(EmptyResult.class, request.url, request.toJson().toString(), callback);
        } else if (id == R.id.cancel) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        baId = intent.getLongExtra(EXTRA_BA_ID, 0);
        // Both ids default to 0 when their extra is missing.
        roleId = intent.getIntExtra(EXTRA_ROLE_ID, 0);

        // Full-width, wrap-content window anchored to the bottom.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Starting from a copy of the current attributes keeps the window's other settings; only
        // width, height and gravity are overridden.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        setFinishOnTouchOutside(true);

        setContentView(R.layout.activity_apply_ba_manager);

        descInput = findViewById(R.id.edt_desc);
        contactInput = findViewById(R.id.edt_contact);
        submitButton = findViewById(R.id.btn_submit);

        descInput.addTextChangedListener(textWatcher);
        contactInput.addTextChangedListener(textWatcher);

        submitButton.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        TextView titleView = findViewById(R.id.title);
        // Role 1 selects the root-manager title; any other value, including the default 0, selects
        // the ordinary manager title.
        if (roleId == 1) {
            titleView.setText(R.string.apply_ba_root_manager);
        } else {
            titleView.setText(R.string.apply_ba_manager);
        }

        // Sets the initial enabled state before any text change has fired the watcher.
        updateSubmitState();
    }

    public final void updateSubmitState() {
        // Both fields need a non-space character; for example, a contact made only of spaces trims
        // to length 0 and keeps the button disabled.
        boolean canSubmit = descInput.getText().toString().trim().length() > 0
                && contactInput.getText().toString().trim().length() > 0;
        submitButton.setEnabled(canSubmit);
    }

    private static final String EXTRA_BA_ID = "extra.ba_id";
    private static final String EXTRA_ROLE_ID = "extra.role_id";
    public static Intent newIntent(Context context, long baId, int roleId) {
        Intent intent = CommonUtils.newIntent(context, ApplyBaManagerActivity.class, EXTRA_BA_ID, baId);
        intent.putExtra(EXTRA_ROLE_ID, roleId);
        return intent;
    }

    // Accessors used by the listener and callback classes of this screen.
}
