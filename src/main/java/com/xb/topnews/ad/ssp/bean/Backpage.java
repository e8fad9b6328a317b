package com.xb.topnews.ad.ssp.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A page to open on back from a business landing page; it may name the next one in the chain.
 */
@Getter
@Setter
@ToString
public class Backpage implements Serializable {
    public String url;
    public Backpage backpage;
}
