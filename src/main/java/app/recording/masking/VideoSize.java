package app.recording.masking;

import java.util.List;

import app.json.FieldDescriptor;
import kotlin.collections.CollectionsKt;

/**
 * Size of the recorded video frames in pixels. Stored in the SDK settings as JSON (Gson, keys
 * width/height); {@link #fields} is what a stored one must hold to be read back.
 */
public final class VideoSize {
    public static final List<FieldDescriptor> fields = CollectionsKt.listOf(new FieldDescriptor[]{
            new FieldDescriptor("width", false), new FieldDescriptor("height", false)});

    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoSize)) return false;
        VideoSize other = (VideoSize) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return "VideoSize(width=" + width + ", height=" + height + ")";
    }
}
