/*
 * Collects a nickname after a phone login and submits it as the account's name. onCreate wires the
 * close, content and confirm views to onClick, and onResume opens the keyboard on an empty input
 * and logs a page view. Confirming cleans the text and sends it through
 * CommonUtils.modifyJacketInfo, with a NicknameSaveCallback that holds this activity and the
 * nickname.
 */
package com.community.app.views.account;

import android.widget.Toast;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.PageEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xb.community.R;

import app.account.handlers.NicknameSaveCallback;
import app.common.util.CommonUtils;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.BaseActivity;

public class FirstLoginPhoneSetNicknameActivity extends BaseActivity implements View.OnClickListener {

    public EditText nicknameInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login_phone_set_nickname);

        findViewById(R.id.btn_close).setOnClickListener(this);
        // The content view gets a listener but has no case in onClick, so taps on it are consumed
        // and do nothing.
        findViewById(R.id.content).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);

        nicknameInput = findViewById(R.id.edt_name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty input pulls focus and the keyboard, so any text already entered is left
        // alone. The 200 ms post runs the request after onResume has returned, not during it.
        if (nicknameInput.getText() == null || nicknameInput.getText().length() == 0) {
            nicknameInput.postDelayed(() -> {
                nicknameInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(nicknameInput, 0);
            }, 200);
        }
        // This is logged on every resume, not just the first, so coming back from another screen
        // counts again.
        Stats.saveEvents(new StatsEvent[]{new PageEvent("phone_login_input_nickname", null)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Closing skips naming: the event is logged and the activity finishes without
                // sending any request.
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("skip_btn_on_mobile_login", null)});
                finish();
                break;
            case R.id.btn_sure:
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("finish_btn_on_mobile_login", null)});
                Editable editable = nicknameInput.getText();
                if (editable == null) {
                    return;
                }
                // Line breaks are stripped, so "Ann\nLee" becomes "AnnLee". Other whitespace is
                // kept, so a nickname made only of spaces is not empty to TextUtils.isEmpty.
                String nickname = editable.toString().replaceAll("\n", "");
                if (TextUtils.isEmpty(nickname)) {
                    showToast(getResources().getString(R.string.input_new_indentity), Toast.LENGTH_SHORT);
                    return;
                }
                // The payload pairs the new value {"name": nickname} with a field list ["name"]
                // that names the changed field; the progress dialog goes up before the request
                // starts.
                JsonObject data = new JsonObject();
                JsonArray fields = new JsonArray();
                fields.add("name");
                data.addProperty("name", nickname);
                showVersionDialog(null, true);
                CommonUtils.modifyJacketInfo(data, fields, new NicknameSaveCallback(this, nickname));
                break;
        }
    }

    // Accessors for the callbacks. isActivityDestroyed tells whether the activity is already
    // destroyed (callbacks then leave dialogs, toasts and the screen alone).
    public static boolean isActivityDestroyed(FirstLoginPhoneSetNicknameActivity activity) {
        return activity.destroyed;
    }
}
