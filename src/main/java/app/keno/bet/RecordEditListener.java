/*
 * Copies the numbers and amount confirmed in the selector dialog into the row's existing record,
 * so the shared object stays the same. It then rebinds the row and notifies its listener if one is
 * set.
 */
package app.keno.bet;

import com.xb.lottery.net.bean.BetRecord;

import app.keno.ui.BetSelectorDialog;

public class RecordEditListener implements BetSelectorDialog.BetConfirmListener {
    public final BetRecordView owner;

    public RecordEditListener(BetRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onBetConfirmed(BetRecord record) {
        owner.record.setNumbers(record.getNumbers());
        owner.record.setBetVnd(record.getBetVnd());
        owner.bind(owner.index, owner.record);
        if (owner.listener != null) {
            owner.listener.onRecordChanged(owner.record);
        }
    }
}
