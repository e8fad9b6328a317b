/*
 * Groups the bet records entered for one keno id so they can be kept or sent together; the list is
 * stored as passed in.
 */
package com.xb.lottery.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BetRecordDraft {
  public long kenoId;
  public List<BetRecord> betRecords;

  public BetRecordDraft(long kenoId, List<BetRecord> betRecords) {
    this.kenoId = kenoId;
    this.betRecords = betRecords;
  }

  public long getKenoId() {
    return kenoId;
  }

  public List<BetRecord> getBetRecords() {
    return betRecords;
  }
}
