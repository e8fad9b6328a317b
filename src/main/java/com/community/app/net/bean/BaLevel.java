/*
 * Plain holder for one level entry: the level number, its title, its icon and the experience
 * needed, with a toString that lists all four.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class BaLevel {
    public int level;
    public String title;
    public String icon;
    /**
     * Stored as a long, so experience thresholds beyond the int range still fit.
     */
    public long needExp;

    public String getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public long getNeedExp() {
        return needExp;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNeedExp(long needExp) {
        this.needExp = needExp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "BaLevel(level=" + this.getLevel() + ", title=" + this.getTitle() + ", icon=" + this.getIcon() + ", needExp=" + this.getNeedExp() + ")";
    }
}
