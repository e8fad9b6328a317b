package app.keno.ui;

import com.xb.lottery.net.bean.BetRecord;

public class RecordSelectListener2 implements BetSelectorDialog.BetConfirmListener {
    private final BetRecordNumbersView editor;

    public RecordSelectListener2(BetRecordNumbersView editor) {
        this.editor = editor;
    }

    @Override
    public void onBetConfirmed(BetRecord betRecord) {
        // Copies into the editor's own record instead of replacing it, so other holders of that
        // object see the change.
        editor.betRecord.setNumbers(betRecord.getNumbers());
        editor.betRecord.setBetVnd(betRecord.getBetVnd());
        editor.bind(editor.getPosition(), editor.betRecord);
        if (editor.listener != null) {
            editor.listener.onRandomRequested(editor.betRecord);
        }
    }
}
