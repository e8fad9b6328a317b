/*
 * Keeps the record row that the number picker reports its selection to.
 */
package app.keno.bet;

public class NumberPickListener implements BetSelectorDialog.SelectionListener {
    public final BetRecordView recordView;

    public NumberPickListener(BetRecordView owner) {
        this.recordView = owner;
    }
}
