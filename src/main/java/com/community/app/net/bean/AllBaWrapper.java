/*
 * Wraps the BaWithClass array read from the JSON key data; getList/setList and getBas/setBas read
 * and write the same bas field, and getPage always returns 0.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AllBaWrapper implements IListWrapper<BaWithClass> {
  @SerializedName("data") public BaWithClass[] bas;
  @Override public BaWithClass[] getList() { return bas; }
  public BaWithClass[] getBas() { return bas; }
  @Override public void setList(BaWithClass[] list) { bas = list; }
  public void setBas(BaWithClass[] bas) { this.bas = bas; }
  @Override public int getPage() { return 0; }
}
