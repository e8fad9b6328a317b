/*
 * Contract for a holder of the current keno bet records and selection, with a method to clear
 * them.
 */
package app.keno.ui;

import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoSelection;

import java.util.List;

public interface KenoRecordSource {
    void clear();

    List<BetRecord> getBetRecords();

    KenoSelection getSelection();
}
