/*
 * Collects a name, an introduction and a contact for requesting a new ba, in a bottom-anchored
 * popup window. One text watcher is attached to all three inputs, and updateSubmitState re-checks
 * them. A submit click posts the three values as JSON to the apply-for-new-ba endpoint, with
 * ApplyCreateBaCallback given this activity to handle the reply. The static helpers expose
 * updateSubmitState and the inherited destroyed flag outside the class.
 */
package com.community.app.views.ba.manage;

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

import app.common.util.CommonUtils;
import app.net.http.CommonParams;
import app.ui.BaseActivity;
import app.ba.manage.callbacks.ApplyCreateBaCallback;
import app.feature.community.ui.ba.manage.ApplyCreateBaTextWatcher;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

public class ApplyCreateBaActivity extends BaseActivity implements View.OnClickListener {

    public EditText nameInput;
    public EditText descInput;
    public EditText contactInput;
    public Button submitButton;

    /**
     * Built together with the field, before onCreate; it is attached only after all three inputs
     * and the button are assigned.
     */
    public TextWatcher textWatcher = new ApplyCreateBaTextWatcher(this);

    public static void refreshSubmitState(ApplyCreateBaActivity activity) {
        activity.updateSubmitState();
    }

    public static boolean isDestroyed(ApplyCreateBaActivity activity) {
        return activity.destroyed;
    }

    /**
     * Returns the same inherited flag as isDestroyed.
     */
    public static boolean readDestroyed(ApplyCreateBaActivity activity) {
        return activity.destroyed;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            // Values are sent as typed, without trimming; trimming only gates the button.
            String baName = nameInput.getText().toString();
            String desc = descInput.getText().toString();
            String contact = contactInput.getText().toString();

            showVersionDialog("", true);
            ApplyCreateBaCallback callback = new ApplyCreateBaCallback(this);
            CommonParams request = new CommonParams("https://api.example/api/ba/apply_for_new_ba");
            // ba_name, ba_introduction and contact are serialized together into the JSON body; the
            // reply is parsed as EmptyResult.
            request.params.put("ba_name", baName);
            request.params.put("ba_introduction", desc);
            request.params.put("contact", contact);
            CommonUtils.post(EmptyResult.class, request.url, request.toJson().toString(), callback);
        } else if (id == R.id.cancel) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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

        setContentView(R.layout.activity_apply_create_ba);
        nameInput = findViewById(R.id.edt_name);
        descInput = findViewById(R.id.edt_desc);
        contactInput = findViewById(R.id.edt_contact);
        submitButton = findViewById(R.id.btn_submit);

        nameInput.addTextChangedListener(textWatcher);
        descInput.addTextChangedListener(textWatcher);
        contactInput.addTextChangedListener(textWatcher);

        submitButton.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        // Sets the initial enabled state before any text change has fired the watcher.
        updateSubmitState();
    }

    public final void updateSubmitState() {
        // All three fields need a non-space character; if any one of them trims to empty, the
        // button stays disabled.
        boolean canSubmit = nameInput.getText().toString().trim().length() > 0
                && descInput.getText().toString().trim().length() > 0
                && contactInput.getText().toString().trim().length() > 0;
        submitButton.setEnabled(canSubmit);
    }

    // Accessors used by the listener and callback classes of this screen.
}
