package app.video.frames;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Finds the H.264 (video/avc) codec the recorded frames are encoded with; a device without one
 * cannot record.
 */
public final class FrameBuffer {

    public static final String MIME_TYPE = "video/avc";

    private FrameBuffer() {
    }

    /**
     * @param kind 1 for an encoder, 0 for a decoder
     * @return the first such codec of the device for video/avc, or null
     */
    @SuppressWarnings("deprecation")
    public static MediaCodecInfo findFrame(int kind) {
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder() != (kind == 1)) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(MIME_TYPE)) {
                    return info;
                }
            }
        }
        return null;
    }
}
