/*
 * Groups an array of Ba records under one catName, both read by Gson from keys named like the
 * fields; toString prints each record through Arrays.deepToString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class BaWithClass {
    public String catName;
    /**
     * Null when the key is absent.
     */
    public Ba[] baInfoList;

    @Override
    public String toString() {
        return "BaWithClass(catName=" + this.getCatName() + ", baInfoList=" + Arrays.deepToString(this.getBaInfoList()) + ")";
    }

    public String getCatName() {
        return this.catName;
    }

    public Ba[] getBaInfoList() {
        return this.baInfoList;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setBaInfoList(Ba[] baInfoList) {
        this.baInfoList = baInfoList;
    }
}
