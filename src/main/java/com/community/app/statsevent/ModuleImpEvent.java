/*
 * Records the exposure of one feed module as module "recommend", event "module_expose". The
 * constructor copies the read source value, the module type and the module uuid from its
 * arguments. Duration starts at 0 and is set afterwards through setDuration. toString reads every
 * field through its getter.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsModule;

@Keep
public class ModuleImpEvent extends AppStatsEvent {
    public long duration;
    public String postType;
    public int readSrc;
    public String moduleUuid;

    public ModuleImpEvent(StatisticsAPI.ReadSource readSrc, FeedsModule module) {
        // Both arguments are dereferenced directly, so a null readSrc or module throws a
        // NullPointerException here.
        this.readSrc = readSrc.paramValue;
        this.postType = module.getType();
        this.moduleUuid = module.getModuleUuid();
    }

    @Override
    public String getModule() {
        return "recommend";
    }

    @Override
    public String getEventName() {
        return "module_expose";
    }


    public long getDuration() {
        return this.duration;
    }

    public String getPostType() {
        return this.postType;
    }

    public int getReadSrc() {
        return this.readSrc;
    }

    public String getModuleUuid() {
        return this.moduleUuid;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setReadSrc(int readSrc) {
        this.readSrc = readSrc;
    }

    public void setModuleUuid(String moduleUuid) {
        this.moduleUuid = moduleUuid;
    }

    @Override
    public String toString() {
        return "ModuleImpEvent(duration=" + this.getDuration() + ", " +
                "postType=" + this.getPostType() + ", " +
                "readSrc=" + this.getReadSrc() + ", " +
                "moduleUuid=" + this.getModuleUuid() + ")";
    }

}
