/*
 * Applies an amount picked in a popup to the record being edited: the position indexes amounts,
 * then the record, its amount label and any listener are updated in turn.
 */
package app.keno.ui;

public class AmountSelectListener implements AmountPopupWindow.OnAmountSelectedListener {
    private final BetRecordNumbersView editor;
    private final long[] amounts;

    public AmountSelectListener(BetRecordNumbersView editor, long[] amounts) {
        this.editor = editor;
        this.amounts = amounts;
    }

    @Override
    public void onAmountSelected(int amountPosition) {
        // The position must lie within amounts, or this index throws.
        long amount = amounts[amountPosition];
        editor.betRecord.setBetVnd(amount);
        editor.amountText.setText(BetSelectorDialog.formatAmount(amount));
        if (editor.listener != null) {
            editor.listener.onRandomRequested(editor.betRecord);
        }
    }
}
