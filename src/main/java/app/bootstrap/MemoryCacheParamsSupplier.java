/*
 * Supplies Fresco's bitmap memory cache parameters, with the cache size taken from the device
 * memory class and the entry limit chosen by platform version.
 */
package app.bootstrap;

import android.app.ActivityManager;
import android.os.Build;

public class MemoryCacheParamsSupplier implements com.facebook.common.internal.Supplier {

    public ActivityManager activityManager;

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * Example: memory class 24 gives 25165824 bytes, below 32 MiB, so 4 MiB; 48 gives 6 MiB; 128
     * gives 134217728 / 5 = 26843545 bytes.
     */
    public final int computeMaxCacheSize() {
        int maxMemory = Math.min(this.activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
        if(maxMemory < 33554432) {
            return 4194304;
        }

        if(maxMemory < 0x4000000) {
            return 6291456;
        }

        int sdkInt = Build.VERSION.SDK_INT;
        return maxMemory / 5;
    }

    @Override
    public Object get() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int maxCacheSize = this.computeMaxCacheSize();
            Integer maxValue = Integer.valueOf(Integer.MAX_VALUE);
            return new com.facebook.imagepipeline.cache.MemoryCacheParams(maxCacheSize, 56, ((int)maxValue), ((int)maxValue), ((int)maxValue));
        }

        int maxCacheSize1 = this.computeMaxCacheSize();
        Integer maxValue = Integer.valueOf(Integer.MAX_VALUE);
        return new com.facebook.imagepipeline.cache.MemoryCacheParams(maxCacheSize1, 256, ((int)maxValue), ((int)maxValue), ((int)maxValue));
    }
}
