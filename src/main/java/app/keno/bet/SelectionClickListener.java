/*
 * Switches the fragment to the issue picked in the popup. It updates the current issue and its
 * label, runs onSubmitTimer, and has a PowerActivity host refresh its bottom total.
 */
package app.keno.bet;

import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.power.PowerActivity;

import app.keno.ui.AmountPopupWindow;

/**
 * Handles a pick from the issue popup for CouponBetRecordsFragment. The position indexes the selections
 * array.
 */
public class SelectionClickListener implements AmountPopupWindow.OnAmountSelectedListener {
    public final CouponBetRecordsFragment fragment;

    public SelectionClickListener(CouponBetRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAmountSelected(int position) {
        KenoSelection selection = CouponBetRecordsFragment.getSelections(fragment)[position];
        // Nothing happens when the picked issue has the current id; a null current issue always
        // counts as a change.
        if ((CouponBetRecordsFragment.getCurrentSelection(fragment) == null)
                || (CouponBetRecordsFragment.getCurrentSelection(fragment).getId() != selection.getId())) {
            CouponBetRecordsFragment.setCurrentSelection(fragment, selection);
            CouponBetRecordsFragment.getSelectionView(fragment).setText(CouponBetRecordsFragment.getCurrentSelection(fragment).getIssue());
            CouponBetRecordsFragment.onSubmitTimer(fragment);

            // 刷新底部投注总额
            if (fragment.getActivity() instanceof PowerActivity) {
                ((PowerActivity) fragment.getActivity()).refreshConfirmBottom();
            }
        }
    }
}
