package com.community.app.net.bean;

import androidx.annotation.Keep;

/**
 * A field of interest (api/field/root_fields): a jacket picks its fields, a new ba is created in
 * one.
 */
@Keep
public class Field {
    public int id;
    public String name;
    public String img;
    /**
     * The user's title in this field (a user page's default field carries it).
     */
    public String posterTitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPosterTitle() {
        return posterTitle;
    }

    @Override
    public String toString() {
        return "Field(id=" + getId() + ", name=" + getName() + ", img=" + getImg() + ")";
    }
}
