/*
 * Toggles a grid cell when it is tapped in the owner's number picker. It keeps the owner's
 * selected position list and the grid's checked state in step and logs each change with the
 * one-based value position + 1.
 */
package app.keno.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.xb.lottery.keno.R;
import com.xb.lottery.stats.KenoEvent;

import app.stats.Stats;
import app.ui.common.ToastHelper;

public class PickerItemClickListener implements AdapterView.OnItemClickListener {
	public final BetSelectorDialog owner;

    public PickerItemClickListener(BetSelectorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tapped position that is already held is removed; Integer.valueOf makes remove drop the
        // value, not the element at that index. A new position is added only while fewer than ten
        // are held.
        if (BetSelectorDialog.getSelected(this.owner).contains(position)) {
            BetSelectorDialog.getSelected(this.owner).remove(Integer.valueOf(position));
            BetSelectorDialog.getGridView(this.owner).setItemChecked(position, false);
            Stats.saveEvents(new KenoEvent("pick", "click_picker", null, "value", position + 1, "act", "unselect"));
        } else  if (BetSelectorDialog.getSelected(this.owner).size() < 10) {
            BetSelectorDialog.getSelected(this.owner).add(position);
            BetSelectorDialog.getGridView(this.owner).setItemChecked(position, true);
            Stats.saveEvents(new KenoEvent("pick", "click_picker", null, "value", position + 1, "act", "select"));
        } else {
            // At ten picks the tapped cell is forced back to unchecked and an error toast shows
            // the limit.
            BetSelectorDialog.getGridView(this.owner).setItemChecked(position, false);
            ToastHelper.showError(BetSelectorDialog.getActivity(this.owner), BetSelectorDialog.getActivity(this.owner).getResources().getString(R.string.keno_bet_record_number_maxium, 10), Toast.LENGTH_SHORT);
        }
    }
}
