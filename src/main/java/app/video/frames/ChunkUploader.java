package app.video.frames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import app.frame.capture.VideoRecorder;
import app.image.Logger;
import app.image.SessionStorage;
import app.provider.lazy.SdkHandlers;

/**
 * Turns a recorded chunk into its video and uploads it: the chunk's JPEG frames (listed with their
 * durations in config_raw.txt) are encoded with the device's H.264 encoder into session_record.mp4,
 * the chunk's length in milliseconds is written to config_duration.txt, and the record is handed
 * to the uploader. Chunks are handled one after the other off the calling thread.
 */
public final class ChunkUploader {

    public static final ChunkUploader INSTANCE = new ChunkUploader();

    private static final String TAG = "ChunkUploader";
    private static final long TIMEOUT_US = 10000L;

    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    public void uploadChunk(final String sessionKey, final boolean isNewSession, final int chunkIndex) {
        queue.execute(new Runnable() {
            @Override
            public void run() {
                if (encodeChunk(sessionKey, chunkIndex)) {
                    SdkHandlers.INSTANCE.getUploadApiHandler().uploadRecording(sessionKey, isNewSession, String.valueOf(chunkIndex));
                }
            }
        });
    }

    /**
     * Encodes the chunk's frames into its video unless the video is there already.
     * @return true when the chunk has its video and duration files
     */
    public static boolean encodeChunk(String sessionKey, int chunkIndex) {
        File video = SessionStorage.recordingFile(true, sessionKey, String.valueOf(chunkIndex));
        if (video.exists() && video.length() > 0) {
            return true;
        }
        String frameList = SessionStorage.readFile(SessionStorage.configRawFile(false, sessionKey, chunkIndex));
        if (frameList == null) {
            Logger.log(-1, TAG, "no frame list for chunk " + chunkIndex);
            return false;
        }
        List<VideoRecorder.ChunkEntry> frames;
        try {
            frames = VideoRecorder.ChunkEntry.Companion.parseList(new JSONArray(frameList));
        } catch (Exception e) {
            Logger.log(-1, TAG, "unreadable frame list: " + e);
            return false;
        }
        File folder = SessionStorage.videoImagesPath(true, true, sessionKey, String.valueOf(chunkIndex));
        List<VideoRecorder.ChunkEntry> present = new ArrayList<>();
        for (VideoRecorder.ChunkEntry frame : frames) {
            if (new File(folder, frame.fileName).exists()) {
                present.add(frame);
            }
        }
        if (present.isEmpty()) {
            Logger.log(-1, TAG, "no frames for chunk " + chunkIndex);
            return false;
        }
        try {
            long duration = encode(present, folder, video);
            SessionStorage.writeFile(String.valueOf(duration), SessionStorage.durationConfigFile(true, sessionKey, String.valueOf(chunkIndex)));
            return true;
        } catch (Exception e) {
            Logger.log(-1, TAG, "encoding chunk " + chunkIndex + " failed: " + e);
            video.delete();
            return false;
        }
    }

    /** @return the video's length in milliseconds (the sum of the frame durations) */
    private static long encode(List<VideoRecorder.ChunkEntry> frames, File folder, File output) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(folder, frames.get(0).fileName).getPath(), bounds);
        int width = bounds.outWidth & ~15;
        int height = bounds.outHeight & ~15;
        if (width <= 0 || height <= 0) {
            throw new IOException("bad frame size " + bounds.outWidth + "x" + bounds.outHeight);
        }
        MediaCodecInfo codecInfo = FrameBuffer.findFrame(1);
        if (codecInfo == null) {
            throw new IOException("no H.264 encoder");
        }
        int colorFormat = colorFormatOf(codecInfo);

        EncoderConfig config = new EncoderConfig(FrameBuffer.MIME_TYPE, true, new EncoderConfig.Listener() {
        }, 0);
        config.codecInfo = codecInfo;
        config.outputPath = output.getPath();
        config.frames = new ArrayList<>(frames);

        MediaFormat format = MediaFormat.createVideoFormat(FrameBuffer.MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(EncoderConfig.bitrate, 1));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.max(EncoderConfig.frameRate, 1));
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        MediaCodec codec = MediaCodec.createByCodecName(codecInfo.getName());
        MediaMuxer muxer;
        try {
            muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            codec.release();
            throw e;
        }
        int[] track = {-1};
        long durationMs = 0L;
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] yuv = new byte[width * height * 3 / 2];
            for (int i = 0; i < frames.size(); i++) {
                VideoRecorder.ChunkEntry frame = frames.get(i);
                long presentationTime = config.computePresentationTime(i);
                if (i > 0) {
                    durationMs += frame.duration;
                }
                Bitmap bitmap = EncoderConfig.decodeScaled(new File(folder, frame.fileName).getPath(), width, height);
                toYuv(bitmap, width, height, colorFormat, yuv);
                bitmap.recycle();
                int inputIndex;
                while ((inputIndex = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                    drain(codec, muxer, info, track, false);
                }
                ByteBuffer input = codec.getInputBuffer(inputIndex);
                input.clear();
                input.put(yuv);
                codec.queueInputBuffer(inputIndex, 0, yuv.length, presentationTime, 0);
                drain(codec, muxer, info, track, false);
            }
            // the first frame's duration, not counted in the loop
            durationMs += frames.get(0).duration;
            int inputIndex;
            while ((inputIndex = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                drain(codec, muxer, info, track, false);
            }
            codec.queueInputBuffer(inputIndex, 0, 0, config.presentationTime + 1, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(codec, muxer, info, track, true);
        } finally {
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            codec.release();
            try {
                if (track[0] >= 0) {
                    muxer.stop();
                }
            } finally {
                muxer.release();
            }
        }
        return durationMs;
    }

    private static void drain(MediaCodec codec, MediaMuxer muxer, MediaCodec.BufferInfo info, int[] track, boolean untilEnd) {
        while (true) {
            int outputIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd) {
                    return;
                }
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track[0] = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (outputIndex >= 0) {
                ByteBuffer output = codec.getOutputBuffer(outputIndex);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                if (info.size > 0 && track[0] >= 0) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    muxer.writeSampleData(track[0], output, info);
                }
                codec.releaseOutputBuffer(outputIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** The encoder's YUV 4:2:0 layout: semi-planar (NV12) when offered, else planar (I420). */
    private static int colorFormatOf(MediaCodecInfo codecInfo) throws IOException {
        int[] formats = codecInfo.getCapabilitiesForType(FrameBuffer.MIME_TYPE).colorFormats;
        int planar = -1;
        for (int format : formats) {
            if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                return format;
            }
            if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                planar = format;
            }
        }
        if (planar < 0) {
            throw new IOException("no YUV 4:2:0 input format");
        }
        return planar;
    }

    /** BT.601 conversion of the frame into the encoder's YUV 4:2:0 layout. */
    private static void toYuv(Bitmap bitmap, int width, int height, int colorFormat, byte[] yuv) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        boolean semiPlanar = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        int frameSize = width * height;
        int uIndex = frameSize;
        int vIndex = frameSize + frameSize / 4;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int color = argb[index];
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[index++] = (byte) Math.max(0, Math.min(255, y));
                if (j % 2 == 0 && i % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    byte ub = (byte) Math.max(0, Math.min(255, u));
                    byte vb = (byte) Math.max(0, Math.min(255, v));
                    if (semiPlanar) {
                        yuv[uIndex++] = ub;
                        yuv[uIndex++] = vb;
                    } else {
                        yuv[uIndex++] = ub;
                        yuv[vIndex++] = vb;
                    }
                }
            }
        }
    }
}
