/*
 * Pairs a numeric id with a text; Lombok's @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.community.app.net.bean;

import lombok.Data;

@Data
public class NoInterestReason {

  public int id;
  public String text;
}
