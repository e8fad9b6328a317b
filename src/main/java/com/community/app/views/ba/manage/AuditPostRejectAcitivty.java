/*
 * Collects a written reason and submits it through CommunityApi.auditPost for the post whose ids
 * arrive as intent extras. newIntent builds the launching intent; onCreate reads the ids back and
 * wires a CountTextWatcher and a submit handler. An empty reason only shows a toast. Otherwise a
 * dialog is shown and the request is sent with an AuditPostRejectCallback that holds this
 * activity.
 */
package com.community.app.views.ba.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.community.util.CommunityApi;

import com.xb.community.R;

import app.ba.manage.callbacks.AuditPostRejectCallback;
import app.ba.manage.callbacks.CountTextWatcher;
import app.ui.BaseActivity;
import app.util.IntentUtils;

public class AuditPostRejectAcitivty extends BaseActivity {

    /**
     * Both ids default to 0 when the launching intent lacks the extra.
     */
    public long baId;
    public long postId;

    public TextView countView;
    public EditText reasonInput;

    // Accessors used by the text watcher and the submit callback.
    public static TextView getCountView(AuditPostRejectAcitivty acitivty) {
        return acitivty.countView;
    }

    /**
     * isDestroyed and wasDestroyed return the same destroyed flag.
     */
    public static boolean isDestroyed(AuditPostRejectAcitivty acitivty) {
        return acitivty.destroyed;
    }

    public static boolean wasDestroyed(AuditPostRejectAcitivty acitivty) {
        return acitivty.destroyed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        baId = getIntent().getLongExtra("extra.ba_id", 0);
        postId = getIntent().getLongExtra("extra.post_id", 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audit_post_reject);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        countView = (TextView) findViewById(R.id.tv_count);

        reasonInput = (EditText) findViewById(R.id.edt_reason);
        reasonInput.addTextChangedListener(new CountTextWatcher(this));

        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String reason = reasonInput.getText().toString();
            if (TextUtils.isEmpty(reason)) {
                showToast(R.string.audit_post_reject_reason, Toast.LENGTH_SHORT);
            } else {
                showVersionDialog(null, false);
                // The literal 2 and the typed reason are sent along with both ids.
                CommunityApi.auditPost(baId, postId,
                        2, reason, new AuditPostRejectCallback(this));
            }
        });

        // The counter starts at zero out of 1000 once the views exist.
        countView.setText("0/1000");
    }

    public static Intent newIntent(Context context, long baId, long postId) {
        // These keys must match the ones onCreate reads.
        Intent intent = IntentUtils.createWithExtra(context, AuditPostRejectAcitivty.class, "extra.ba_id", baId);
        intent.putExtra("extra.post_id", postId);
        return intent;
    }

    // Accessors used by the listener and callback classes of this screen.
}
