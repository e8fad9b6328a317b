package app.keno.bet;

/**
 * Links NumberPickerDialog results back to the owning BetRecordView.
 */
public class NumberPickListener implements NumberPickerDialog.SelectionListener {
    public final BetRecordView owner;

    public NumberPickListener(BetRecordView owner) {
        this.owner = owner;
    }
}
