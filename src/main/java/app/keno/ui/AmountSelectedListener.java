/*
 * Applies an amount chosen in AmountPopupWindow to a small/odd bet row. The index picks from the
 * same amounts array that was used to build the popup's labels. The chosen stake is written into
 * the row's record and amount label, and the row's listener is then told that the record changed.
 */
package app.keno.ui;

public class AmountSelectedListener implements AmountPopupWindow.OnAmountSelectedListener {
    public final BetRecordSmallOddView view;
    public final long[] amounts;

    public AmountSelectedListener(BetRecordSmallOddView view, long[] amounts) {
        this.view = view;
        this.amounts = amounts;
    }

    @Override
    public void onAmountSelected(int index) {
        // The index is valid only because the popup's labels were built from this same array, in
        // the same order.
        long amount = amounts[index];
        view.betRecord.setBetVnd(amount);
        view.amountText.setText(BetSelectorDialog.formatAmount((amount)));
        if (view.listener != null) {
            view.listener.onRandomRequested(view.betRecord);
        }
    }
}
