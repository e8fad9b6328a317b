package com.community.app.net.bean;

import androidx.annotation.Keep;

import lombok.Data;

/**
 * @Description 发帖后的广告位信息，包含 logo 以及 广告位跳转 url
 */
@Data
@Keep
public class PushPostAd {

    /**
     * 图标
     */
    public String logo;

    /**
     * 点击跳转
     */
    public String link;

}
