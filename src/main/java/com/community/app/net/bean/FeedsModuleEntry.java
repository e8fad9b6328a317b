/*
 * Feed module carrying one BaPageV2.EntryData value through a plain getter and setter.
 */
package com.community.app.net.bean;

public class FeedsModuleEntry extends FeedsModule {

    public BaPageV2.EntryData entryData;

    public BaPageV2.EntryData getEntryData() {
        return entryData;
    }

    public void setEntryData(BaPageV2.EntryData entryData) {
        this.entryData = entryData;
    }
}
