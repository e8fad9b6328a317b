/*
 * Holds one category as a numeric catId and a display name, with plain accessors and a toString
 * that prints both values through the getters.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

/**
 * @Description 精华分类
 */
@Keep
public class PostQualifiedCategory {

    /**
     * Both fields are public, so callers can set them directly without the setters.
     */
    public int catId;
    public String name;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "PostQualifiedCategory(" +
                "catId=" + getCatId() +
                ", name=" + getName() +
                ')';
    }
}
