/*
 * Only a description field with a getter and setter; @Keep preserves its names through shrinking,
 * and BaDetail.BaExtra subclasses it, so fields added here also appear there.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

/**
 * Extra information of a ba page: its description.
 */
@Keep
public class BaExtra {
    public String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BaExtra(description=" + getDescription() + ")";
    }
}
