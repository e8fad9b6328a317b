/*
 * Creates a new identity, called a jacket, from a nickname and an optional avatar. Tapping
 * select_img opens the media picker with request code 1001. onActivityResult then fetches the
 * chosen file on an Rx chain whose result goes to AvatarUploadConsumer while a progress dialog
 * shows. The create button posts the identity as jacket_info. The request field holds the pending
 * call, and the callback classes reach it and the other fields through the static accessors.
 */
package com.community.app.views.account;

import android.widget.Toast;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.community.app.net.bean.Identity;
import com.community.app.net.bean.User;
import com.community.app.ui.AvatarView;
import com.google.gson.JsonElement;
import com.xb.community.R;

import app.common.util.CommonUtils;
import app.account.handlers.AddJacketCallback;
import app.account.handlers.AvatarImageListener;
import app.account.handlers.AvatarUploadConsumer;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.ui.BaseActivity;
import app.util2.AppUtils;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class AddJacketActivity extends BaseActivity implements View.OnClickListener {

    public EditText nicknameInput;
    public AvatarView avatarView;

    /**
     * Non-null while a create call is in flight; onClick ignores further submits until setRequest
     * clears it.
     */
    public RequestCall request;
    /**
     * Holds the avatar fetch subscription, so cancelling the progress dialog can dispose it.
     */
    public Disposable disposable;

    /**
     * Written only through setAvatarUrl; while it is null, the identity is sent without an avatar.
     */
    public String avatarUrl;

    public ControllerListener<ImageInfo> callback = new AvatarImageListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_identity_layout);
        findViewById(R.id.add_identity_close_img).setOnClickListener(this);
        findViewById(R.id.outside_view).setOnClickListener(this);
        findViewById(R.id.create_identity_btn).setOnClickListener(this);
        findViewById(R.id.select_img).setOnClickListener(this);

        nicknameInput = findViewById(R.id.nickname_et);
        avatarView = findViewById(R.id.add_identity_avatar_img);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK || data == null)
            return;

        if (requestCode == 1001) {
            ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
            // A missing or empty picker result leaves the screen unchanged, and only the first
            // path is used.
            if (paths == null || paths.size() <= 0)
                return;

            showVersionDialog(null, true);
            // An error only dismisses the dialog, while a fetched file goes to
            // AvatarUploadConsumer on the main thread.
            disposable = CommonUtils.fetchImageFile(paths.get(0)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AvatarUploadConsumer(this), (e) -> this.dismissVersionDialog());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling stops a pending fetch; a subscription that is absent or already disposed is
        // left alone.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping outside the card and tapping the close icon both simply finish the screen.
            case R.id.outside_view:
            case R.id.add_identity_close_img:
                finish();
                break;
            case R.id.select_img:
                CommonUtils.pickMediaWithoutCamera(this, true, 0, 1, 1001);
                break;
            case R.id.create_identity_btn:
                if(nicknameInput == null){
                    break;
                }
                String name = nicknameInput.getText().toString();

                // An empty nickname shows a toast and sends nothing.
                if (TextUtils.isEmpty(name)) {
                    showToast(getResources().getString(R.string.input_new_indentity), Toast.LENGTH_SHORT);
                    break;
                }

                // While a create request is pending, further taps do nothing.
                if (request != null)
                    return;

                showVersionDialog(null, false);
                // An Identity is built through the User type, serialized with the shared Gson into
                // the jacket_info body field, and the response's data field is parsed back into an
                // Identity.
                User jacket = new Identity();
                jacket.setName(name);
                jacket.setAvatar(avatarUrl);

                AddJacketCallback cb = new AddJacketCallback(this);
                CommonParams cp = new CommonParams("https://app.example/api/user/create_jacket");
                JsonElement element = JsonResponseParser.gson.toJsonTree(jacket);
                cp.body.put("jacket_info", element);
                request = AppUtils.postRequest(cp.path, cp.toJson().toString(), new JsonResponseParser<>(Identity.class, "data"), cb);
                break;
        }
    }

    // Accessors for the callbacks. isActivityDestroyed tells whether the activity is already
    // destroyed (callbacks then leave dialogs, toasts and the screen alone).
    public static boolean isActivityDestroyed(AddJacketActivity activity) {
        return activity.destroyed;
    }

    public static void setRequest(AddJacketActivity activity, RequestCall request) {
        activity.request = request;
    }

    public static EditText getNicknameInput(AddJacketActivity activity) {
        return activity.nicknameInput;
    }

    public static AvatarView getAvatarView(AddJacketActivity activity) {
        return activity.avatarView;
    }

    public static void setAvatarUrl(AddJacketActivity activity, String avatarUrl) {
        activity.avatarUrl = avatarUrl;
    }
}
