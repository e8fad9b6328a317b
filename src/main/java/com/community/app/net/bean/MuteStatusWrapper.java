/*
 * Gson envelope whose only field is filled from the JSON key mute_data; muteStatus stays null when
 * that key is absent.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MuteStatusWrapper {

  @SerializedName("mute_data")
  public MuteStatus muteStatus;

  public MuteStatus getMuteStatus() {
    return muteStatus;
  }

  @Override
  public String toString() {
    return new StringBuilder("MuteStatusWrapper(muteStatus=")
        .append(getMuteStatus())
        .append(")").toString();
  }
}
