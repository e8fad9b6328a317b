/*
 * Lets the user edit nickname, signature, gender, birthday and avatar, starting from the
 * IdentityDetial passed in the launching intent. onCreate fills the views from that object.
 * Tapping a row opens a gender dialog, a date dialog or the media picker; their listener classes
 * are built with this activity and can reach its fields through the static accessors. On the
 * create menu action, onOptionsItemSelected compares the edited text with the stored values, adds
 * each changed key to changedKeys and its new value to updateJson, and sends one request while
 * submitCall is null. The picked image is loaded through an RxJava chain whose Disposable is
 * disposed in onCancel or onDestroy.
 */
package com.community.app.views.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;

import com.community.app.net.bean.IdentityDetial;
import com.community.app.ui.AvatarView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xb.community.R;

import app.ui.BaseActivity;
import app.common.util.CommonUtils;
import app.personal.ui.AvatarImageListener;
import app.personal.ui.AvatarPickListener;
import app.personal.ui.AvatarUploadConsumer;
import app.personal.ui.MenuItemClickListener;
import app.personal.ui.PersonalInfoListener;
import app.personal.ui.PersonalInfoSaveCallback;
import app.post.ui.DatePickerDialogFragment;
import app.post.ui.GenderDialogFragment;
import com.zhy.http.okhttp.request.RequestCall;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own click listener for the avatar, gender, birthday and signature rows.
 */
public class EditPersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Profile being edited, never null after onCreate because a missing extra is replaced by an
     * empty IdentityDetial; the save checks compare the edit fields against its name and sign.
     */
    public IdentityDetial identityDetail;
    public TextView genderText;
    public TextView ageText;
    public TextView birthdayText;
    public AvatarView avatarView;
    public EditText nicknameEdit;
    public EditText signatureEdit;

    /**
     * Set to true only in onDestroy and never reset; it is read through isDestroyed.
     */
    public boolean activityDestroyed;
    public Disposable disposable;
    /**
     * Request body built on save, with one property per changed field under the same key that is
     * added to changedKeys.
     */
    public JsonObject updateJson = new JsonObject();
    /**
     * Names of the fields that differ from identityDetail, e.g. ["name","sign"] when both were
     * edited; size 0 means there is nothing to save.
     */
    public JsonArray changedKeys = new JsonArray();
    /**
     * Request in flight; while it is non-null, a further save tap sends nothing, and setSubmitCall
     * lets a callback store or clear it.
     */
    public RequestCall submitCall;

    /**
     * Image-load listener for the drawee pipeline, built once with this activity.
     */
    public ControllerListener<ImageInfo> uploadCallback = new AvatarImageListener(this);

    /**
     * Static accessors that let the listener classes in app.personal.ui read this activity's
     * fields.
     */
    public static TextView getGenderText(EditPersonalInfoActivity activity) {
        return activity.genderText;
    }

    public static IdentityDetial getIdentityDetail(EditPersonalInfoActivity activity) {
        return activity.identityDetail;
    }

    public static JsonArray getChangedKeys(EditPersonalInfoActivity activity) {
        return activity.changedKeys;
    }

    public static JsonObject getUpdateJson(EditPersonalInfoActivity activity) {
        return activity.updateJson;
    }

    public static TextView getBirthdayText(EditPersonalInfoActivity activity) {
        return activity.birthdayText;
    }

    public static AvatarView getAvatarView(EditPersonalInfoActivity activity) {
        return activity.avatarView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personalinfo);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The key must match the one createIntent writes.
        identityDetail = getIntent().getParcelableExtra("extra.identityDetial");

        // An empty profile stands in for a missing extra so the later getter calls on
        // identityDetail do not hit null.
        if (identityDetail == null) {
            identityDetail = new IdentityDetial();
        }
        genderText = findViewById(R.id.gender_tv);
        ageText = findViewById(R.id.ba_age_tv);
        birthdayText = findViewById(R.id.birthday_tv);
        avatarView = findViewById(R.id.avatar_img);

        findViewById(R.id.select_img).setOnClickListener(this);
        nicknameEdit = findViewById(R.id.nicename_et);
        signatureEdit = findViewById(R.id.signature_et);
        findViewById(R.id.gender_lin).setOnClickListener(this);
        findViewById(R.id.birthday_lin).setOnClickListener(this);
        findViewById(R.id.signature_rel).setOnClickListener(this);

        if (identityDetail != null) {
            // Gender 1 shows the man string and 2 the women string; any other value leaves the
            // label as the layout set it.
            if (identityDetail.getGender() == 1) {
                genderText.setText(getResources().getString(R.string.man));
            } else if (identityDetail.getGender() == 2) {
                genderText.setText(getResources().getString(R.string.women));
            }
            ageText.setText(identityDetail.getBaAge());
            avatarView.loadAvatar(identityDetail);
            nicknameEdit.setText(identityDetail.getName());
            birthdayText.setText(identityDetail.getBirthday());
            signatureEdit.setText(identityDetail.getSign());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_personal_edit, menu);
        // The create item is shown through a custom action view, so a listener holding the item is
        // set directly on that view.
        MenuItem item = menu.findItem(R.id.action_create);
        item.getActionView().setOnClickListener(new MenuItemClickListener(this, item));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_img:
                // Request code 1001 is matched in onActivityResult to start the avatar upload.
                CommonUtils.pickMediaWithoutCamera(this, true, 0, 1, 1001);
                break;
            case R.id.gender_lin:
                clickForGender();
                break;
            case R.id.birthday_lin:
                clickForBirthday();
                break;
            case R.id.signature_rel:
                // Tapping the signature row only moves focus into its field.
                signatureEdit.requestFocus();
                break;
        }
    }

    @Keep
    public void clickForGender() {
        // The current gender goes to the dialog as extra_gender, and PersonalInfoListener receives
        // the choice.
        int gender = identityDetail.getGender();

        GenderDialogFragment dialogFragment = new GenderDialogFragment();
        Bundle args = new Bundle();
        args.putInt("extra_gender", gender);
        dialogFragment.setArguments(args);
        dialogFragment.listener = new PersonalInfoListener(this);
        dialogFragment.show(getSupportFragmentManager(), "GenderOptionsDialog");
    }

    @Keep
    public void clickForBirthday() {
        String title = getString(R.string.modify_info_birthday);
        Date initDate = null;
        // A stored birthday in yyyy-MM-dd form, e.g. 1990-05-20, becomes the picker's start date;
        // an empty or unparseable value leaves initDate null, and null is what the dialog
        // receives.
        String date = identityDetail.getBirthday();

        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                initDate = format.parse(date);
            } catch (ParseException ignored) {
            }
        }

        DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putString("extra_title", title);
        args.putSerializable("extra_init_date", initDate);
        dialogFragment.setArguments(args);
        // The chosen date is delivered to AvatarPickListener, which holds this activity.
        dialogFragment.listener = new AvatarPickListener(this);
        dialogFragment.show(getSupportFragmentManager(), "DatePickerBottomDialog");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_create) {

            // An empty nickname stops the save with a toast before any field is compared.
            if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
                showToast(R.string.nickname_not_null, Toast.LENGTH_LONG);
            } else {
                // The comparison uses the raw text, but the sent value has newlines removed:
                // "Ann\nLee" differs from a stored "AnnLee" and is still sent as "AnnLee".
                if (!nicknameEdit.getText().toString().equals(identityDetail.getName())) {
                    changedKeys.add("name");
                    updateJson.addProperty("name", nicknameEdit.getText().toString().replaceAll("\n", ""));
                }

                // 签名检查
                if (TextUtils.isEmpty(signatureEdit.getText().toString())) {
                    // A cleared signature counts as a change only when the profile had one, and is
                    // then sent as an empty string.
                    if (!TextUtils.isEmpty(identityDetail.getSign())) {
                        changedKeys.add("sign");
                        updateJson.addProperty("sign", "");
                    }
                } else {
                    // A non-empty signature is sent exactly as typed whenever it differs from the
                    // stored one.
                    if (!signatureEdit.getText().toString().equals(identityDetail.getSign())) {
                        changedKeys.add("sign");
                        updateJson.addProperty("sign", signatureEdit.getText().toString());
                    }
                }

                // With no changed key, a toast reports that nothing changed and no request is
                // made.
                if (changedKeys.size() == 0) {
                    showToast(R.string.no_change, Toast.LENGTH_LONG);
                } else {
                    // 开启网络请求
                    if (submitCall == null) {
                        showVersionDialog("", true);
                        submitCall = CommonUtils.modifyJacketInfo(updateJson, changedKeys,
                                new PersonalInfoSaveCallback(this));
                    }
                }
            }
        }

        // The super call runs on every path, including the up button.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1001 and a non-empty picker list starts an upload; any
        // other result does nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (data != null) {
                        ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                        if (result != null && result.size() > 0) {
                            showVersionDialog(null, true);
                            // Only the first picked path is used. The file is fetched and handed
                            // to AvatarUploadConsumer on the main thread, while an error only
                            // closes the progress dialog; the Disposable is kept so the upload can
                            // be stopped later.
                            disposable = CommonUtils.fetchImageFile(result.get(0))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new AvatarUploadConsumer(this), (e) -> this.dismissVersionDialog());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 关闭后解除图片上传订阅
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityDestroyed = true;
        // The upload is also stopped here, in case the activity ends without the dialog being
        // cancelled.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Stores the call and returns it so a caller can assign and use it in one expression; storing
     * null lets a later save send again.
     */
    public static RequestCall setSubmitCall(EditPersonalInfoActivity activity, RequestCall call) {
        activity.submitCall = call;
        return call;
    }

    public static Intent createIntent(Context context, IdentityDetial identityDetail) {
        // Pairs with onCreate: the profile travels as a parcelable extra under the same key
        // onCreate reads.
        Intent intent = new Intent(context, EditPersonalInfoActivity.class);
        intent.putExtra("extra.identityDetial", identityDetail);
        return intent;
    }

    // Under the names the save and avatar callbacks use.
    public static boolean isDestroyed(EditPersonalInfoActivity a) {
        return a.activityDestroyed;
    }

    /** Closes the progress dialog shown while the change is saved or the avatar uploads. */
    public void hideLoading() {
        dismissVersionDialog();
    }
}
