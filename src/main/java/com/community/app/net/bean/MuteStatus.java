/*
 * Holds one mute record as plain public fields with matching getters and setters; nothing here
 * checks values, so muteType may hold any int and both longs stay zero when left unset.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class MuteStatus {

  /**
   * Named values for muteType, but setMuteType accepts any int and does not restrict the field to
   * these two.
   */
  public static final int MUTE_TYPE_NORMAL = 0;
  public static final int MUTE_TYPE_ALWAYS = 1;

  public int muteType;
  public long muteDuration;
  public long unmuteAt;
  public String muteComment;

  public String getMuteComment() {
    return muteComment;
  }

  public long getMuteDuration() {
    return muteDuration;
  }

  public int getMuteType() {
    return muteType;
  }

  public long getUnmuteAt() {
    return unmuteAt;
  }

  public void setMuteComment(String muteComment) {
    this.muteComment = muteComment;
  }

  public void setMuteDuration(long muteDuration) {
    this.muteDuration = muteDuration;
  }

  public void setMuteType(int muteType) {
    this.muteType = muteType;
  }

  public void setUnmuteAt(long unmuteAt) {
    this.unmuteAt = unmuteAt;
  }

  @Override
  public String toString() {
    // Reads each field through its getter, so a null muteComment prints as the text null.
    return new StringBuilder("MuteStatus(muteType=")
        .append(getMuteType()).append(", muteDuration=").append(getMuteDuration())
        .append(", unmuteAt=").append(getUnmuteAt()).append(", muteComment=")
        .append(getMuteComment()).append(")").toString();
  }
}
