package com.community.app;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

import org.robolectric.RuntimeEnvironment;

import app.bootstrap.MemoryCacheParamsSupplier;

/**
 * Test help: this host has none of the image pipeline's native libraries (they are built for
 * Android devices) and its bitmap decoder does not decode into a bitmap it is handed, so the
 * pipeline XApplication set up is set up again as the app configures it, keeping fetched bytes in
 * Java memory and decoding each image into a bitmap of its own. Images then load, decode, cache
 * and show as on a device.
 */
public class HostImages {
    public static void inJavaMemory() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        Fresco.shutDown();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager))
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoder((encoded, length, quality, options) -> {
                    Bitmap bitmap = BitmapFactory.decodeStream(encoded.getInputStream());
                    return new CloseableStaticBitmap(bitmap, Bitmap::recycle, quality, encoded.getRotationAngle());
                })
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
