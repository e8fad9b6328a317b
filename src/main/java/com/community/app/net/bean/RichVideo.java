/*
 * Describes a video: primary URL, width and height, RichImage cover, duration, file size, an array
 * of standby URLs and a map of request headers to send when fetching it. All fields are public
 * with getters and setters. toString prints the array with Arrays.deepToString and the header map
 * with its own toString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;
import java.util.Map;

@Keep
public class RichVideo {

    /**
     * 视频链接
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
     * 视频封面
     */
    public RichImage cover;

    /**
     * 时长
     */
    public int duration;

    /**
     * 文件大小
     */
    public long filesize;

    /**
     * 备用视频链接
     */
    public String[] standbyUrl;

    /**
     * 请求视频资源时需要携带的请求头
     */
    public Map<String, String> headers;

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

    public RichImage getCover() {
        return cover;
    }

    public void setCover(RichImage cover) {
        this.cover = cover;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * filesize is a long, while w, h and duration are ints.
     */
    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    /**
     * standbyUrl may be null or empty, so code that walks it must check both cases.
     */
    public String[] getStandbyUrl() {
        return standbyUrl;
    }

    public void setStandbyUrl(String[] standbyUrl) {
        this.standbyUrl = standbyUrl;
    }

    /**
     * The map is returned and stored by reference, so changes a caller makes to it show through
     * this object as well.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public String toString() {
        return "RichVideo(" +
                "url=" + getUrl() +
                ", w=" + getW() +
                ", h=" + getH() +
                ", cover=" + getCover() +
                ", duration=" + getDuration() +
                ", filesize=" + getFilesize() +
                ", standbyUrl=" + Arrays.deepToString(getStandbyUrl()) +
                ", headers=" + getHeaders() +
                ')';
    }
}
