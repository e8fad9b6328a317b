package com.community.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewRootImpl;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collections;

import javax.imageio.ImageIO;

import app.bootstrap.MemoryCacheParamsSupplier;

/**
 * Test help: this host has none of the image pipeline's native libraries (they are built for
 * Android devices) and its bitmap decoder does not decode into a bitmap it is handed, so the
 * pipeline XApplication set up is set up again as the app configures it (its request listeners
 * taken over), keeping fetched bytes in Java memory and decoding each image into a bitmap of its
 * own. Images then load, decode, cache and show as on a device.
 */
public class HostImages {
    public static void inJavaMemory() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // the request listeners the app registered, as the pipeline joins them
        RequestListener listeners = Fresco.getImagePipeline().getRequestListenerForRequest(
                ImageRequest.fromUri("https://static.app.example/"), null);
        Fresco.shutDown();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager))
                .setDownsampleEnabled(true)
                .setRequestListeners(Collections.singleton(listeners))
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoder((encoded, length, quality, options) -> {
                    Bitmap bitmap = BitmapFactory.decodeStream(encoded.getInputStream());
                    return new CloseableStaticBitmap(bitmap, Bitmap::recycle, quality, encoded.getRotationAngle());
                })
                .experiment().setNativeCodeDisabled(true)
                .build());
    }

    /** The window manager shows the activity's window (Robolectric leaves it hidden, and hidden
     * views fetch no images). */
    public static void showWindow(Activity activity) throws Exception {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        Method show = ViewRootImpl.class.getDeclaredMethod("dispatchAppVisibility", boolean.class);
        show.setAccessible(true);
        show.invoke(root, true);
    }

    /** A picture of w x h pixels, as a PNG file holds it. */
    public static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** A file the stand-in serves, as an uploaded post's media is served; its address there. */
    public static String served(String id, byte[] data, String type) {
        TestServer.server.store().files.put(id, data);
        TestServer.server.store().fileTypes.put(id, type);
        return TestServer.server.url() + "/files/" + id;
    }
}
