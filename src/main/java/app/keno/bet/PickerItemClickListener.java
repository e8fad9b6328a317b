/*
 * Toggles one grid cell per tap. A picked position is removed, a new one is added while fewer than
 * maxPicks are picked, and past the limit the cell stays unchecked and an error toast appears.
 * Each accepted change saves a stats event, and the dialog's progress refreshes after every tap.
 */
package app.keno.bet;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.xb.lottery.keno.R;
import com.xb.lottery.stats.KenoEvent;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.common.ToastHelper;

public class PickerItemClickListener implements AdapterView.OnItemClickListener {
    public final BetSelectorDialog dialog;

    public PickerItemClickListener(BetSelectorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (BetSelectorDialog.getPickedIndexes(dialog).contains(position)) {
            // The cast to Integer makes remove drop the value rather than the element at that
            // index.
            BetSelectorDialog.getPickedIndexes(dialog).remove((Integer) position);
            BetSelectorDialog.getNumberGrid(dialog).setItemChecked(position, false);
            // The logged value is position + 1, so the first cell logs 1.
            Stats.saveEvents(new StatsEvent[]{new KenoEvent("pick",
                    "click_picker", null, "value", position + 1, "act", "unselect")});
        } else {
            if (BetSelectorDialog.getPickedIndexes(dialog).size() < BetSelectorDialog.getMaxPicks(dialog)) {
                BetSelectorDialog.getPickedIndexes(dialog).add(position);
                BetSelectorDialog.getNumberGrid(dialog).setItemChecked(position, true);
                Stats.saveEvents(new StatsEvent[]{new KenoEvent("pick",
                        "click_picker", null, "value", position + 1, "act", "select")});
            } else {
                // At the limit the tap is refused and the cell is forced unchecked.
                BetSelectorDialog.getNumberGrid(dialog).setItemChecked(position, false);
                Resources resources = BetSelectorDialog.getActivity(dialog).getResources();
                String text = resources.getString(R.string.keno_bet_record_number_maxium, BetSelectorDialog.getMaxPicks(dialog));
                ToastHelper.showError(BetSelectorDialog.getActivity(dialog), text, Toast.LENGTH_SHORT);
            }
        }

        BetSelectorDialog.refreshProgress(dialog);
    }
}
