/*
 * Dialog for choosing how many numbers, from 1 to 10, a random pick should draw. The constructor
 * builds a five-column grid of ten labels, restores the checkbox and checked cell from the saved
 * count, and wires the confirm button. Confirming writes the count, or 0 when the box is
 * unchecked, to default shared preferences under "keno.random_count", passes the count to the
 * listener and dismisses. show opens the window with a transparent background and a clamped width.
 */
package app.keno.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import app.keno.KenoNumbers;
import com.xb.lottery.keno.R;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;

public class RandomCountDialog {
    public interface OnRandomCountListener {
        void onCountSelected(int count);
    }

    /**
     * Kept so that RandomCountItemClickListener can look up string resources.
     */
    public Context context;
    public View contentView;
    public Dialog dialog;
    public OnRandomCountListener listener;
    public GridView countGrid;
    public CheckBox rememberCheckBox;

    public RandomCountDialog(Activity context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.keno_dialog_selector_random, null, false);
        dialog = new AlertDialog.Builder(context).setView(contentView).create();
        // This is called before the dialog is first shown, because window features must be
        // requested before the content is installed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(new RandomDialogDismissListener(this));

        countGrid = contentView.findViewById(R.id.gv_count);
        rememberCheckBox = contentView.findViewById(R.id.cb_remember);

        // Five columns for ten labels gives two rows.
        countGrid.setNumColumns(5);

        List<String> countList = new ArrayList<>();
        // Label i shows i + 1, so grid position p always means a count of p + 1.
        for (int i = 0; i < 10; i++) {
            countList.add(context.getResources().getString(R.string.keno_bet_selector_random_count_format, i + 1));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.keno_griditem_count, R.id.tv_count, countList);
        countGrid.setAdapter(adapter);

        // The remember box starts checked only for a positive stored count, which also
        // preselects its grid cell: count 3 checks position 2.
        int count = KenoNumbers.savedRandomCount(context);
        rememberCheckBox.setChecked(count > 0);
        if (count > 0) {
            countGrid.setItemChecked(count - 1, true);
            rememberCheckBox.setText(context.getResources().getString(R.string.keno_bet_selector_random_dialog_remember));
        } else {
            rememberCheckBox.setText(context.getResources().getString(R.string.keno_bet_selector_random_dialog_remember));
        }

        countGrid.setOnItemClickListener(new RandomCountItemClickListener(this));

        contentView.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            // With no cell checked, confirm does nothing and the dialog stays open. Position 4
            // gives a count of 5.
            int position = countGrid.getCheckedItemPosition();
            if (position < 0) return;
            int selectedCount = position + 1;

            // Remember the count for later random picks, or clear it
            if (rememberCheckBox.isChecked()) {
                PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .edit()
                        .putInt("keno.random_count", selectedCount)
                        .apply();
            } else {
                PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .edit()
                        .putInt("keno.random_count", 0)
                        .apply();
            }
            // The listener gets the chosen count whether or not it was remembered.
            if (listener != null) {
                listener.onCountSelected(selectedCount);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The dialog is shown before its attributes are copied and then resized. The width is the
     * smaller of the screen width minus 27dp on each side, and 340dp. For example, on a 1080 px
     * screen at 3 px per dp that is min(1080 - 162, 1020) = 918 px.
     */
    public void show() {
        Window window = dialog.getWindow();
        // A ColorDrawable with color 0 is fully transparent, so only the inflated content draws a
        // background.
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The current attributes are copied first, so only width and height are changed and the
        // other window settings stay.
        params.copyFrom(window.getAttributes());
        Context context = dialog.getContext();
        params.width = Math.min(
                dialog.getContext().getResources().getDisplayMetrics().widthPixels
                        - 2 * (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 27),
                (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 340)
        );
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
