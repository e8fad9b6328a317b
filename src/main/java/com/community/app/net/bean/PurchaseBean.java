/*
 * Stores one in-app purchase record as JSON in local settings through SettingsJson. The record
 * holds a payload, product id, purchase token and user id. Save, get and remove all use the same
 * "PurchaseBean" key and XApplication.instance, so that key must stay identical in all three.
 */
package com.community.app.net.bean;

import com.community.app.XApplication;

import lib.common.data.prefs.util.SettingsJson;

/**
 * @Description 应用内购物 - 保存至本地的内购实体类
 */
@lombok.Data
public class PurchaseBean {

    public String developerPayload;

    public String productId;

    public String purchaseToken;

    public long userId;

    public static void savePurchase(PurchaseBean purchaseBean) {
        SettingsJson.saveObject(XApplication.instance, "PurchaseBean", purchaseBean);
    }

    public static PurchaseBean getPurchase() {
        return SettingsJson.getObject(XApplication.instance, "PurchaseBean", PurchaseBean.class);
    }

    public static void removePurchase(PurchaseBean bean) {
        // Removal writes null under the shared key instead of the bean.
        SettingsJson.saveObject(XApplication.instance, "PurchaseBean", null);
    }

}
