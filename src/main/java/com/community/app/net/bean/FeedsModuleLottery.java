/*
 * Feed module for the lottery purchase entry, holding one BaPageV2.LotteryStoreWidget behind a
 * plain getter and setter.
 */
package com.community.app.net.bean;

/**
 * 彩种购买入口
 */
public class FeedsModuleLottery extends FeedsModule {

    public BaPageV2.LotteryStoreWidget storeWidget;

    public BaPageV2.LotteryStoreWidget getStoreWidget() {
        return storeWidget;
    }

    public void setStoreWidget(BaPageV2.LotteryStoreWidget storeWidget) {
        this.storeWidget = storeWidget;
    }

}
