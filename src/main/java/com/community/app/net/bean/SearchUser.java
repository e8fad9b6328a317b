/*
 * User extended with badge and field-level data for search results, parsed by Gson through the
 * inherited and declared public fields. The uuid field is transient, so Gson neither reads nor
 * writes it and it holds only what setUuid stores.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class SearchUser extends User {

    public PosterBadge[] badges;
    public FieldLevel fieldInfo;
    /**
     * Transient, so it stays null after parsing until setUuid is called.
     */
    public transient String uuid;

    public PosterBadge[] getBadges() {
        return badges;
    }

    public FieldLevel getFieldInfo() {
        return fieldInfo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBadges(PosterBadge[] badges) {
        this.badges = badges;
    }

    public void setFieldInfo(FieldLevel fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints "null" for a null badges array instead of throwing.
        return "SearchUser(badges=" + Arrays.deepToString(this.getBadges()) + ", fieldInfo=" + this.getFieldInfo() + ", uuid=" + this.getUuid() + ")";
    }
}
