/*
 * Configuration object that Gson builds from a server response: user, jacket and session ids, an
 * entry Ba id, and a nested Setting. Setting groups report-stat flags, per-SDK switches, Facebook
 * login settings and copy-command patterns, each in its own nested class. SDK switches start at
 * true through field initializers, while the other flags keep Java's false default until JSON sets
 * them. LoginConfig can also travel through a Parcel, and CopyCommand compares and hashes by the
 * contents of its pattern array.
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * app config from server
 */
public class AppConfig {
    /**
     * Null when the response has no setting object, so callers must check before reading nested
     * values.
     */
    public Setting setting;
    public long userId;
    public long jacketId;
    public String sessionId;
    public long enterBaId;

    public long getEnterBaId() {
        return enterBaId;
    }

    public long getJacketId() {
        return jacketId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Setting getSetting() {
        return setting;
    }

    public long getUserId() {
        return userId;
    }

    @Override public String toString() {
        return "AppConfig(setting=" + this.getSetting() + ", userId=" + this.getUserId() + ", jacketId=" + this.getJacketId() + ", sessionId=" + this.getSessionId() + ", enterBaId=" + this.getEnterBaId() + ")";
    }

    public static class Setting {
        public ReportStat reportStat;//敏感数据上报配置
        public boolean pending;
        public String activityCenter;
        public SDK sdk;
        public boolean trans;

        /**
         * Gson fills this from the JSON key login.
         */
        @SerializedName("login")
        public LoginConfig loginConfig;
        public CopyCommand copyCommand;

        public String getActivityCenter() {
            return activityCenter;
        }

        public CopyCommand getCopyCommand() {
            return copyCommand;
        }

        public LoginConfig getLoginConfig() {
            return loginConfig;
        }

        public ReportStat getReportStat() {
            return reportStat;
        }

        public SDK getSdk() {
            return sdk;
        }

        public boolean isPending() {
            return pending;
        }

        public boolean isTrans() {
            return trans;
        }

        @Override public String toString() {
            return "AppConfig.Setting(reportStat=" + this.getReportStat() + ", pending=" + this.isPending() + ", activityCenter=" + this.getActivityCenter() + ", sdk=" + this.getSdk() + ", trans=" + this.isTrans() + ", loginConfig=" + this.getLoginConfig() + ", copyCommand=" + this.getCopyCommand() + ")";
        }

        /**
         * Each flag is a primitive boolean, so a key missing from JSON leaves it false.
         */
        public static class ReportStat {
            public boolean applist;//Applist data
            public boolean account;//账号信息
            public boolean location;//位置信息
            public boolean imei;//IMEI

            public boolean isAccount() {
                return account;
            }

            public boolean isApplist() {
                return applist;
            }

            public boolean isImei() {
                return imei;
            }

            public boolean isLocation() {
                return location;
            }

            @Override public String toString() {
                return "AppConfig.Setting.ReportStat(applist=" + this.isApplist() + ", account=" + this.isAccount() + ", location=" + this.isLocation() + ", imei=" + this.isImei() + ")";
            }
        }

        /**
         * Gson builds SDK through its implicit no-argument constructor, so these initializers run
         * first and a missing key leaves the switch true; only an explicit false in JSON turns one
         * off.
         */
        public static class SDK {
            public boolean branchDl = true; //指示 branch sdk 是否启用deep link 功能
            public boolean firebaseDl = true; //指示 firebase deeplink 是否启动
            public boolean facebookDl = true;
            public boolean appsFlyer = true;
            public boolean bigo = true;
            public boolean startgame = true;
            public boolean smartlook = true;

            public boolean isAppsFlyer() {
                return appsFlyer;
            }

            public boolean isBigo() {
                return bigo;
            }

            public boolean isBranchDl() {
                return branchDl;
            }

            public boolean isFacebookDl() {
                return facebookDl;
            }

            public boolean isFirebaseDl() {
                return firebaseDl;
            }

            public boolean isSmartlook() {
                return smartlook;
            }

            public boolean isStartgame() {
                return startgame;
            }

            @Override public String toString() {
                return "AppConfig.Setting.SDK(branchDl=" +
                    this.isBranchDl() +
                    ", firebaseDl=" +
                    this.isFirebaseDl() +
                    ", facebookDl=" +
                    this.isFacebookDl() +
                    ", appsFlyer=" +
                    this.isAppsFlyer() +
                    ", bigo=" +
                    this.isBigo() +
                    ", startgame=" +
                    this.isStartgame() +
                    ", smartlook=" +
                    this.isSmartlook() +
                    ")";
            }
        }

        /**
         * Besides Gson, these Facebook login settings can travel between Android components
         * through writeToParcel and the Parcel constructor.
         */
        public static class LoginConfig implements Parcelable {
            public String[] facebookPermissions;
            public String facebookProfiles;

            /**
             * Returns 0 because no field carries a file descriptor.
             */
            @Override public int describeContents() {
                return 0;
            }

            public String[] getFacebookPermissions() {
                return facebookPermissions;
            }

            public String getFacebookProfiles() {
                return facebookProfiles;
            }

            @Override public String toString() {
                return "AppConfig.Setting.LoginConfig(facebookPermissions=" + Arrays.deepToString(this.getFacebookPermissions()) + ", facebookProfiles=" + this.getFacebookProfiles() + ")";
            }

            /**
             * writeStringArray also writes a null array, and createStringArray reads it back as
             * null, so a missing permission list survives a round trip through the Parcel.
             */
            @Override public void writeToParcel(Parcel dest, int flags) {
                dest.writeStringArray(this.facebookPermissions);
                dest.writeString(this.facebookProfiles);
            }

            public LoginConfig(Parcel in) {
                this.facebookPermissions = in.createStringArray();
                this.facebookProfiles = in.readString();
            }

            /**
             * Android finds this static CREATOR by name to rebuild LoginConfig objects and arrays
             * from a Parcel.
             */
            public static final Creator<LoginConfig> CREATOR = new Creator<LoginConfig>() {
                @Override public LoginConfig createFromParcel(Parcel source) {
                    return new LoginConfig(source);
                }

                @Override public LoginConfig[] newArray(int size) {
                    return new LoginConfig[size];
                }
            };
        }

        /**
         * Holds the patterns list and defines equality by the array's contents, so two instances
         * with the same patterns in the same order are equal.
         */
        public static class CopyCommand {
            public String[] patterns;

            /**
             * equals asks the other object canEqual(this), so a subclass that overrides canEqual
             * can refuse equality in both directions.
             */
            public boolean canEqual(Object other) {
                return other instanceof CopyCommand;
            }

            @Override public boolean equals(Object other) {
                if (other == this) {
                    return true;
                }
                if (!(other instanceof CopyCommand)) {
                    return false;
                }
                CopyCommand command = (CopyCommand) other;
                if (!command.canEqual(this)) {
                    return false;
                }
                // Compares element by element in order; two null arrays are equal, while null
                // against an empty array is not.
                return Arrays.deepEquals(this.getPatterns(), command.getPatterns());
            }

            @Override public int hashCode() {
                // Equal arrays give equal deepHashCode values, which keeps this consistent with
                // equals; a null array hashes to 0 + 59 = 59.
                return Arrays.deepHashCode(this.getPatterns()) + 59;
            }

            public String[] getPatterns() {
                return patterns;
            }

            public void setPatterns(String[] patterns) {
                this.patterns = patterns;
            }

            @Override public String toString() {
                return "AppConfig.Setting.CopyCommand(patterns=" + Arrays.deepToString(this.getPatterns()) + ")";
            }
        }
    }
}
