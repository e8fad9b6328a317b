/*
 * Holds the keno start-up settings: live link, handling fee rate, default store and its open
 * status, user contact, order count and balance notice, with Lombok-generated accessors.
 */
package com.xb.lottery.net.bean;

import androidx.annotation.Keep;

import lombok.Data;

@Data
@Keep
public class KenoInitConfig {
  public String liveLink;
  public float handlingFeeRate;
  public int defaultStoreId;
  public long chatRoomPostId;
  public boolean storeOpenStatus;
  public Store store;
  public KenoOrderStatus.UserContact userContact;
  public int userOrderCount;
  public String storeBalanceNotify;

  @Keep
  @Data
  public static class Store {
    public String name;
    public String address;
    public String openingDesc;
  }
}
