package app.video.frames;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodecInfo;

import androidx.annotation.NonNull;

import app.api.message.CheckResponse.SdkOptions;
import app.frame.capture.VideoRecorder;
import app.image.ErrorLogger;
import app.image.Logger;
import app.image.SdkSettings;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class EncoderConfig extends EncoderBase {

    public String mimeType;
    public int index;
    public String label;
    public boolean enabled;
    public MediaCodecInfo codecInfo;
    public Listener callback;
    public String outputPath;
    /**
     * Static, so every config shares one frame rate; 2 until setFrameRate or applySettings changes
     * it.
     */
    public static int frameRate = 2;
    public static int bitrate;
    public ArrayList<VideoRecorder.ChunkEntry> frames = new ArrayList<>();
    /**
     * Only setFrameRate sets this; false keeps an explicitly passed valid rate against later
     * server settings.
     */
    public static boolean allowFrameRateChange;
    public static final String TAG = "b";
    public long presentationTime;

    static {
        // Restore the last bitrate received from a check, or use the default
        Integer lastBitrate = SdkSettings.getIntOrNull("LAST_CHECK_BITRATE");
        // Runs once at class load; 80000 is used only when nothing has been stored yet.
        bitrate = lastBitrate == null ? 80000 : lastBitrate;
        Logger.log(-1, TAG, String.format("Bitrate setup: bitrate=[%d]", bitrate));
    }

    public EncoderConfig(@NonNull String mimeType, boolean enabled, @NonNull Listener listener, int index) {
        this.mimeType = mimeType;
        this.enabled = enabled;
        this.callback = listener;
        this.index = index;
    }

    public static void applySettings(SdkOptions options) {
        // First save new setting into preferences, so that it can be retrieved later
        SdkSettings.putInt(options.mobileFramerate, "LAST_CHECK_FRAMERATE");
        SdkSettings.putInt(options.mobileBitrate, "LAST_CHECK_BITRATE");

        // Then apply the new setting to the encoder parameters
        int framerate = options.mobileFramerate;
        if (allowFrameRateChange && isValidFrameRate(framerate)) {
            frameRate = framerate;
            SdkSettings.putInt(framerate, "SDK_FRAME_RATE");
            Logger.log(-1, TAG, String.format("Set new framerate: frameRate=[%d]", framerate));
        }
        int bitrate = options.mobileBitrate;
        Logger.log(-1, TAG, String.format("Set new bitrate: bitrate=[%d]", bitrate));
        // Unlike the frame rate, the bitrate is neither validated nor lockable.
        EncoderConfig.bitrate = bitrate;
    }

    /**
     * Sets up the frame rate; a null or invalid value falls back to the last checked
     * frame rate and allows later changes from settings
     */
    public static void setFrameRate(Integer framerate) {
        if (framerate == null) {
            allowFrameRateChange = true;
            Integer f = SdkSettings.getIntOrNull("LAST_CHECK_FRAMERATE");
            frameRate = f == null || !isValidFrameRate(f) ? 2 : f;
        } else if (isValidFrameRate(framerate)) {
            // An explicit valid rate turns off server-driven changes in applySettings.
            allowFrameRateChange = false;
            frameRate = framerate;
        } else {
            allowFrameRateChange = true;
            Integer f = SdkSettings.getIntOrNull("LAST_CHECK_FRAMERATE");
            frameRate = f == null || !isValidFrameRate(f) ? 2 : f;
            Logger.logError(0, EncoderConfig.getTag(), ErrorLogger.formatError(1, 10, 2));
        }
        Logger.log(-1, TAG, String.format("Frame rate setup: frameRate=[%d] allowFrameRateChange=[%s]", frameRate, Boolean.toString(allowFrameRateChange)));
        // Every path stores the resulting rate.
        SdkSettings.putInt(frameRate, "SDK_FRAME_RATE");
    }

    /**
     * @return isValid is true if valid framerate value
     */
    public static boolean isValidFrameRate(Integer framerate) {
        // Range is 1 to 10 inclusive; a null argument throws NullPointerException on unboxing.
        return framerate >= 1 && framerate <= 10;
    }

    /**
     * Accumulates the presentation time from the durations of the frames;
     * index 0 resets it
     * @return presentation time according to the index
     */
    public final long computePresentationTime(int index) {
        long computedTime;
        if (index == 0) {
            // Calls must go in order from 0. Each later index adds its own frame's duration times
            // 1000, so durations 40 and 40 for frames 1 and 2 give 0, 40000, 80000. Frame 0's
            // duration is never added.
            computedTime = presentationTime = 0L;
        } else {
            computedTime = (presentationTime += frames.get(index).duration * 1000L);
        }
        Logger.log(-1, TAG, String.format(
                "Computed presentation time: frameIndex=[%d] presentationTime=[%d]",
                index, computedTime
        ));
        return computedTime;
    }

    /**
     * Decodes filePath into Bitmap scaled to specified dimensions in order to save memory.
     * @see Bitmap
     * @return bitmap of the specified dimensions
     */
    public static Bitmap decodeScaled(String filePath, int width, int height) {
        // Get dimensions of bitmap without loading bitmap into memory
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Determine how much to scale down the image
        int originalHeight = options.outHeight;
        int originalWidth = options.outWidth;

        // Example: a 4000x3000 image for 1000x750 halves to 2000x1500. Step 1 passes, so the size
        // becomes 2. At 2, 2000/2 is not above 1000, so the loop stops and decoding yields
        // 2000x1500.
        int inSampleSize = 1;
        if (originalHeight > height || originalWidth > width) {
            final int halfHeight = originalHeight / 2;
            final int halfWidth = originalWidth / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > height && (halfWidth / inSampleSize) > width) {
                inSampleSize *= 2;
            }
        }

        // Decode bitmap with inSampleSize set and scale bitmap
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(filePath, options);
        // Sampling only divides by powers of two, so exact scaling is usually still needed. The
        // sampled bitmap is recycled and a new one returned.
        if (scaledBitmap.getWidth() != width || scaledBitmap.getHeight() != height) {
            Bitmap bitmap = Bitmap.createScaledBitmap(scaledBitmap, width, height, false);
            scaledBitmap.recycle();
            return bitmap;
        }
        return scaledBitmap;
    }

    /**
     * Returns the same value as TAG.
     */
    public static String getTag() {
        return "b";
    }

    /** Told about this encoder configuration by whoever made it. */
    public interface Listener {
    }
}
