/*
 * Holds one keno bet: its type, the chosen numbers or small/bigger and odd/even choice, the stake
 * and the winnings, and moves it between Android components through a Parcel. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, with the bet type sent as its
 * enum ordinal. emptyRecord builds a starting numbers bet with no numbers and the first stake
 * amount.
 */
package com.xb.lottery.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.keno.parcel.BetRecordCreator;
import app.keno.ui.BetSelectorDialog;

import java.util.Arrays;

import lombok.Data;

@Keep
@Data
public class BetRecord implements Parcelable {

  /**
   * SMALL/BIGGER and ODD/EVEN reuse the values 1 and 2, so a value alone does not show which pair
   * it belongs to.
   */
  public static final int SMALL = 1;
  public static final int BIGGER = 2;
  public static final int ODD = 1;
  public static final int EVEN = 2;
  public BetType betType;
  public int[] numbers;
  public int smallBigger;
  public int oddEven;
  public long betVnd;
  public double earnVnd;

  public BetRecord() {
    super();
  }

  public static BetRecord emptyRecord() {
    BetRecord record = new BetRecord();
    record.setBetType(BetType.NUMBERS);
    record.setNumbers(new int[]{});
    record.setBetVnd(BetSelectorDialog.amounts[0]);
    return record;
  }

  public boolean isEmpty() {
    // Only a NUMBERS bet can count as empty; any other type, or a null type, gives false.
    if (BetType.NUMBERS == betType) {
      return numbers == null || numbers.length == 0;
    }
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A missing bet type is written as -1
    dest.writeInt(this.betType != null ? this.betType.ordinal() : -1);
    dest.writeIntArray(this.numbers);
    dest.writeInt(this.smallBigger);
    dest.writeInt(this.oddEven);
    dest.writeLong(this.betVnd);
    dest.writeDouble(this.earnVnd);
  }

  public BetRecord(Parcel in) {
    int tmpBetType = in.readInt();
    // An ordinal outside the enum, such as the -1 written for a null type, leaves betType null;
    // reordering BetType changes what stored ordinals mean.
    if (tmpBetType >= 0 && tmpBetType < BetType.values().length) {
      this.betType = BetType.values()[tmpBetType];
    }
    this.numbers = in.createIntArray();
    this.smallBigger = in.readInt();
    this.oddEven = in.readInt();
    this.betVnd = in.readLong();
    this.earnVnd = in.readDouble();
  }

  public static final Creator<BetRecord> CREATOR = new BetRecordCreator();

  public enum BetType {
    @SerializedName("numbers")
    NUMBERS, @SerializedName("small_bigger")
    SMALL_BIGGER, @SerializedName("odd_even")
    ODD_EVEN
  }
}
