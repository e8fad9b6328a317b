/*
 * Applies an issue picked in the popup; index is the position among the fragment's selections, the
 * order the popup list was built in.
 */
package app.mega.bet;

import com.xb.lottery.mega.MegaActivity;
import com.xb.lottery.net.bean.KenoSelection;

import app.keno.ui.AmountPopupWindow;

public class SelectionPickListener implements AmountPopupWindow.OnAmountSelectedListener {
    public final PowerBetFragment onSelectionPicked;

    public SelectionPickListener(PowerBetFragment fragment) {
        this.onSelectionPicked = fragment;
    }

    @Override
    public void onAmountSelected(int index) {
        KenoSelection selectionsFetcher = PowerBetFragment.getSelections(onSelectionPicked)[index];
        // Nothing happens when the picked issue has the id already selected; otherwise the label
        // shows the new issue, the stop-bet check is scheduled for it and the bottom view is
        // refreshed.
        if (PowerBetFragment.getSelectedIssue(onSelectionPicked) == null ||
               PowerBetFragment.getSelectedIssue(onSelectionPicked) != null && PowerBetFragment.getSelectedIssue(onSelectionPicked).getId() != selectionsFetcher.getId()) {
           PowerBetFragment.setSelectedIssue(onSelectionPicked, selectionsFetcher);
           PowerBetFragment.getSelectionsView(onSelectionPicked).setText(PowerBetFragment.getSelectedIssue(onSelectionPicked).getIssue());
           PowerBetFragment.refreshBetRecords(onSelectionPicked);
            if (onSelectionPicked.getActivity() instanceof MegaActivity) {
                ((MegaActivity) onSelectionPicked.getActivity()).updateBottomView();
            }
        }
    }
}
