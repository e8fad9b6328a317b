/*
 * Pairs one Ba with an array of FeedsPost previews and a local flag that records whether the
 * previews were shown.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class MyBaCard {

  public Ba baInfo;
  public FeedsPost[] previewPostList;
  /**
   * Transient, so Gson and Java serialization skip it; it starts false after parsing and changes
   * only when client code sets it.
   */
  public transient boolean previewPostShowed;

  public Ba getBaInfo() {
    return baInfo;
  }

  public FeedsPost[] getPreviewPostList() {
    return previewPostList;
  }

  public boolean isPreviewPostShowed() {
    return previewPostShowed;
  }

  public void setBaInfo(Ba baInfo) {
    this.baInfo = baInfo;
  }

  public void setPreviewPostList(FeedsPost[] previewPostList) {
    this.previewPostList = previewPostList;
  }

  public void setPreviewPostShowed(boolean previewPostShowed) {
    this.previewPostShowed = previewPostShowed;
  }

  @Override
  public String toString() {
    // Arrays.deepToString prints each post instead of the array reference, and prints null for a
    // null list.
    return new StringBuilder("MyBaCard(baInfo=")
        .append(getBaInfo()).append(", previewPostList=")
        .append(Arrays.deepToString(getPreviewPostList())).append(", previewPostShowed=")
        .append(isPreviewPostShowed()).append(")").toString();
  }
}
