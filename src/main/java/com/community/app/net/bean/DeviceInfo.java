/*
 * Plain data record of one device: installed and built-in app lists, account, location, screen,
 * battery, memory and storage, plus emulator and location flags. Lombok @Data generates getters,
 * setters, equals, hashCode and toString for the outer class and for each nested class.
 */
package com.community.app.net.bean;

import lombok.Data;

@Data
public class DeviceInfo {
    public String[] builtinApplist;
    public String[] applist;
    public DeviceAccount account;
    public DeviceLocation location;
    /**
     * Starts at 1 unless something assigns another value.
     */
    public int deviceType = 1;
    public String userPushId;
    public boolean locationEnabled;
    public boolean maybeEmulator;
    public boolean emulator;
    public ScreenInfo screen;
    public BatteryInfo battery;
    public MemoryInfo memory;
    public StorageInfo storage;

    // 设备账号信息
    @Data
    public static class DeviceAccount {
        public String facebook;
    }

    /**
     * 定位数据
     */
    @Data
    public static class DeviceLocation {
        public double x;
        public double y;
    }
  
    @Data
    public static class ScreenInfo {
        public int width;
        public int height;
    }

    @Data
    public static class BatteryInfo {
        public float level;
    }

    @Data
    public static class MemoryInfo {
        /**
         * The unit string gives the scale of total and free, which are bare numbers on their own.
         */
        public long total;
        public long free;
        public String unit;
    }

    @Data
    public static class StorageInfo {
        /**
         * Internal storage is the only item modelled, and it stays null until it is set.
         */
        public StorageItem inner;

        @Data
        public static class StorageItem {
            public long total;
            public long free;
            public String unit;
        }

    }
  
}
