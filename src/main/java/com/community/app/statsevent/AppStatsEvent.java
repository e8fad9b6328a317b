/*
 * Base class for the stats events that extend it. Each instance captures the jacket id from
 * AppPrefs and the OS version from AppConstants when it is constructed, and exposes them through
 * getters.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

import app.prefs.AppPrefs;
import app.bootstrap.AppConstants;
import app.stats.StatsEvent;

@Keep
public abstract class AppStatsEvent extends StatsEvent {
    /**
     * This initializer runs for each new event, so an event keeps the id that AppPrefs held when
     * the event was created.
     */
    public long jacketId = AppPrefs.getJacketId();
    public String appVer = "2.7.0";
    public String osVer = AppConstants.osVersion;

    public long getJacketId() {
        return this.jacketId;
    }

    public String getAppVer() {
        return this.appVer;
    }

    public String getOsVer() {
        return this.osVer;
    }
}
