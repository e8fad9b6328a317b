/*
 * Applies a draw issue picked from the amount popup to the records fragment. The popup index
 * selects an entry from the fragment's selections array. Only if that entry's id differs from the
 * current selection is it stored, its issue label shown, the deadline check rerun and the confirm
 * bar refreshed.
 */
package app.keno.bet;

import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.power.PowerActivity;

import app.keno.ui.AmountPopupWindow;

public class SelectionItemListener implements AmountPopupWindow.OnAmountSelectedListener {
    public final BetRecordsFragment fragment;

    public SelectionItemListener(BetRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAmountSelected(int index) {
        // The index must lie inside the fragment's selections array, or this throws
        // ArrayIndexOutOfBoundsException.
        KenoSelection selection = BetRecordsFragment.getSelectionsOf(fragment)[index];

        // Picking the issue that is already selected does nothing. A null current selection always
        // counts as a change.
        if (BetRecordsFragment.getSelectionOf(fragment) == null || BetRecordsFragment.getSelectionOf(fragment).getId() != selection.getId()) {
            BetRecordsFragment.setSelection(fragment, selection);
            BetRecordsFragment.getSelectionsText(fragment).setText(BetRecordsFragment.getSelectionOf(fragment).getIssue());
            BetRecordsFragment.runDeadlineCheck(fragment);
            if (fragment.getActivity() instanceof PowerActivity) {
                ((PowerActivity) fragment.getActivity()).refreshConfirmBottom();
            }
        }
    }
}
