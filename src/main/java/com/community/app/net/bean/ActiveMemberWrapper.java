/*
 * Holds one page of BaMember entries plus extra buttons as read from JSON by Gson; the page and
 * number counters and both arrays are public fields that the accessors read and write directly.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

@Keep
public class ActiveMemberWrapper {
  public int page;
  public int number;
  /**
   * Gson fills this array from the JSON key data, not from a key named users.
   */
  @SerializedName("data") public BaMember[] users;
  public ExtButton[] extButtons;

  public ExtButton[] getExtButtons() {
    return extButtons;
  }

  public int getNumber() {
    return number;
  }

  public int getPage() {
    return page;
  }

  public BaMember[] getUsers() {
    return users;
  }

  public void setExtButtons(ExtButton[] extButtons) {
    this.extButtons = extButtons;
  }

  public void setNumber(int number) {
    this.number = number;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setUsers(BaMember[] users) {
    this.users = users;
  }

  @Override public String toString() {
    // Arrays.deepToString prints each element through its own toString and prints a null array as
    // the text null, so a missing users or extButtons field does not throw here.
    return "ActiveMemberWrapper(page="
        + getPage()
        + ", number="
        + getNumber()
        + ", users="
        + Arrays.deepToString(getUsers())
        + ", extButtons="
        + Arrays.deepToString(getExtButtons())
        + ")";
  }
}
