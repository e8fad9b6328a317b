/*
 * Applies an issue picked in the popup to the fragment: it updates the selection and its label,
 * restarts the stop-bet countdown and refreshes the host's bottom bar.
 */
package app.mega.bet;

import com.xb.lottery.mega.MegaActivity;
import com.xb.lottery.net.bean.KenoSelection;

import app.keno.ui.AmountPopupWindow;

public class IssueSelectListener implements AmountPopupWindow.OnAmountSelectedListener {

    private final BetRecordsFragment fragment;

    public IssueSelectListener(BetRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAmountSelected(int position) {
        // position indexes fragment.selections directly, because the popup was filled from that
        // array in the same order.
        KenoSelection selection = fragment.selections[position];
        // Picking the issue that is already selected (same id) does nothing.
        if (fragment.selection == null || fragment.selection.getId() != selection.getId()) {
            fragment.selection = selection;
            fragment.issueView.setText(fragment.selection.getIssue());
            fragment.scheduleStopBet();
            if (fragment.getActivity() instanceof MegaActivity) {
                ((MegaActivity) fragment.getActivity()).updateBottomView();
            }
        }
    }
}
