/*
 * Applies a chosen preset to a bet row. It looks up amounts[index], writes that value into the
 * row's shared record, updates the amount text and notifies the row's listener if one is set;
 * index must lie within amounts.
 */
package app.keno.bet;

import app.keno.ui.AmountPopupWindow;
import app.keno.ui.BetSelectorDialog;

public class AmountPickListener implements AmountPopupWindow.OnAmountSelectedListener {
    public final BetRecordView owner;
    public final long[] amounts;

    public AmountPickListener(BetRecordView owner, long[] selections) {
        this.owner = owner;
        this.amounts = selections;
    }

    @Override
    public void onAmountSelected(int index) {
        long amount = amounts[index];
        owner.record.setBetVnd(amount);
        owner.amountView.setText(BetSelectorDialog.formatAmount(amount));
        if (owner.listener != null)
            owner.listener.onRecordChanged(owner.record);
    }
}
