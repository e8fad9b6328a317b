/*
 * Handles a choice in the field picker dialog: the field at the chosen index becomes the
 * activity's selected field, and its name is shown in the field view.
 */
package app.ba.manage.callbacks;

import android.content.DialogInterface;

import com.community.app.net.bean.Field;
import com.community.app.views.ba.manage.CreateBaActivity;

public class CreateBaFieldPickListener implements DialogInterface.OnClickListener {
    public final CreateBaActivity activity;
    public final Field[] fields;

    public CreateBaFieldPickListener(CreateBaActivity activity, Field[] fields) {
        this.activity = activity;
        this.fields = fields;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which must be a valid index into fields, so the dialog's items must be listed in the
        // same order as this array.
        CreateBaActivity.setSelectedField(this.activity, this.fields[which]);
        CreateBaActivity.getFieldView(this.activity).setText(CreateBaActivity.getSelectedField(this.activity).getName());
    }
}
