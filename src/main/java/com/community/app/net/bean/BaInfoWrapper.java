/*
 * Wraps one Ba under the field baInfo, for payloads that nest the ba object one level down.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class BaInfoWrapper {
    public Ba baInfo;

    public Ba getBaInfo() {
        return baInfo;
    }

    public void setBaInfo(Ba baInfo) {
        this.baInfo = baInfo;
    }

    @Override
    public String toString() {
        return "BaInfoWrapper(baInfo=" + this.getBaInfo() + ")";
    }
}
