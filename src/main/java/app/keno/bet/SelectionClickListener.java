package app.keno.bet;

import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.power.PowerActivity;

import app.keno.ui.AmountPopupWindow;

/**
 * Handles a pick from the issue popup for BetRecordsFragment2. The position indexes the selections
 * array.
 */
public class SelectionClickListener implements AmountPopupWindow.OnAmountSelectedListener {
    public final BetRecordsFragment2 fragment;

    public SelectionClickListener(BetRecordsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAmountSelected(int position) {
        KenoSelection selection = BetRecordsFragment2.getSelections(fragment)[position];
        // Picking the issue that is already current does nothing, so its timer is not restarted.
        if ((BetRecordsFragment2.getCurrentSelection(fragment) == null)
                || (BetRecordsFragment2.getCurrentSelection(fragment).getId() != selection.getId())) {
            BetRecordsFragment2.setCurrentSelection(fragment, selection);
            BetRecordsFragment2.getSelectionView(fragment).setText(BetRecordsFragment2.getCurrentSelection(fragment).getIssue());
            // The timer restarts for the new issue before the bottom total is refreshed.
            BetRecordsFragment2.onSubmitTimer(fragment);

            // 刷新底部投注总额
            if (fragment.getActivity() instanceof PowerActivity) {
                ((PowerActivity) fragment.getActivity()).refreshConfirmBottom();
            }
        }
    }
}
