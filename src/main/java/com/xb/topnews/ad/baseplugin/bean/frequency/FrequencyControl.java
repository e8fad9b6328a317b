package com.xb.topnews.ad.baseplugin.bean.frequency;

import androidx.annotation.Keep;

import java.util.Map;

import lombok.ToString;

/**
 * Error frequency rules of a placement (from the ad config): for each source, the error codes
 * that make the placement wait and for how long; "common" applies to sources not listed.
 */
@Keep
@ToString
public class FrequencyControl {
    public FrequencyControlItem[] common;
    public Map<String, FrequencyControlItem[]> sources;

    /**
     * The rules of the source, else the common ones (null when there are none).
     */
    public FrequencyControlItem[] getFrequencyControlItems(String source) {
        if (sources != null && source != null) {
            FrequencyControlItem[] items = sources.get(source);
            if (items != null) {
                return items;
            }
        }
        return common;
    }
}
