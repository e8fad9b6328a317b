package app.post.ui;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;

/**
 * On show the speed dialog's window takes the full width at the bottom of the screen.
 */
public class SpeedDialogShowListener implements DialogInterface.OnShowListener {

    public final SpeedDialog owner;

    public SpeedDialogShowListener(SpeedDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Window window = SpeedDialog.getDialog(owner).getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
