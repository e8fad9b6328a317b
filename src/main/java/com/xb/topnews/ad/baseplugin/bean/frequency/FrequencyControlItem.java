package com.xb.topnews.ad.baseplugin.bean.frequency;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.ToString;

/**
 * After an error with this code, the placement waits this many seconds before it loads again.
 */
@Keep
@Getter
@ToString
public class FrequencyControlItem {
    public int code;
    public int wait;
}
