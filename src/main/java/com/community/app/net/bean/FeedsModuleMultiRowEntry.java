/*
 * Feed module holding an array of BaPageV2.EntryData.Entry rows in the field entires, with a plain
 * getter and setter.
 */
package com.community.app.net.bean;

public class FeedsModuleMultiRowEntry extends FeedsModule {

    public BaPageV2.EntryData.Entry[] entires;

    public BaPageV2.EntryData.Entry[] getEntires() {
        return entires;
    }

    public void setEntires(BaPageV2.EntryData.Entry[] entires) {
        this.entires = entires;
    }
}
