/*
 * One slider entry holding id, image, w, h and link as public fields, read through getters and
 * printed by toString. No setters exist, so values are assigned by writing the fields directly;
 * the int fields stay 0 when unset.
 */
package com.community.app.net.bean;

public class ImageSlider {
    public String id; /** 封面id */

    public String image;/** 封面url */

    public int w;/** 封面宽 */

    public int h;/** 封面高 */

    public String link;/** 跳转url */

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "ImageSlider(" +
                "id=" + getId() +
                ", image=" + getImage() +
                ", w=" + getW() +
                ", h=" + getH() +
                ", link=" + getLink() +
                ")";
    }
}
