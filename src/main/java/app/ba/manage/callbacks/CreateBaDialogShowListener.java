/*
 * Starts loading the field list each time the field loading dialog is shown, not when the dialog
 * is built.
 */
package app.ba.manage.callbacks;

import android.content.DialogInterface;

import com.community.app.views.ba.manage.CreateBaActivity;

public class CreateBaDialogShowListener implements DialogInterface.OnShowListener {
    public final CreateBaActivity.FieldLoadingDialog adapter;

    public CreateBaDialogShowListener(CreateBaActivity.FieldLoadingDialog fieldLoadingDialog) {
        this.adapter = fieldLoadingDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        CreateBaActivity.FieldLoadingDialog.loadFields(this.adapter);
    }
}
