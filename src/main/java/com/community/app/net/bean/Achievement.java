/*
 * Plain data holder that pairs a Ba with a BaMember, exposing both through getters and setters and
 * printing them together in toString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

/**
 * BA成就信息
 */
@Keep
public class Achievement {
  public Ba ba;
  public BaMember member;

  public Ba getBa() {
    return ba;
  }

  public BaMember getMember() {
    return member;
  }

  public void setBa(Ba ba) {
    this.ba = ba;
  }

  public void setMember(BaMember member) {
    this.member = member;
  }

  @Override public String toString() {
    return "Achievement(ba=" + getBa() + ", member=" + getMember() + ")";
  }
}
