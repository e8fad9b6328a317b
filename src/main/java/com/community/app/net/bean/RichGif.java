/*
 * Describes a GIF: its URL, width w and height h, file size and a RichImage cover. It has getters
 * and setters for each field and a toString that prints all of them.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class RichGif {

    /**
     * gif链接
     */
    public String url;

    /**
     * 宽
     */
    public int w;

    /**
     * 高
     */
    public int h;

    /**
     * 文件大小
     */
    public long filesize;

    /**
     * cover is a separate RichImage object; this class's toString prints it through RichImage's
     * own toString.
     */
    public RichImage cover;

    public RichImage getCover() {
        return cover;
    }

    public void setCover(RichImage cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    /**
     * filesize is a long, while w and h are ints, so file sizes beyond the int range still fit.
     */
    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    @Override
    public String toString() {
        return "RichGif(" +
                "url=" + getUrl() +
                ", w=" + getW() +
                ", h=" + getH() +
                ", filesize=" + getFilesize() +
                ", cover=" + getCover() +
                ')';
    }

}
