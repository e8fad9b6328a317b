/*
 * Dialog-styled activity that confirms marking the post given by "extra.post_id" as a divine
 * reply. The window is transparent, centered and sized to the content height. Confirm shows a
 * progress dialog and sends the post id, and SetDivineReplyCallback handles the response. It
 * reuses the dialog_set_post_qualified layout with its own title.
 */
package com.community.app.views.ba.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.CommonParams;
import app.ui.BaseActivity;
import app.ba.manage.callbacks.SetDivineReplyCallback;
import app.util.Logger;

/**
 * Set divine reply
 */
public class SetDivineReplyActivity extends BaseActivity {
    public long postId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extra is missing.
        this.postId = getIntent().getLongExtra("extra.post_id", 0);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.copyFrom(window.getAttributes());
        // The width is the smaller of the screen width minus 25dp on each side, and 320dp; a 360dp
        // screen gives 310dp, while a 400dp screen gives 320dp.
        attributes.width = Math.min(getResources().getDisplayMetrics().widthPixels - (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 25) * 2, (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 320));
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // Tapping outside the window finishes the activity, just like the close and cancel
        // buttons.
        setFinishOnTouchOutside(true);

        setContentView(R.layout.dialog_set_post_qualified);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.set_divine_reply_title);

        findViewById(R.id.close).setOnClickListener((v) -> finish());
        findViewById(R.id.btn_cancel).setOnClickListener((v) -> finish());
        findViewById(R.id.btn_sure).setOnClickListener((v) -> {
            showVersionDialog(null, true);
            SetDivineReplyCallback callback = new SetDivineReplyCallback(this);
            CommonParams commonParams = new CommonParams("https://app.example/api/manage/ba/set_divine_reply");
            commonParams.params.put("post_id",postId);
            Logger.sendRequest(EmptyResult.class,commonParams.path,commonParams.toJson().toString(),callback);
        });
    }

    /**
     * postId is stored under "extra.post_id", which onCreate reads back.
     */
    public static Intent newIntent(Context context, long postId) {
        return Logger.intentWithExtra(context, SetDivineReplyActivity.class, "extra.post_id", postId);
    }

    // Accessors used by the listener and callback classes of this screen.
    public static boolean isDestroyed(SetDivineReplyActivity owner) { return owner.destroyed; }
}
