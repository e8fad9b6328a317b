/*
 * Dialog-styled activity that confirms marking a post as qualified. It reads the BA id and post id
 * from the intent and sizes its window like a centered dialog. Confirm shows a progress dialog and
 * sends the post id, and SetPostQualifiedCallback handles the response. A result for request 301
 * closes the screen with RESULT_OK.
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

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.CommonParams;
import app.ui.BaseActivity;
import app.ba.manage.callbacks.SetPostQualifiedCallback;
import app.util.Logger;

/**
 * Set post qualified
 */
public class SetPostQualifiedActivity extends BaseActivity {
    public long baId;
    public long postId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both ids default to 0 when their extras are missing.
        this.baId = getIntent().getLongExtra("extra.ba_id", 0);
        this.postId = getIntent().getLongExtra("extra.post_id", 0);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.copyFrom(window.getAttributes());
        // Same width rule as a centered dialog: min(screen width − 50dp, 320dp), e.g. 310dp on a
        // 360dp screen.
        attributes.width = Math.min(getResources().getDisplayMetrics().widthPixels - (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 25) * 2, (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 320));
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        setFinishOnTouchOutside(true);

        setContentView(R.layout.dialog_set_post_qualified);

        findViewById(R.id.close).setOnClickListener((v) -> finish());
        findViewById(R.id.btn_cancel).setOnClickListener((v) -> finish());
        findViewById(R.id.btn_sure).setOnClickListener((v) -> {
            showVersionDialog(null, true);
            SetPostQualifiedCallback callback = new SetPostQualifiedCallback(this);
            CommonParams commonParams = new CommonParams("https://app.example/api/manage/ba/set_qualified_post");
            // Only post_id is sent; baId is not in the request and is reached through getBaId.
            commonParams.params.put("post_id",postId);
            Logger.sendRequest(EmptyResult.class,commonParams.path,commonParams.toJson().toString(),callback);
        });
    }

    /**
     * Puts baId and postId in the extras that onCreate reads back.
     */
    public static Intent newIntent(Context context, long baId, long postId) {
        Intent intent = Logger.intentWithExtra(context, SetPostQualifiedActivity.class, "extra.ba_id", baId);
        intent.putExtra("extra.post_id", postId);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 301 ends this screen with RESULT_OK whatever its resultCode was, and
        // overridePendingTransition(0, 0) removes the closing animation.
        if (requestCode == 301) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static long getBaId(SetPostQualifiedActivity owner) { return owner.baId; }
    public static long getPostId(SetPostQualifiedActivity owner) { return owner.postId; }
    public static boolean isDestroyed(SetPostQualifiedActivity owner) { return owner.destroyed; }
    /**
     * Delegates to newIntent with the same extras.
     */
    public static Intent createIntent(Context context, long baId, long postId) { return newIntent(context, baId, postId); }
}
