/*
 * Shows a centred confirmation dialog that sends the unset-divine-reply request for one post.
 * onCreate reads the post id, sizes and centres the window, and reuses the qualified-post dialog
 * layout with its own title. Close, cancel and a tap outside only finish the activity. The sure
 * button shows the base-class dialog and posts the post id with an UnsetDivineReplyCallback;
 * dismissDialog and the destroyed accessor let that callback close the dialog and check whether
 * the screen still exists.
 */
package com.community.app.views.ba.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.util.Logger;
import app.ba.manage.callbacks.UnsetDivineReplyCallback;
import app.net.http.CommonParams;
import app.ui.BaseActivity;

public class UnsetDivineReplyActivity extends BaseActivity {

    public long postId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the intent has no post id.
        postId = getIntent().getLongExtra("extra.post_id", 0);

        Window window = getWindow();
        // A colour of 0 is transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Show as a centered dialog, 25dp from the screen edges and at most 320dp wide
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        int space = (int) Logger.applyDimension(UnsetDivineReplyActivity.this, TypedValue.COMPLEX_UNIT_DIP, 25);
        // For example, with 25dp = 75px and 320dp = 960px, a 1080px-wide screen gives min(930,
        // 960) = 930px.
        params.width = Math.min(getResources().getDisplayMetrics().widthPixels - space * 2, (int) Logger.applyDimension(UnsetDivineReplyActivity.this, TypedValue.COMPLEX_UNIT_DIP, 320));
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setFinishOnTouchOutside(true);
        setContentView(R.layout.dialog_set_post_qualified);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.unset_divine_reply_title);

        findViewById(R.id.close).setOnClickListener(v -> UnsetDivineReplyActivity.this.finish());

        findViewById(R.id.btn_cancel).setOnClickListener(v -> UnsetDivineReplyActivity.this.finish());
        findViewById(R.id.btn_sure).setOnClickListener(v -> {
            // The dialog is shown before posting, and only dismissDialog closes it here.
            showVersionDialog(null, true);
            long currentPostId = postId;
            UnsetDivineReplyCallback callback = new UnsetDivineReplyCallback(UnsetDivineReplyActivity.this);
            CommonParams request = new CommonParams("https://api.example/api/manage/ba/unset_divine_reply");
            request.params.put("post_id", currentPostId);
            Logger.post(EmptyResult.class, request.url, request.toJson().toString(), callback);
        });
    }

    public static Intent createIntent(Context context, long postId) {
        // The key must match the one read in onCreate, or the post id arrives as 0.
        return Logger.newIntent(context, UnsetDivineReplyActivity.class, "extra.post_id", postId);
    }

    // Accessors used by the listener and callback classes of this screen.
    public static boolean isDestroyed(UnsetDivineReplyActivity owner) { return owner.destroyed; }
    /**
     * Exposes the base-class dismissVersionDialog so the callback can close the dialog shown
     * before posting.
     */
    public void dismissDialog() { dismissVersionDialog(); }
}
