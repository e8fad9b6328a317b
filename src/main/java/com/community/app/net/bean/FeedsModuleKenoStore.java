/*
 * Feed module holding one BaPageV2.LotteryStoreWidget behind a plain getter and setter, with no
 * validity override.
 */
package com.community.app.net.bean;

public class FeedsModuleKenoStore extends FeedsModule {

    public BaPageV2.LotteryStoreWidget storeWidget;

    public BaPageV2.LotteryStoreWidget getStoreWidget() {
        return storeWidget;
    }

    public void setStoreWidget(BaPageV2.LotteryStoreWidget storeWidget) {
        this.storeWidget = storeWidget;
    }

}
