/*
 * Grid click handler for RandomCountDialog. When the grid reports a checked cell, it sets the
 * remember checkbox label to the standard remember string. The clicked position itself is not
 * used.
 */
package app.keno.ui;

import android.view.View;
import android.widget.AdapterView;

import com.xb.lottery.keno.R;

public class RandomCountItemClickListener implements AdapterView.OnItemClickListener {

    public final RandomCountDialog dialog;

    public RandomCountItemClickListener(RandomCountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.countGrid.getCheckedItemPosition() >= 0) {
            dialog.rememberCheckBox.setText(dialog.context.getResources().getString(R.string.keno_bet_selector_random_dialog_remember));
        }
    }
}
