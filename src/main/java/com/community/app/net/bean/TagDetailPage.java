/*
 * Gson model for a tag detail response, holding the Tag itself, a cover string and a ba name. It
 * exposes getters only, plus a toString that embeds Tag.toString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class TagDetailPage {

    public Tag tag;
    public String cover;
    public String baName;

    public String getBaName() {
        return baName;
    }

    public String getCover() {
        return cover;
    }

    public Tag getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "TagDetailPage(tag=" + this.getTag() + ", cover=" + this.getCover() + ", baName=" + this.getBaName() + ")";
    }
}
