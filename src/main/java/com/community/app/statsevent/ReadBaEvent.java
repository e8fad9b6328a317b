/*
 * Records an access to a ba as module "ba", event "access". The constructor sets the ba id and the
 * read source, and setters allow both to be changed before sending. toString prints both through
 * their getters.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

@Keep
public class ReadBaEvent extends AppStatsEvent {
    public long baId;
    public int readSrc;

    @Override
    public String getModule() {
        return "ba";
    }

    @Override
    public String getEventName() {
        return "access";
    }

    /**
     * readSrc is a raw int here, and no ReadSource mapping is applied.
     */
    public ReadBaEvent(long baId, int readSrc) {
        this.baId = baId;
        this.readSrc = readSrc;
    }

    public long getBaId() {
        return this.baId;
    }

    public int getReadSrc() {
        return this.readSrc;
    }

    public void setBaId(long baId) {
        this.baId = baId;
    }

    public void setReadSrc(int readSrc) {
        this.readSrc = readSrc;
    }

    @Override
    public String toString() {
        return "ReadBaEvent(baId=" + this.getBaId() + ", " +
                "readSrc=" + this.getReadSrc() + ")";
    }

}
