/*
 * Lets the user set a display nickname. The close, backdrop, content and confirm views all share
 * one click handler. On confirm it strips newlines from the typed text and rejects an empty result
 * with a toast. Otherwise it opens the dialog from showVersionDialog and sends the name through
 * CommonUtils.modifyJacketInfo, with a NicknameCallback holding the name. Each resume logs a page
 * statistics event chosen by the login source in the intent.
 */
package com.community.app.views.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.PageEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xb.community.R;

import app.ui.BaseActivity;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.common.util.CommonUtils;
import app.account.handlers.NicknameCallback;

public class SetNicknameActivity extends BaseActivity implements View.OnClickListener {

    public EditText nicknameInput;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_close:
            case R.id.coordinator_layout:
                finish();
                break;
            case R.id.btn_sure:{
                // Logged before validation, so every tap counts, including ones later rejected as
                // empty.
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("set_my_nickname_btn", StatisticsAPI.ReadSource.LOGIN_SET_NICKNAME)});
                Editable input = nicknameInput.getText();
                if (input == null) {
                    break;
                }
                // Only newlines are stripped: a name typed as two lines "Jo" and "An" becomes
                // "JoAn", and a lone newline becomes empty and triggers the toast, while spaces
                // are kept and count as content.
                String nickName = input.toString().replaceAll("\n", "");
                if (TextUtils.isEmpty(nickName)) {
                    showToast(getResources().getString(R.string.input_new_indentity), Toast.LENGTH_SHORT);
                } else {
                    JsonObject jsonObject = new JsonObject();
                    JsonArray array = new JsonArray();
                    array.add("name");
                    jsonObject.addProperty("name", nickName);
                    showVersionDialog(null, true);
                    CommonUtils.modifyJacketInfo(jsonObject, array, new NicknameCallback(this, nickName));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_nickname);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.coordinator_layout).setOnClickListener(this);
        // The content view has a listener but no case in onClick, so taps on it do nothing,
        // whereas taps on the coordinator layout around it finish the screen.
        findViewById(R.id.content).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        nicknameInput = findViewById(R.id.edt_name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.equals accepts null, so a missing extra falls to the default page event
        // instead of throwing.
        String source = getIntent().getStringExtra("extra.login_source");
        if (TextUtils.equals(source, "google")) {
            Stats.saveEvents(new StatsEvent[]{new PageEvent("google_login_set_nickname", null)});
        } else {
            Stats.saveEvents(new StatsEvent[]{new PageEvent("set_nickname_page", null)});
        }
    }

    // Accessors for the callbacks. isActivityDestroyed tells whether the activity is already
    // destroyed (callbacks then leave dialogs, toasts and the screen alone).
    public static boolean isActivityDestroyed(SetNicknameActivity activity) {
        return activity.destroyed;
    }
}
