/*
 * Form for creating a BA from a name, a description, a cover image and a field. Submit checks each
 * input in order and shows a progress dialog. If no coverUrl is set yet, it first runs
 * CommonUtils.fetchImageFile on the picked coverPath and hands the result to
 * CreateBaSubmitConsumer; otherwise it calls createBa directly. FieldLoadingDialog loads the root
 * fields and passes them to showFieldPicker. The static accessors at the end let the listener and
 * callback classes read and set the activity's state.
 */
package com.community.app.views.ba.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.community.app.net.bean.Field;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util2.AppUtils;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.ui.BaseActivity;
import app.AppHelper;
import app.common.util.CommonUtils;
import app.ba.manage.callbacks.CreateBaDialogShowListener;
import app.ba.manage.callbacks.CreateBaFieldPickListener;
import app.ba.manage.callbacks.CreateBaResultCallback;
import app.ba.manage.callbacks.CreateBaSubmitConsumer;
import app.util.Logger;
import com.annimon.stream.Stream;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import io.reactivex.schedulers.Schedulers;

/**
 * Create BA
 */
public class CreateBaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * coverPath is the picked local image. coverUrl stays null until setCoverUrl sets it, and
     * submit uses its emptiness to choose between the fetch path and the direct path.
     */
    public String coverPath,coverUrl;
    public EditText nameEdit, descEdit;
    public View coverView, changeCoverView, addCoverView;
    public SimpleDraweeView coverImage;
    public TextView fieldView;
    public Field selectedField;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 matches the pickMediaWithoutCamera call in onClick; only the first
        // picked path is used.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1001) {
                ArrayList<String> picks = data.getStringArrayListExtra("picker_result");
                if (picks != null && picks.size() > 0) {
                    coverPath = picks.get(0);
                    // Clearing coverUrl makes the next submit run the fetch path again, so an
                    // earlier cover result is not sent along with a newly picked image.
                    coverUrl=null;
                    AppUtils.loadImage(coverImage,coverPath,true,true, 0, 0);
                    // Shows the change overlay and hides the add overlay once a cover exists.
                    changeCoverView.setVisibility(View.VISIBLE);
                    addCoverView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in the order name, description, cover, field; the first one that fails shows
        // its hint toast and stops the submit.
        if (v.getId()==R.id.btn_submit) {
            String name=Logger.textOf(nameEdit);
            if(TextUtils.isEmpty(name)){
                Logger.showToast(this, R.string.create_ba_name_hint, this, Toast.LENGTH_SHORT);
                return;
            }

            String description=Logger.textOf(descEdit);
            if(TextUtils.isEmpty(description)){
                Logger.showToast(this, R.string.create_ba_desc_hint, this, Toast.LENGTH_SHORT);
                return;
            }

            if (TextUtils.isEmpty(coverPath)) {
                Logger.showToast(this, R.string.create_ba_cover_empty, this, Toast.LENGTH_SHORT);
                return;
            }

            if (selectedField == null) {
                Logger.showToast(this, R.string.create_ba_field_hint, this, Toast.LENGTH_SHORT);
                return;
            }

            if (TextUtils.isEmpty(coverUrl)) {
                showVersionDialog(null, false);
                // The subscription is stored so onDestroy can dispose it. Results arrive on the
                // main thread, and an error only dismisses the progress dialog.
                this.disposable = CommonUtils.fetchImageFile(coverPath)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CreateBaSubmitConsumer(this,name,description), (e) -> this.dismissVersionDialog());
            }else{
                showVersionDialog(null, false);
                createBa(name,description);
            }

        } else if (v.getId() == R.id.cover) {
            // Uses request code 1001, which is the code onActivityResult checks.
            CommonUtils.pickMediaWithoutCamera(this, true, 0, 1, 1001);
        } else if (v.getId() == R.id.tv_field) {
            new CreateBaActivity.FieldLoadingDialog().show(getSupportFragmentManager(), "load_field");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ba);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameEdit = findViewById(R.id.edt_ba_name);

        descEdit = findViewById(R.id.edt_ba_desc);

        coverView = findViewById(R.id.cover);
        coverImage = findViewById(R.id.sdv_cover);
        changeCoverView = findViewById(R.id.change_cover);
        addCoverView = findViewById(R.id.add_cover);

        fieldView = findViewById(R.id.tv_field);

        coverView.setOnClickListener(this);
        changeCoverView.setVisibility(View.INVISIBLE);

        fieldView.setOnClickListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(this);

    }

    public Disposable disposable;
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Relies on selectedField being non-null, which onClick checks before reaching here. It posts
     * the name, description, cover URL and field id, and parses the response's "data" member as a
     * Long.
     */
    public final void createBa(String name, String description) {
        String picUrl = coverUrl;
        int fieldId = selectedField.getId();
        CreateBaResultCallback callback=new CreateBaResultCallback(this);
        CommonParams commonParams=new CommonParams("https://app.example/api/ba_manage/create_ba");
        commonParams.params.put("ba_name",name);
        commonParams.params.put("description",description);
        commonParams.params.put("cover",picUrl);
        commonParams.params.put("field_id",fieldId);
        AppUtils.postRequest(commonParams.path,commonParams.toJson().toString(),new JsonResponseParser(Long.class,"data"),callback);
    }

    public void showFieldPicker(Field[] fields) {
        // Names keep the order of fields, so an index picked in the dialog maps back to the same
        // position in the fields array passed to the listener.
        String[] fieldsArray = Stream.of(fields).map(Field::getName).toList().toArray(new String[0]);
        new AlertDialog.Builder(this).setTitle(R.string.create_ba_field_hint).setItems(fieldsArray, new CreateBaFieldPickListener(this,fields)).show();
    }

    public static class FieldLoadingDialog extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            // Touching outside the progress dialog does not dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new CreateBaDialogShowListener(this));
            return dialog;
        }

        public Disposable disposable;

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            // Disposing on dismiss stops a pending field fetch from calling back into a closed
            // dialog.
            if(disposable!=null){disposable.dispose();}
        }

        public final void fetchFields() {
            // The fetch runs on the io scheduler and delivers on the main thread. On success it
            // dismisses and shows the picker only when the host is a CreateBaActivity; on error it
            // only dismisses.
            disposable = AppHelper.getRootFields()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((fields) -> {
                        dismiss();
                        if (getActivity() instanceof CreateBaActivity) {
                            ((CreateBaActivity) getActivity()).showFieldPicker(fields);
                        }
                    }, (e) -> dismiss());
        }
        public static void loadFields(FieldLoadingDialog owner) { owner.fetchFields(); }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static TextView getFieldView(CreateBaActivity owner) { return owner.fieldView; }
    public static Field getSelectedField(CreateBaActivity owner) { return owner.selectedField; }
    public static void setSelectedField(CreateBaActivity owner, Field value) { owner.selectedField = value; }
    public static boolean isDestroyed(CreateBaActivity owner) { return owner.destroyed; }
    public static void setCoverUrl(CreateBaActivity owner, String value) { owner.coverUrl = value; }
    public static void submitBa(CreateBaActivity owner, String name, String description) { owner.createBa(name, description); }
}
